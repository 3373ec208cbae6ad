/*
 * Shows a starter pack purchase dialog: fixed reward texts are filled when the view is created,
 * the old and new prices come from the booster pack manager, and a tap on either price starts the
 * purchase and closes the dialog. newInstance stores an offer flag in the arguments, onCreate
 * reads it back, and onViewCreated uses it to choose whether the countdown is visible. While the
 * dialog is resumed the game engine is paused, and a visible countdown re-posts a one-second tick
 * until the offer ends or the dialog pauses. onDestroy and onDetach both resume the engine.
 */
package com.zalmerio.zero2hero.view.game.pack;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.SessionSettings;
import com.zalmerio.zero2hero.manager.BoosterPacksManager;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.Pack;
import com.zalmerio.zero2hero.manager.PackType;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ExtensionsKt;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.CheckBoxOptionView;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;
import com.zalmerio.zero2hero.view.base.button.TallSaleButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

/**
 * Dialog offering the Starter Pack
 */
public class StarterPackDialog extends BaseDialog {

    /**
     * Argument key under which newInstance stores the offer flag.
     */
    private static final String IS_OFFER = "offer";

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.get_title_text)
    TextView getTitleText;

    @BindView(R.id.salary_title_text)
    TextView salaryTitleText;

    @BindView(R.id.elixir_title_text)
    TextView elixirTitleText;

    @BindView(R.id.dialog_layout)
    ViewGroup dialogLayout;

    @BindView(R.id.sale_button)
    TallSaleButton saleButton;

    @BindView(R.id.option_view)
    CheckBoxOptionView optionView;

    @BindView(R.id.get_text)
    AdaptiveSizeTextView moneyAmountText;

    @BindView(R.id.salary_text_left)
    AdaptiveSizeTextView salaryText;

    @BindView(R.id.salary_text_right)
    AdaptiveSizeTextView salaryTime;

    @BindView(R.id.elixir_text_left)
    AdaptiveSizeTextView elixirText;

    @BindView(R.id.elixir_text_right)
    AdaptiveSizeTextView elixirTime;

    @BindView(R.id.offer_time)
    TextView offerTimeTextView;

    private boolean isOffer;

    /**
     * True only between onResume and onPause; updateTimer schedules the next tick only while it is
     * set.
     */
    private boolean active;

    private Pack pack;

    /**
     * A single Runnable instance, so removeCallbacks in onPause matches the exact object that
     * postDelayed queued.
     */
    private final Runnable timerTick = this::updateTimer;

    /**
     * Passed unchanged to purchasePack when a price is tapped.
     */
    public String Source;

    /**
     * The flag goes into the fragment arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static StarterPackDialog newInstance(boolean isOffer) {
        StarterPackDialog fragment = new StarterPackDialog();
        Bundle args = new Bundle();
        args.putBoolean(IS_OFFER, isOffer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments entries read as false, which means the countdown stays hidden.
        isOffer = getArguments().getBoolean(IS_OFFER, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_starter_pack_wrapper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        AudioManager.getInstance(activity).playWindowSound();

        titleText.setText(R.string.booster_starter_pack);
        getTitleText.setText(R.string.booster_starter_get);
        salaryTitleText.setText(R.string.booster_starter_salary);
        elixirTitleText.setText(R.string.booster_starter_life_elixir);

        // Each text below goes to ResourceHelper.formSpannableString together with its target
        // view's current text size and a scale factor.
        String formattedPrice = FormatHelper.money(35000.0);
        SpannableStringBuilder spannableText = ResourceHelper.formSpannableString(getActivity(),
                String.format("<ic_coins>  %s", formattedPrice), (int)moneyAmountText.getTextSize(), 1.2f);
        moneyAmountText.setText(spannableText);

        SpannableStringBuilder spannableSalary = ResourceHelper.formSpannableString(getActivity(),
                "<ic_coins> X2", (int)salaryText.getTextSize(), 1.2f);
        salaryText.setText(spannableSalary);

        // The salary and elixir rows both use the same fixed "30" with the duration string.
        String timeString = String.format("<ic_sandglass> %s %s", "30", getResources().getString(R.string.booster_starter_duration));
        SpannableStringBuilder spannableTime = ResourceHelper.formSpannableString(getActivity(),
                timeString, (int)salaryTime.getTextSize(), 1.0f);
        salaryTime.setText(spannableTime);

        SpannableStringBuilder spannableElixir = ResourceHelper.formSpannableString(getActivity(),
                "<ic_elixir>", (int)elixirText.getTextSize(), 1.3f);
        elixirText.setText(spannableElixir);
        String timeElixirString = String.format("<ic_sandglass> %s %s", "30", getResources().getString(R.string.booster_starter_duration));
        SpannableStringBuilder spannableElixirTime = ResourceHelper.formSpannableString(getActivity(),
                timeElixirString, (int)elixirTime.getTextSize(), 1.0f);
        elixirTime.setText(spannableElixirTime);

        saleButton.setRedBackground();

        // onCancelClicked reads this box to decide whether to store starter_pack_shown.
        optionView.setChecked(true);

        pack = BoosterPacksManager.getSharedManager(activity).packByType(PackType.STARTER_PACK);
        // Without a starter pack the method stops here, before prices are set and before the
        // countdown's visibility is chosen.
        if (pack == null) return;

        String oldPrice = pack.getProduct().getFakeFormattedPrice();
        String newPrice = pack.getProduct().getFormattedPrice();
        saleButton.setPrices(oldPrice, newPrice);

        // onResume starts the timer only when the countdown is visible, so only offer mode gets a
        // ticking countdown.
        if (isOffer) {
            offerTimeTextView.setVisibility(View.VISIBLE);
            optionView.setVisibility(View.INVISIBLE);
        } else {
            offerTimeTextView.setVisibility(View.INVISIBLE);
            optionView.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.old_price_text, R.id.new_price_text})
    public void onPriceClick() {
        // Hands the pack looked up in onViewCreated, the host activity and Source to
        // UpgradePackDialog.purchasePack, then closes the dialog.
        UpgradePackDialog.purchasePack(pack, (BaseActivityInterface) getActivity(), Source);
        getDialog().dismiss();
    }

    /**
     * An empty handler bound to the dialog layout, so taps on it do nothing.
     */
    @OnClick(R.id.dialog_layout)
    public void onBackClick() {}

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        if (offerTimeTextView.getVisibility() == View.VISIBLE) {
            startTimer();
        }
        // The engine stays paused while the dialog is in front. onDestroy and onDetach resume it.
        LifeEngine.getSharedEngine(getActivity()).pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once active is false, updateTimer stops posting new ticks. A tick already posted is
        // removed.
        active = false;
        offerTimeTextView.removeCallbacks(timerTick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        // Resumes the engine that onResume paused. onDetach calls resume as well.
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
    }

    private void startTimer() {
        SessionSettings.BoosterTriggerState state = LifeEngine.getSharedEngine(getActivity()).getSession().getSettings().getTriggeredBoosterState(PackType.STARTER_PACK);

        // No tick is scheduled when there is no trigger state, the offer is hidden or its end time
        // has passed, and the countdown text keeps its current content.
        if (state == null || state.hide || state.endTime <= System.currentTimeMillis()) {
            return;
        }

        // The first update runs one second later, so the countdown text changes only after that
        // delay.
        offerTimeTextView.postDelayed(timerTick, 1000);
    }

    private void updateTimer() {
        SessionSettings.BoosterTriggerState state = LifeEngine.getSharedEngine(getActivity()).getSession().getSettings().getTriggeredBoosterState(PackType.STARTER_PACK);

        if (state != null && offerTimeTextView != null && !state.hide) {
            long now = System.currentTimeMillis();
            if (state.endTime > now) {
                // Example: an end time 90,500 ms ahead gives diff / 1000 = 90 seconds, because
                // integer division drops the leftover 500 ms before formatTime formats the value.
                long diff = state.endTime - now;
                offerTimeTextView.setText(ExtensionsKt.formatTime(diff / 1000));

                // Once onPause has cleared active, the chain of ticks ends after this update.
                if (active) {
                    offerTimeTextView.postDelayed(timerTick, 1000);
                }
                return;
            }
        }

        // Offer is gone or expired: hide the countdown
        if (offerTimeTextView != null) {
            offerTimeTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dismisses directly and skips the checkbox handling done in onCancelClicked.
     */
    public void onBackViewClicked() {
        getDialog().dismiss();
    }

    @Override
    public void onCancelClicked() {
        // The flag is written only when the box is checked, and this happens before the base
        // cancel handling runs.
        if (optionView.isChecked()) {
            SharedPrefsHelper.setBoolean(getActivity(), "starter_pack_shown", true);
        }
        super.onCancelClicked();
    }

    @Override
    public void onDetach() {
        // Called before super.onDetach, while getActivity still returns the host activity.
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
        super.onDetach();
    }

}
