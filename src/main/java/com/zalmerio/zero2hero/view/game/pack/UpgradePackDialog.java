/*
 * Shows a sale dialog for one booster pack. newInstance packs the type and offer flag into
 * arguments, onCreate reads them back, and onViewCreated pauses the engine and fills the
 * background, character, prices and detail sections from the pack manager. A one-second countdown
 * runs from onResume to onPause while the session's trigger state for the pack is unexpired.
 * Tapping either price starts purchasePack and dismisses the dialog; its success callback grants
 * the pack, hides the trigger state and announces the purchase. The engine is resumed in onDetach
 * and again by the purchase callbacks.
 */
package com.zalmerio.zero2hero.view.game.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.engine.session.SessionSettings;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.BoosterPacksManager;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.Pack;
import com.zalmerio.zero2hero.manager.PackDetails;
import com.zalmerio.zero2hero.manager.PackDetailsSection;
import com.zalmerio.zero2hero.manager.PackType;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManagerWrapper;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ExtensionsKt;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.CheckBoxOptionView;
import com.zalmerio.zero2hero.view.base.UpgradePackSection;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;
import com.zalmerio.zero2hero.view.base.activity.EScreenNames;
import com.zalmerio.zero2hero.view.base.button.TallSaleButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class UpgradePackDialog extends BaseDialog {

    /**
     * TYPE carries the PackType ordinal rather than the enum itself, so onCreate rebuilds the type
     * by indexing PackType.values().
     */
    private static final String TYPE = "type";
    private static final String IS_OFFER = "offer";

    @BindView(R.id.dialog_layout)
    ViewGroup dialogLayout;
    @BindView(R.id.pack_background)
    View packBackground;
    @BindView(R.id.character)
    ImageView character;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.sale_button)
    TallSaleButton saleButton;
    @BindView(R.id.option_view)
    CheckBoxOptionView optionView;
    @BindView(R.id.offer_time)
    TextView offerTimeTextView;

    private PackType packType;
    private Pack pack;
    private boolean isOffer;
    /**
     * Passed to purchasePack as the purchase source; when it is null, the BoosterPack screen name
     * is used instead.
     */
    public String Source;
    /**
     * True only between onResume and onPause or onDestroy; updateTimer reposts itself only while
     * this is set, so a tick that runs after pausing ends the loop.
     */
    boolean active;

    /**
     * Held in one field so that onPause can pass the same Runnable instance to removeCallbacks
     * that startTimer and updateTimer posted.
     */
    private final Runnable timerTick = this::updateTimer;

    public static UpgradePackDialog newInstance(PackType type) {
        return newInstance(type, false);
    }

    public static UpgradePackDialog newInstance(PackType type, boolean isOffer) {
        UpgradePackDialog dialog = new UpgradePackDialog();

        Bundle args = new Bundle();
        args.putInt(TYPE, type.ordinal());
        args.putBoolean(IS_OFFER, isOffer);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog must be built through newInstance, because onCreate reads both keys from the
        // arguments bundle.
        packType = PackType.values()[getArguments().getInt(TYPE)];
        isOffer = getArguments().getBoolean(IS_OFFER, false);
        // The offer timer is always shown, regardless of the argument
        isOffer = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_pack_wrapper;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getActivity();

        // The game engine stays paused while the dialog is shown; onDetach resumes it.
        LifeEngine.getSharedEngine(context).pause();
        AudioManager.getInstance(context).playWindowSound();

        titleText.setText(R.string.booster_career_pack);
        fillData(context);

        saleButton.setRedBackground();

        // Checking the hidden option makes onCancelClicked record the "starter_pack_shown" flag on
        // every cancel.
        optionView.setChecked(true);

        // Because onCreate sets isOffer to true, the first branch runs. The countdown view must be
        // VISIBLE here for onResume to start the timer.
        if (isOffer) {
            offerTimeTextView.setVisibility(View.VISIBLE);
            optionView.setVisibility(View.GONE);
        } else {
            offerTimeTextView.setVisibility(View.INVISIBLE);
            optionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        if (offerTimeTextView.getVisibility() == View.VISIBLE) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        // Drops any pending tick so that no update runs while the dialog is paused.
        offerTimeTextView.removeCallbacks(timerTick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
    }

    private void startTimer() {

        // No tick is scheduled if the pack has no trigger state, if that state is hidden, or if
        // its endTime has already passed.
        SessionSettings.BoosterTriggerState state = LifeEngine.getSharedEngine(getActivity()).getSession().getSettings().getTriggeredBoosterState(packType);
        if (state == null) {
            return;
        }
        if (state.hide) {
            return;
        }

        long millis = System.currentTimeMillis();
        // The first tick is posted a full second later, so the countdown text is not set before
        // then.
        if (state.endTime > millis)
            offerTimeTextView.postDelayed(timerTick, 1000);
    }

    private void updateTimer() {
        Session session = LifeEngine.getSharedEngine(getActivity()).getSession();
        // Without a session there is nothing to count down, so a visible dialog closes itself
        // through the normal cancel path.
        if (session == null) {
            if (isVisible()) {
                onCancelClicked();
            }
            return;
        }
        SessionSettings.BoosterTriggerState state = session.getSettings().getTriggeredBoosterState(packType);
        // After the views are unbound this field is null, and the tick exits without touching it.
        if (offerTimeTextView == null) {
            return;
        }
        if (state == null || state.hide) {
            offerTimeTextView.setVisibility(View.INVISIBLE);
            return;
        }

        long millis = System.currentTimeMillis();

        if (state.endTime > millis) {
            long diff = state.endTime - millis;
            // For example, an endTime 90,500 ms ahead gives diff 90500; diff / 1000 passes 90
            // seconds to formatTime, and the fraction is dropped.
            offerTimeTextView.setText(ExtensionsKt.formatTime(diff / 1000));
            if (active)
                offerTimeTextView.postDelayed(timerTick, 1000);
        } else {
            // Once the offer has expired, the text is hidden and no further tick is posted.
            offerTimeTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateCharacter(PackType type) {
        // The IDLE_GUY app type always uses pack_char. Otherwise packs 3 and 4 share one drawable
        // and packs 5 and 6 another, and any other type keeps the image set by the layout.
        if (AppConfigurator.currentAppType() == AppConfigurator.EAppType.IDLE_GUY) {
            character.setImageResource(ResourceHelper.getDrawableResource(character.getContext(), "pack_char"));
        } else {
            switch (type) {
                case BOOSTER_PACK_3:
                case BOOSTER_PACK_4: {
                    character.setImageResource(ResourceHelper.getDrawableResource(character.getContext(), "pack_char_6"));
                    break;
                }
                case BOOSTER_PACK_5:
                case BOOSTER_PACK_6: {
                    character.setImageResource(ResourceHelper.getDrawableResource(character.getContext(), "pack_char_7"));
                    break;
                }
            }
        }
    }

    /**
     * Packs 2 and 3 share a background. Any type without its own case, such as STARTER_PACK, falls
     * back to background_beams.
     */
    private int backgroundRes(PackType type) {
        switch (type) {
            case BOOSTER_PACK_1: {
                return R.drawable.background_pack;
            }
            case BOOSTER_PACK_2:
            case BOOSTER_PACK_3: {
                return R.drawable.background_pack_3;
            }
            case BOOSTER_PACK_4: {
                return R.drawable.background_pack_4;
            }
            case BOOSTER_PACK_5: {
                return R.drawable.background_pack_5;
            }
            case BOOSTER_PACK_6: {
                return R.drawable.background_pack_6;
            }
            default: {
                return R.drawable.background_beams;
            }
        }
    }

    private void fillData(Context context) {
        int backgroundRes = backgroundRes(packType);
        packBackground.setBackgroundResource(backgroundRes);
        updateCharacter(packType);

        BoosterPacksManager boosterPackManager = BoosterPacksManager.getSharedManager(context);
        pack = boosterPackManager.packByType(packType);
        // If the manager has no pack for this type, the prices and sections stay unset and the
        // pack field stays null.
        if (pack == null) {
            return;
        }
        String fakePrice = pack.getProduct().getFakeFormattedPrice();
        String price = pack.getProduct().getFormattedPrice();
        // The sale button receives both the formatted fake price and the real formatted price.
        saleButton.setPrices(fakePrice, price);
        if (pack.getPackDetails() != null) {
            fillWithPackDetails(pack.getPackDetails(), context);
        }
    }

    private void fillWithPackDetails(PackDetails packDetails, Context context) {
        UpgradePackSection section;
        // Each details section becomes one UpgradePackSection, added to contentLayout in the order
        // the sections are returned.
        for (PackDetailsSection packDetailsSection : packDetails.getSections()) {
            section = new UpgradePackSection(getActivity());
            section.setIcon(packDetailsSection.getSectionIcon());

            ArrayList<Integer> labels = packDetailsSection.getLabels();
            String salaryReference = packDetailsSection.getSalaryReference();
            // A salary section shows only its first label, followed by the starter-salary text and
            // the income of the job_stat modifier whose identifier matches salaryReference,
            // ignoring case. If no modifier matches, salary stays empty.
            if (salaryReference != null) {
                String salary = "";
                List<Modifier> modifiers = LifeEngine.getSharedEngine(context).statModifiersWithIdentifier("job_stat");
                if (modifiers != null) {
                    for (Modifier modifier : modifiers) {
                        if (modifier.getIdentifier().equalsIgnoreCase(salaryReference)) {
                            salary = FormatHelper.money(modifier.getIncome());
                            break;
                        }
                    }
                }
                String labelText = String.format("%s\n%s ", getString(labels.get(0)), getString(R.string.booster_starter_salary));
                // The <ic_coins> tag, the section's text size and a 1.2f factor are handed to
                // ResourceHelper.formSpannableString to build the spannable label.
                SpannableStringBuilder labelWithSalary = ResourceHelper.formSpannableString(getActivity(), String.format("%s <ic_coins> %s", labelText, salary), section.getTextSize(), 1.2f);

                int color = getResources().getColor(R.color.light_green);
                // The first occurrence of the salary text in the built label is located, so that
                // only that range gets the green color.
                int moneyEnd = labelWithSalary.toString().indexOf(salary);
                if (moneyEnd >= 0) {
                    // The span runs from the salary's start to start plus its length;
                    // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start take the color.
                    labelWithSalary.setSpan(new ForegroundColorSpan(color), moneyEnd, moneyEnd += salary.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                section.setLabel(labelWithSalary);
            } else {
                section.setLabels(labels);
            }
            contentLayout.addView(section);
        }
    }

    /**
     * The click listener on the outer layout makes taps on it do nothing.
     */
    @OnClick(R.id.dialog_layout)
    public void onBackClick() {
        //NO-OP
    }

    /**
     * Dismisses directly, without the starter_pack_shown flag that onCancelClicked writes.
     */
    public void onBackViewClicked() {
        getDialog().dismiss();
    }

    @Override
    public void onCancelClicked() {
        // optionView is null once the views are unbound, so the flag is written only while the
        // views are still bound.
        if (optionView != null && optionView.isChecked()) {
            SharedPrefsHelper.setBoolean(getActivity(), "starter_pack_shown", true);
        }
        super.onCancelClicked();
    }

    @Override
    public void onDetach() {
        // The engine is resumed before super.onDetach, while getActivity still returns the host
        // activity.
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
        super.onDetach();
    }

    @OnClick({R.id.old_price_text, R.id.new_price_text})
    public void onPriceClick() {
        BaseActivityInterface baseActivity = (BaseActivityInterface) getActivity();

        purchasePack(pack, baseActivity, Source);
        // The dialog closes as soon as the purchase starts; the purchase callbacks use only the
        // activity, not this dialog.
        getDialog().dismiss();
    }

    /**
     * Static so that other screens can buy a pack without this dialog. The product is looked up
     * again from the manager by the pack's type, and the success and failure callbacks both resume
     * the engine, either when the success alert's action runs or straight away on failure.
     */
    public static void purchasePack(Pack pack, BaseActivityInterface baseActivity, String source) {
        AppCompatActivity activity = baseActivity.get();
        BoosterPacksManager manager = BoosterPacksManager.getSharedManager(activity);
        Product product = manager.packByType(pack.getPackType()).getProduct();

        // A null source falls back to the BoosterPack screen name when reporting the purchase.
        PurchaseManager.getSharedManager(activity).purchaseProduct(baseActivity, product, source == null
                        ? EScreenNames.BoosterPack.getScreenName() : source,
                () -> {

                    // A starter pack is granted by using each of its related products silently;
                    // other packs build their booster Runnable for this activity and run it.
                    if (pack.getPackType() == PackType.STARTER_PACK) {
                        List<Product> relatedProducts = pack.getRelatedProducts();
                        if (relatedProducts != null) {
                            for (Product relatedProduct : relatedProducts) {
                                PurchaseManagerWrapper.useProductSilent(
                                        activity, relatedProduct, null, false, -1
                                );
                            }
                        }
                    } else {
                        Function1<Context, Runnable> booster = pack.getBooster();
                        if (booster != null) {
                            Runnable boosterRunnable = booster.invoke(activity);
                            if (boosterRunnable != null) {
                                boosterRunnable.run();
                            }
                        }
                    }

                    if (activity == null) {
                        return;
                    }

                    // Hiding the trigger state makes any running countdown for this pack stop and
                    // hide itself on its next tick.
                    SessionSettings.BoosterTriggerState state = LifeEngine.getSharedEngine(activity).getSession().getSettings().getTriggeredBoosterState(pack.getPackType());
                    if (state != null) {
                        state.hide = true;
                    }

                    // Only non-starter packs broadcast BOUGHT_BOOSTER locally, so that listeners
                    // in the app can react to the new booster.
                    if (pack.getPackType() != PackType.STARTER_PACK) {
                        Intent intent = new Intent("com.zalmerio.zero2hero.BOUGHT_BOOSTER");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                    AudioManager.getInstance(baseActivity.get()).playPurchaseSound();
                    // The engine resumes when the success alert's action runs.
                    baseActivity.showAlertWithText(R.string.alert_message_purchase_buy_success, true, () -> LifeEngine.getSharedEngine(activity).resume(activity));
                },
                () -> {
                    if (activity == null) {
                        return;
                    }
                    // On failure the engine resumes at once, before the error alert is shown.
                    LifeEngine.getSharedEngine(activity).resume(activity);
                    baseActivity.showAlertWithText(R.string.alert_message_purchase_buy_error, false);
                });
    }

}
