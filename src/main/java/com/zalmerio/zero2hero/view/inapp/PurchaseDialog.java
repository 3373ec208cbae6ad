/*
 * A shop dialog that pauses the shared game engine while open and shows three horizontal product
 * lists: money, doubled salary and life elixir. It also has a restore button and an ad button.
 * onViewCreated pauses the engine, then builds the styled labels and the three lists. Each
 * PurchaseItemAdapter calls back into onPurchaseClick. That method either warns that the same
 * timed bonus is already active, or hands the product to PurchaseManager with success and failure
 * callbacks. Restore and ad taps go to the optional listener set through setPurchaseListener.
 * Because the engine is paused on creation, each close handler here resumes it before dismissing,
 * and any new close path must do the same.
 */
package com.zalmerio.zero2hero.view.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.MaxHeightScrollView;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;
import com.zalmerio.zero2hero.view.base.activity.EScreenNames;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

/**
 * The dialog itself is the click listener for all three adapters, so one onPurchaseClick handles
 * every product type.
 */
public class PurchaseDialog extends BaseDialog implements PurchaseItemAdapter.OnPurchaseClickListener {

    @BindView(R.id.money_recycler) RecyclerView moneyRecyclerView;
    @BindView(R.id.salary_recycler) RecyclerView salaryRecyclerView;
    @BindView(R.id.elixir_recycler) RecyclerView elixirRecyclerView;
    @BindView(R.id.donate) AttributedTextView donate;
    @BindView(R.id.salary) AttributedTextView salary;
    @BindView(R.id.elixir) AttributedTextView elixir;
    @BindView(R.id.elixir_2) AttributedTextView elixir_2;
    @BindView(R.id.content_scroll) MaxHeightScrollView scrollView;
    @BindView(R.id.restore_button) TextButton restoreButton;
    @BindView(R.id.adsButton) TextButton adsButton;

    /**
     * Optional receiver for restore and ad taps. While it is null, those two buttons only play the
     * click sound, resume the engine and close.
     */
    private OnPurchaseClickListener donateListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_purchase_wrapper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();

        // Pauses the game while the shop is open; the cancel, restore, ad and purchase handlers
        // below resume this same shared engine.
        LifeEngine engine = LifeEngine.getSharedEngine(activity);
        engine.pause();

        // Caps the scrolling content at 65% of screen height; for example, a 2000 px tall screen
        // gives a 1300 px maximum, with the cast dropping any fraction.
        scrollView.setMaxHeight((int)(Visuals.getScreenHeight() * 0.65f));

        // Each label is built from its format string at its own view's current text size, and all
        // four labels pass the same 1.1f argument.
        SpannableStringBuilder donateLabel = ResourceHelper.formSpannableString(
                activity,
                getString(R.string.label_money_donate_format),
                (int) donate.getTextSize(), 1.1f
        );
        donate.setAttributedText(donateLabel);

        SpannableStringBuilder salaryLabel = ResourceHelper.formSpannableString(
                activity,
                getString(R.string.label_salary_x2_format),
                (int) salary.getTextSize(), 1.1f
        );
        salary.setAttributedText(salaryLabel);

        SpannableStringBuilder elixirLabel = ResourceHelper.formSpannableString(
                activity,
                getString(R.string.label_life_elixir),
                (int) elixir.getTextSize(), 1.1f
        );
        elixir.setAttributedText(elixirLabel);

        SpannableStringBuilder elixirLabel2 = ResourceHelper.formSpannableString(
                activity,
                getString(R.string.label_life_elixir_format),
                (int) elixir_2.getTextSize(), 1.1f
        );
        elixir_2.setAttributedText(elixirLabel2);

        // One recycler per product type; each gets its own adapter that knows the type and reports
        // taps back to this dialog.
        prepareRecycler(activity, moneyRecyclerView, PurchaseManager.ProductType.MONEY);
        prepareRecycler(activity, salaryRecyclerView, PurchaseManager.ProductType.X2_SALARY);
        prepareRecycler(activity, elixirRecyclerView, PurchaseManager.ProductType.LIFE_ELIXIR);

        // Fixes both button labels at exactly two lines.
        restoreButton.label.setLines(2);
        adsButton.label.setLines(2);
        SpannableStringBuilder adsButtonLabel = ResourceHelper.formSpannableString(
                getActivity(), getString(R.string.button_title_show_ad), (int)adsButton.label.getTextSize());
        adsButton.label.setText(adsButtonLabel);
    }


    /**
     * Sets the list height to 35% of screen width, so 1080 px wide gives 378 px. It then attaches
     * a horizontal, non-reversed LinearLayoutManager and an adapter for the given type. The
     * recycler's layout params must already be MarginLayoutParams, or the cast throws
     * ClassCastException.
     */
    private void prepareRecycler(Context context, RecyclerView recyclerView, PurchaseManager.ProductType productType) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = (int) (0.35f * Visuals.getScreenWidth());
        recyclerView.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        PurchaseItemAdapter adapter = new PurchaseItemAdapter(context, productType, this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Counterpart to the pause in onViewCreated: the engine is resumed before the dialog goes
     * away.
     */
    @Override public void onCancelClicked() {
        // when user cancels the dialog
        Activity activity = getActivity();

        LifeEngine.getSharedEngine(activity).resume(activity);

        getDialog().dismiss();
    }

    /**
     * The listener is called first, then the engine resumes and the dialog closes, so whatever the
     * listener starts runs after the shop is gone.
     */
    @OnClick(R.id.restore_button)
    public void onRestoreButtonClicked() {
        AudioManager.getInstance(getActivity()).playClickSound();
        if (donateListener != null) {
            donateListener.onRestoreClick();
        }
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
        getDialog().dismiss();
    }

    /**
     * Same order as restore: click sound, listener callback, engine resume, dismiss.
     */
    @OnClick(R.id.adsButton)
    public void onAdButtonClicked() {
        AudioManager.getInstance(getActivity()).playClickSound();
        if (donateListener != null) {
            donateListener.onAdsClick();
        }
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
        getDialog().dismiss();
    }

    @Override
    public void onPurchaseClick(Product product) {
        Activity activity = getActivity();

        final AudioManager audioManager = AudioManager.getInstance(activity);
        audioManager.playClickSound();

        if (PurchaseManager.getSharedManager(activity).getStatModifiersWithBonus().contains(product.getTimingIdentifier())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
            // When the activity is null or finishing, no alert is shown and the method returns
            // with the engine still paused and the dialog still open.
            if (activity != null && !activity.isFinishing()) {
                builder.setTitle(R.string.title_donate_in_use)
                        .setMessage(R.string.label_donate_in_use)
                        .setPositiveButton("OK", (dialogInterface, i) -> {
                            if (activity == null) return;

                            LifeEngine engine = LifeEngine.getSharedEngine(activity);
                            engine.resume(activity);

                            // getDialog() is null once the fragment's dialog has been torn down,
                            // so dismiss is skipped in that case.
                            if (getDialog() == null) return;

                            getDialog().dismiss();
                        })
                        .show();
            }
            return;
        }

        // The host activity must implement BaseActivityInterface; otherwise this cast throws
        // ClassCastException.
        BaseActivityInterface baseActivityInterface = (BaseActivityInterface)getActivity();

        // The activity is captured at click time so the callbacks can still show alerts and resume
        // the engine if the fragment is detached when they fire.
        final AppCompatActivity act = baseActivityInterface.get();

        PurchaseManager.getSharedManager(activity)
                .purchaseProduct(baseActivityInterface, product, EScreenNames.Shop.getScreenName(),
                        () -> {
                            // Success path: if act is null the callback does nothing at all;
                            // otherwise it plays the purchase sound, shows the success alert,
                            // resumes the engine and closes the dialog if it still exists.
                            if (act == null) return;

                            audioManager.playPurchaseSound();
                            baseActivityInterface.showAlertWithText(R.string.alert_message_purchase_buy_success, true);

                            // Prefers the current activity at callback time, falling back to the
                            // one captured at click time.
                            Activity activityResume = getActivity() != null ? getActivity() : act;
                            LifeEngine engine = LifeEngine.getSharedEngine(activityResume);
                            engine.resume(activityResume);
                            if (getDialog() != null) getDialog().dismiss();
                        },
                        () -> {
                            // Failure path: the error alert and the engine resume both use the
                            // activity captured at click time.
                            if (act == null) return;
                            baseActivityInterface.showAlertWithText(R.string.alert_message_purchase_buy_error, false);
                            LifeEngine engine = LifeEngine.getSharedEngine(act);
                            engine.resume(act);
                            getDialog().dismiss();
                        });
    }

    @Override public void onResume() {
        super.onResume();
        float screenWidth = Visuals.getScreenWidth();
        // Narrow the dialog on wide screens
        boolean wideScreen = screenWidth / Visuals.getScreenHeight() > 0.7f;
        // Example: a 1200x1600 screen gives a ratio of 0.75, so the window becomes 840 px wide and
        // full height. A 1080x1920 screen gives 0.5625, and the window layout is left unchanged.
        int width = wideScreen ? (int)(0.7f * screenWidth) :
                (int)(0.85f * screenWidth);
        if (wideScreen) {
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * For restore and ad taps to reach the caller, this must be set before they happen; passing
     * null stops the forwarding.
     */
    public void setPurchaseListener(OnPurchaseClickListener donateListener) {
        this.donateListener = donateListener;
    }

    /**
     * Callbacks for the two non-product buttons, each invoked before the engine resumes and the
     * dialog is dismissed.
     */
    public interface OnPurchaseClickListener {
        void onAdsClick();
        void onRestoreClick();
    }
}
