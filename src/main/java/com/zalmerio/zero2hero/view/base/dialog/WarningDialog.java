/*
 * Shows a warning as a full-height dialog. Setup turns the warning's messages into one styled
 * text, one message per line, and records the warning type. Once the view exists, the dialog shows
 * that text, pauses the shared LifeEngine, plays a window sound and labels the buttons by type.
 * Happiness and health warnings offer a right button that resumes the game and opens the matching
 * stat's modifiers table. Other types offer a rewarded ad on the left and the donate screen on the
 * right. Setup must run before the view is created, and the host activity must be a
 * StatusBarController.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.manager.AdsManager;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.router.Warning;
import com.zalmerio.zero2hero.manager.router.WarningType;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.button.BaseTextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.game.StatusBarController;

public class WarningDialog extends BaseDialog {

    @BindView(R.id.text)
    AttributedTextView textView;
    @BindView(R.id.right_button)
    BaseTextButton rightButton;
    @BindView(R.id.left_button)
    BaseTextButton leftButton;

    /**
     * Filled by setup and read by viewDidLoad, so setup has to be called before the view is
     * created.
     */
    private SpannableStringBuilder attributedText;
    /**
     * Stays null if setup was not called; a null type fails every happiness or health check, so it
     * takes the ad or shop branches.
     */
    private WarningType warningType;

    public void setup(Context context, Warning warning) {
        SpannableStringBuilder attributedString = new SpannableStringBuilder();
        warningType = warning.getWarningType();

        // A newline is appended after every message, including the last one, so two messages A and
        // B become "A\nB\n".
        SpannableStringBuilder newLineString = new SpannableStringBuilder("\n");

        for (Message warningMessage : warning.getMessages()) {
            // The font size is cast to int, so any fractional part is dropped before the message
            // builds its styled string.
            attributedString.append(warningMessage.getAttributedString(context, (int) Visuals.fontSize1()))
                            .append(newLineString);
        }

        attributedText = attributedString;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only after super.onViewCreated, once the view exists.
        viewDidLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_warning;
    }

    @Override
    protected int getLayoutHeightParams() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void viewDidLoad() {
        textView.setAttributedText(attributedText);

        Activity activity = getActivity();

        LifeEngine lifeEngine = LifeEngine.getSharedEngine(activity);
        // The game stays paused while the warning is shown; cancel and the happiness or health
        // button paths resume it.
        lifeEngine.pause();

        AudioManager audioManager = AudioManager.getInstance(activity);
        audioManager.playWindowSound();

        configureButtons(activity);
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();
        Activity activity = getActivity();
        LifeEngine lifeEngine = LifeEngine.getSharedEngine(activity);
        lifeEngine.resume(activity);
    }

    @OnClick(R.id.right_button)
    public void onRightClicked() {
        Activity activity = getActivity();
        // The cast on the next lines throws if the hosting activity is not a StatusBarController.
        if (warningType == WarningType.WarningTypeHappiness || warningType == WarningType.WarningTypeHealth) {
            String identifier = warningType == WarningType.WarningTypeHappiness ? AppCommon.HappinessStatIdentifier : AppCommon.HealthStatIdentifier;

            LifeEngine.getSharedEngine(activity).resume(activity);
            ((StatusBarController) getActivity()).showModifiersTable(identifier);
        } else {
            ((StatusBarController) getActivity()).showDonate();
        }
        // Dismisses the dialog in both branches; the donate branch leaves the engine paused.
        getDialog().dismiss();
    }

    @OnClick(R.id.left_button)
    public void onLeftClicked() {
        Activity activity = getActivity();
        if (warningType == WarningType.WarningTypeHappiness || warningType == WarningType.WarningTypeHealth) {
            LifeEngine.getSharedEngine(activity).resume(activity);
        } else {
            // Shows the ad with a null completion, and this branch does not resume the engine.
            LifeEngine.getSharedEngine(activity).getAdsManager(getActivity()).showRewardedVideoForCoinsWithCompletion(getActivity(), null);
        }
        getDialog().dismiss();
    }

    private void configureButtons(Context context) {
        if (warningType == WarningType.WarningTypeHappiness || warningType == WarningType.WarningTypeHealth) {
            boolean isHappiness = warningType == WarningType.WarningTypeHappiness;
            // Only the right button's text changes in this branch; the left button keeps the text
            // from the layout.
            rightButton.setText(isHappiness ? R.string.button_title_increase_happiness : R.string.button_title_increase_health);
        } else {
            leftButton.setText(R.string.button_title_show_ad);
            rightButton.setText(R.string.button_title_go_to_shop);

            AdsManager adsManager = LifeEngine.getSharedEngine(context).getAdsManager(getActivity());
            // The listener is registered on the engine's ads manager, so it can fire after this
            // dialog's views are gone; the null check guards that case.
            adsManager.addListener(new AdsManager.MoneyAvailableChangeListener() {
                @Override
                public void onChange(boolean enabled) {
                    if (leftButton != null) {
                        leftButton.setEnabled(enabled);
                    }
                }
            });
        }
    }
}
