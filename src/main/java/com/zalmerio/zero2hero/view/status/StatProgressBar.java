/*
 * Shows health or happiness as a bar with text, chosen by setUpWithType, and updates from local
 * broadcasts of that stat's change action. Each update adds the stat to the AudioManager's list of
 * special-track reasons while the value is below 30 and removes it otherwise. When the value
 * reaches exactly 0, the session ends with the matching reason. Taps on the bar or button open the
 * stat's modifiers table through the StatusBarController that init takes from the context, and the
 * receiver is unregistered on detach.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.view.game.StatusBarController;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class StatProgressBar extends ConstraintLayout {
    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.button)
    ImageView button;

    @BindView(R.id.text)
    TextView text;

    private StatusBarController controller;
    private LifeEngine engine;

    /**
     * Produces value text such as "42.5 / 100", with the maximum fixed at 100.
     */
    private static final String PROGRESS_FORMAT = "%s / %d";
    /**
     * Values under 30 count as low for the audio reason list; exactly 0 ends the game.
     */
    private static final int LOW_VALUE = 30;
    private static final int DEATH_VALUE = 0;

    private LifeState lifeEndReason;
    private String statId;

    private BroadcastReceiver valueChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra is read as 0 and so takes the game-over path.
            double value = intent.getDoubleExtra("extra_value", 0d);
            updateValue(value);
        }
    };

    public StatProgressBar(Context context) {
        super(context);
        init(context);
    }

    public StatProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Field initializers run before the constructor body, so this is ready when init sets one
     * decimal rounded down, which shows 42.59 as 42.5.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    private void init(Context context) {
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        inflate(getContext(), R.layout.progress_bar_stat, this);
        ButterKnife.bind(this, this);

        // Only a StatusBarController host provides a controller and engine; otherwise taps do
        // nothing and endGame does nothing.
        if (context instanceof StatusBarController) {
            controller = (StatusBarController)context;
            engine = LifeEngine.getSharedEngine(context);
        }

        text.setClipToOutline(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling keeps the button's space (INVISIBLE, not GONE), and onProgressClicked also
        // checks isEnabled.
        button.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    /**
     * Must run before any update, because it chooses the stat id, the game-over reason, the
     * drawables and the broadcast action. Any type other than HEALTH gets the happiness setup.
     */
    public void setUpWithType(Type type) {
        Context context = getContext();
        Resources resources = context.getResources();
        String action;

        switch (type) {
            case HEALTH:
                statId = "health_stat";
                lifeEndReason = LifeState.GAME_OVER_ILLNESS;
                progress.setProgressDrawable(resources.getDrawable(R.drawable.progress_bar_health));
                icon.setImageDrawable(resources.getDrawable(R.drawable.ic_health));
                button.setImageDrawable(resources.getDrawable(R.drawable.button_health));
                action = "com.zalmerio.zero2hero.ACTION_CHANGE_HEALTH";
                break;
            default:
                statId = "happiness_stat";
                lifeEndReason = LifeState.GAME_OVER_UNHAPPINESS;
                progress.setProgressDrawable(
                        resources.getDrawable(R.drawable.progress_bar_happiness));
                icon.setImageDrawable(resources.getDrawable(R.drawable.ic_happiness));
                button.setImageDrawable(resources.getDrawable(R.drawable.button_happiness));
                action = "com.zalmerio.zero2hero.ACTION_CHANGE_HAPPINESS";
                break;
        }

        LocalBroadcastManager.getInstance(context).registerReceiver(
                valueChangeReceiver, new IntentFilter(action));
    }

    public void updateValue(double newValue) {
        // The bar takes the truncated integer, so 42.9 becomes 42, while the text keeps one
        // decimal.
        progress.setProgress((int)newValue);
        text.setText(" "
                + String.format(PROGRESS_FORMAT, decimalFormat.format(newValue),
                100));

        List<String> waitingKeys = AudioManager.getInstance(getContext())
                .getSpecialTrackModifierReasons();
        // For example, 29.9 adds statId once, with the contains check preventing duplicates, and
        // 30 removes it.
        if (newValue < LOW_VALUE) {
            if (!waitingKeys.contains(statId)) {
                waitingKeys.add(statId);
            }
        } else {
            waitingKeys.remove(statId);
        }

        // This is an exact comparison: 0.4 shows 0 on the bar but does not end the game.
        if (newValue == DEATH_VALUE) {
            endGame();
        }
    }

    @OnClick({R.id.progress,R.id.button})
    public void onProgressClicked() {
        if (!isEnabled()) {
            return;
        }

        if (controller != null) {
            controller.showModifiersTableIfAble(statId);
        }
    }

    /**
     * The controller is non-null whenever the engine is, because init sets both together.
     */
    private void endGame() {
        if (engine != null) {
            Session session = engine.getSession();
            if (session != null) {
                session.endWithReason(getContext(), lifeEndReason);
                controller.showCharacterStatus();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Context context = getContext();
        // The receiver is nulled after unregistering so that a later detach does not unregister it
        // again.
        if (context != null && valueChangeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(valueChangeReceiver);
            valueChangeReceiver = null;
        }

        super.onDetachedFromWindow();
    }

    public enum Type {
        HEALTH, HAPPINESS,
    }
}
