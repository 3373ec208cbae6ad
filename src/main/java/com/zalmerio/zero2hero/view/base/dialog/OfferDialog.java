/*
 * Shows one of four promotional dialogs, chosen by Type: a feedback request, a suggestion to
 * install another app, a daily discount or a special offer. The type and products come from a
 * configureFor call made before showing or, if none was made, from an OfferProductSupply read in
 * getLayoutId, which runs before any other use of type. onViewCreated then pauses the engine and
 * fills in the chosen layout. The buttons open the store or start a purchase, and the dismiss
 * override resumes the engine, unregisters the day-end receiver and records the other-app choice.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class OfferDialog extends BaseDialog {

    /**
     * Selects both the layout in getLayoutId and the fill-in code in configure.
     */
    public enum Type {
        FEEDBACK,
        OTHER_APP,
        DAILY,
        SPECIAL_OFFER
    }

    /**
     * Null until a configureFor method runs or getLayoutId reads it from a supply.
     */
    private Type type;

    /** Screen that opened the offer. */
    public String SourceScreen;
    private OfferProductSupply offerProductSupply;
    /**
     * Registered only for the daily offer and unregistered in dismiss.
     */
    private BroadcastReceiver dayEndReceiver;

    private String price;
    private Product product;
    /**
     * Used only for the old price shown next to product's price. product supplies the discount,
     * image, bonus amount and new price.
     */
    private Product originalProduct;

    @Nullable
    @BindView(R.id.title_text)
    TextView titleText;
    @Nullable
    @BindView(R.id.top_text)
    AttributedTextView topText;
    @Nullable
    @BindView(R.id.bottom_text)
    AttributedTextView bottomText;
    @Nullable
    @BindView(R.id.wide_button)
    View wideButton;
    @Nullable
    @BindView(R.id.right_button)
    TextView rightButton;
    @Nullable
    @BindView(R.id.subtitle_text)
    TextView subtitleText;
    @Nullable
    @BindView(R.id.offer_view)
    ImageView offerView;
    @Nullable
    @BindView(R.id.offer_text)
    TextView offerText;
    @Nullable
    @BindView(R.id.old_price_text)
    TextView oldPriceView;
    @Nullable
    @BindView(R.id.new_price_text)
    TextView newPriceView;
    @Nullable
    @BindView(R.id.time_text)
    AttributedTextView timeText;
    @Nullable
    @BindView(R.id.separator)
    View separator;
    @Nullable
    @BindView(R.id.detail_1_text)
    TextView detail1Text;
    @Nullable
    @BindView(R.id.detail_2_text)
    TextView detail2Text;
    @Nullable
    @BindView(R.id.imageView)
    View topCrack;
    @Nullable
    @BindView(R.id.imageView2)
    View bottomCrack;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Runs after getLayoutId, so type has been resolved by this point.
        configure(getActivity());
    }

    public void configureForFeedback() {
        type = Type.FEEDBACK;

    }

    public void configureForOtherApp() {
        type = Type.OTHER_APP;
    }

    public void configureForDailyOffer(Product product, Product originalProduct) {
        this.product = product;
        this.originalProduct = originalProduct;
        type = Type.DAILY;
    }

    public void configureForSpecialOffer(Product product, Product originalProduct) {
        this.product = product;
        this.originalProduct = originalProduct;
        type = Type.SPECIAL_OFFER;
    }

    /**
     * The offer is read from this supply, or from the host activity when it is one, unless a
     * configureFor method has set it.
     */
    public void setOfferProductSupply(OfferProductSupply supply) {
        this.offerProductSupply = supply;
    }

    @Override
    public int getLayoutId() {
        // An explicitly set supply takes priority over the host activity. With neither, type has
        // to be set already through a configureFor method.
        OfferProductSupply supply = offerProductSupply != null ? offerProductSupply
                : getActivity() instanceof OfferProductSupply ? (OfferProductSupply) getActivity() : null;
        // A type set by a configureFor method is kept; the supply is read only when no type was
        // set.
        if (type == null && supply != null) {
            product = supply.getSaleProduct();
            originalProduct = supply.getOriginalProduct();
            type = supply.getOfferType();
        }
        switch (type){
            case FEEDBACK:
                return R.layout.dialog_feedback;
            case OTHER_APP:
                return R.layout.dialog_another_app;
            case DAILY:
            case SPECIAL_OFFER:
                return R.layout.dialog_offer;
        }

        // Reached only if a Type constant has no case in the switch above.
        return R.layout.dialog_offer;
    }

    /**
     * Pauses the game engine while the dialog is up; the dismiss override resumes it.
     */
    private void configure(Context context) {
        LifeEngine.getSharedEngine(context).pause();
        AudioManager.getInstance(context).playWindowSound();

        switch (type){
            case FEEDBACK:
                configureForSuggestionToLeaveFeedback();
                break;
            case DAILY:
                configureForDailyOfferProduct();
                break;
            case SPECIAL_OFFER:
                configureForSpecialOfferProduct();
                break;
            case OTHER_APP:
                configureForSuggestionToDownloadCapitalistApp();
                break;
        }
    }

    private void configureForDailyOfferProduct() {
        configureForOfferProduct(true);
    }

    private void configureForSpecialOfferProduct() {
        configureForOfferProduct(false);
    }

    /**
     * The top text shows the character's current income and the bottom text a fixed reward of
     * 2000. Each amount is wrapped by highlightWrap before Message turns the string into
     * attributed text.
     */
    private void configureForSuggestionToLeaveFeedback() {
        rightButton.setText(R.string.button_title_leave_feedback);

        Context context = getActivity();
        LifeEngine engine = LifeEngine.getSharedEngine(getActivity());
        Double income = engine.getSession().getCharacter().income(context);
        Double reward = 2000.0;

        String fullString = String.format(context.getString(R.string.label_taxi_job_achieved_reward_format), highlightWrap(AppCommon.moneyFormat(income)));
        Message message = new Message(context, fullString);
        topText.setAttributedText(message.getAttributedString(context));

        fullString = String.format(context.getString(R.string.label_leave_feedback_for_reward_format), highlightWrap(AppCommon.moneyFormat(reward)));
        message = new Message(context, fullString);
        bottomText.setAttributedText(message.getAttributedString(context));
    }

    /**
     * Wraps a formatted amount in the [!>...] marker, so abc becomes [!>abc]; null stays null.
     */
    private String highlightWrap(String s) {
        return s != null ? String.format("[!>%s]", s) : null;
    }

    /**
     * Set when the feedback button opens the store, and read in onResume.
     */
    private boolean shouldReward;

    @Optional
    @OnClick(R.id.right_button)
    public void onRightButtonClick() {
        // For feedback the dialog stays open while the store is in front; onResume rewards and
        // dismisses when the user comes back.
        if (type == Type.FEEDBACK) {
            String link = "com.zalmerio.zero2hero";
            launchMarket(link);

            // Dismissed and rewarded in onResume once the user comes back
            shouldReward = true;
            return;

        } else if (type == Type.OTHER_APP) {
            // Set to ACCEPTED before dismiss so that the dismiss override does not replace it with
            // SKIPPED.
            AppManager.getSharedManager(getActivity()).capitalistBonusState = AppCommon.OtherAppBonusState.ACCEPTED;
            String link = "com.zalmerio.bos";
            launchMarket(link);
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs on the first show, when this flag is still false, so the reward only
        // follows a return from the store.
        if (shouldReward) {
            if (acceptListener != null) {
                acceptListener.onAcceptClick();
            }
            dismiss();
        }

        // Runs after BaseDialog.onStart, so it overrides that full-width layout. For example,
        // 1080×1440 gives 0.75 > 0.7, so the window becomes 594 px wide and wraps its content.
        // 1080×1920 gives 0.5625 and keeps the size set in onStart.
        float width = Visuals.getScreenWidth();
        float height = Visuals.getScreenHeight();
        boolean wideScreen = (width / height) > 0.7f;

        if(wideScreen) {
            float widthModifier = wideScreen ? 0.55f : 0.85f;
            getDialog().getWindow().setLayout((int) (width * widthModifier), ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }

    /**
     * Opens the store app through the market: scheme. If no activity handles that intent, it
     * retries with the web store address for the same package id.
     */
    private void launchMarket(String link) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
        }

    }

    private void configureForOfferProduct(boolean isDailyOffer) {
        // product has to be set here. discount is a bare number string that gets a percent sign
        // added below.
        String discount = product.getDiscount();

        if (isDailyOffer) {
            titleText.setText(R.string.label_discount);
            // A discount of "30" shows as -30%; %% produces a literal percent sign.
            subtitleText.setText(String.format("-%s%%", discount));
            subtitleText.setTextColor(getActivity().getResources().getColor(R.color.green));
            detail1Text.setVisibility(View.GONE);
            detail2Text.setVisibility(View.GONE);

            final Context context = getActivity();
            AppManager appManager = AppManager.getSharedManager(context);
            timeText.setText(String.format("<ic_sandglass> %s", appManager.getDayEndTime()));
            // Updates the countdown from the extra_value string of each ACTION_CHANGE_DAY_END
            // broadcast.
            dayEndReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    String dayEndString = intent.getStringExtra("extra_value");
                    // timeText can be null once the views are unbound, and updates that arrive
                    // then are dropped.
                    if (context != null && timeText != null) {
                        timeText.setText(String.format("<ic_sandglass> %s", dayEndString));
                    }
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(dayEndReceiver, new IntentFilter(AppManager.ACTION_CHANGE_DAY_END));
        } else {
            titleText.setText(R.string.label_no_money);
            subtitleText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);

            // Special offer: a discount of "30" becomes 30% inside the save-money text, and the
            // bonus amount is shown after a coins icon tag.
            String discountString = String.format("%s%%", discount);
            String saveMoneyFormat = String.format(getString(R.string.label_save_money_format), discountString);
            detail1Text.setText(saveMoneyFormat);

            String coins = String.format("<ic_coins> %s", AppCommon.moneyFormat(product.getBonusValue()));
            String purchaseString = String.format(getString(R.string.label_buy_coins_format), coins);
            detail2Text.setText(purchaseString);
        }


        // Shared by both offer types.
        offerView.setImageResource(product.getProductImage());
        offerText.setText(AppCommon.moneyFormat(product.getBonusValue()));
        String oldPrice = originalProduct.getFormattedPrice();
        String newPrice = product.getFormattedPrice();

        oldPriceView.setText(oldPrice);
        newPriceView.setText(newPrice);
    }


    /**
     * Either of two bound views starts the purchase. The dialog is dismissed at once, and the
     * result arrives later through the two callbacks, which show a success or error alert on the
     * host activity.
     */
    @OnClick({2131296772, 2131296761})
    @Optional
    public void onPriceClick() {
        final Context context = (BaseActivity) getActivity();
        PurchaseManager.getSharedManager(context).purchaseProduct((BaseActivity) getActivity(), product, new Runnable() {
            @Override
            public void run() {
                AudioManager.getInstance(context).playPurchaseSound();
                ((BaseActivity) getActivity()).showAlertWithText(R.string.alert_message_purchase_buy_success, true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) context).showAlertWithText(R.string.alert_message_purchase_buy_error, false);
            }
        });

        getDialog().dismiss();
    }

    private void configureForSuggestionToDownloadCapitalistApp() {
        rightButton.setText(R.string.install);

        // Fixed 5000-coin bonus text for installing the other app.
        String bonus = String.format("%s <ic_coins>", AppCommon.moneyFormat(5000.0));
        String fullString = String.format(getString(R.string.transport_capitalist_bonus), bonus);
        Message message = new Message(getActivity(), fullString);
        bottomText.setAttributedText(message.getAttributedString(getActivity()));
    }

    @Override
    public void dismiss() {
        // Only the daily offer registers a receiver. It is unregistered and the field cleared, so
        // a second dismiss skips this step.
        if (dayEndReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dayEndReceiver);
            dayEndReceiver = null;
        }
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
        // Closing the other-app dialog by any route except the install button records SKIPPED.
        if (type == Type.OTHER_APP &&
                AppManager.getSharedManager(getActivity()).capitalistBonusState != AppCommon.OtherAppBonusState.ACCEPTED) {
            AppManager.getSharedManager(getActivity()).capitalistBonusState = AppCommon.OtherAppBonusState.SKIPPED;
        }
        super.dismiss();
    }

    /**
     * WRAP_CONTENT height, so both onStart and onResume size the window around its content.
     */
    @Override
    protected int getLayoutHeightParams() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
