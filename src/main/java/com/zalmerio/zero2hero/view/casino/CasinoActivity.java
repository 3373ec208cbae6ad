/*
 * Runs the roulette screen. It binds the layout and builds one RouletteSimulator tied to the
 * wheel, cloth, bet table, history list and chip strip, and listeners on the simulator keep the
 * bet labels and the spin, reset and undo buttons up to date. A spin starts in onSpinClicked,
 * which checks the monthly casino bill limit before spinning and counting a bill. The simulator
 * then calls back finishBetWithProfit, finishSpinAnimation and didInsertCell, which update the
 * lose-refund counters, advance tutorial steps, cover the controls when money hits zero and spend
 * pro spins. Tutorial steps get their overlays from getParameters, and each step's completion
 * block posts showTutorialViewIfNeededWithDelay again to move on to the next step, while screen
 * time is gathered between onResume and onPause and logged on destroy.
 */
package com.zalmerio.zero2hero.view.casino;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.engine.session.SessionSettings;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.manager.router.Warning;
import com.zalmerio.zero2hero.manager.router.WarningType;
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.util.TextViewExtensions;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.BadgeButton;
import com.zalmerio.zero2hero.view.base.activity.EScreenNames;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the callback interfaces of the simulator, chip adapter, history controller, tutorial
 * manager and ads manager, so this one activity is the delegate handed to RouletteSimulator,
 * ChipAdapter and LastWinController and the TutorialSupply asked for step parameters.
 */
public class CasinoActivity
        extends LifeActivity
        implements
        RouletteSimulator.RouletteSimulatorTouchDelegate,
        ChipAdapter.CasinoSimulatorViewControllerDelegate,
        LastWinController.LastWinViewControllerDelegate,
        TutorialManager.TutorialSupply,
        AdsManager.AdAvailabilityListener {

    /**
     * Collects time spent on screen: started in onResume, stopped in onPause, and read in onExit,
     * where the milliseconds are rounded up to whole minutes.
     */
    AnalyticsManager.TimeAggregator _timing = new AnalyticsManager.TimeAggregator();

    /**
     * Auto-size bounds in sp for the spin, reset and undo labels; with a granularity of 1, a label
     * that does not fit shrinks one sp at a time, down to 1 sp.
     */
    private static final int MIN_FONT_SIZE = 1;
    private static final int MAX_FONT_SIZE = 14;
    private static final int FONT_GRANULARITY = 1;

    /**
     * Shown in place of every view in viewsToCover when money reaches zero after a spin, and
     * hidden again by the donate or ads buttons.
     */
    @BindView(R.id.lack_money) CasinoLackMoneyView lackMoneyView;
    @BindView(R.id.wheel_view) WheelView wheelView;
    /**
     * Its bottom margin is set to the display cutout's safe bottom inset in adjustForInsets.
     */
    @BindView(R.id.guide) View guide;
    @BindView(R.id.cloth_view) ClothView clothView;
    @BindView(R.id.history_recycler) RecyclerView historyRecycler;
    @BindView(R.id.bet_grid) BetTableView betTableView;
    @BindView(R.id.chip_recycler) RecyclerView chipRecycler;
    @BindView(R.id.total_bet_label) TextView totalBetLabel;
    @BindView(R.id.last_bet_label) TextView lastBetLabel;
    @BindView(R.id.spin_button) TextButton spinButton;
    @BindView(R.id.reset_button) TextButton resetButton;
    @BindView(R.id.undo_button) TextButton undoButton;

    /**
     * Pro button whose icon, visibility and click behaviour depend on configureProButton; its post
     * queue is also used to delay tutorial steps.
     */
    @BindView(R.id.casinoPro) ImageView casinoPro;
    @BindView(R.id.badge) BadgeButton badge;

    @BindView(R.id.guideline_v_left) Guideline leftGuideline;
    @BindView(R.id.guideline_v_right) Guideline rightGuideline;

    /**
     * Number of impossible-bet alerts shown by this screen instance; set to zero in onCreate and
     * capped at three in didPlaceChipWithType.
     */
    private int impossibleBetCount;

    /**
     * Chip type most recently placed on the table; it is selected again after each spin's history
     * cell is inserted, so the player keeps the same chip.
     */
    private ChipType lastChipType;
    private RouletteSimulator rouletteSimulator;
    private ChipAdapter chipAdapter;

    /**
     * Game controls hidden together when money runs out and shown again by the lack-money buttons;
     * the list is filled only after onCreate's session check passes.
     */
    private List<View> viewsToCover;

    private int _profit;
    private int tutorialSpins = 3;
    /**
     * True only when the player has neither the pro product nor any pro spins left; onProClicked
     * shows a rewarded ad only in this state.
     */
    private boolean showAd = false;

    @Override
    public String name() {
        return EScreenNames.Casino.getScreenName();
    }

    @Override
    public boolean isTrackTime() {
        return EScreenNames.Casino.isTracking();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_casino);
        ButterKnife.bind(this);

        titleText.setText(R.string.navigation_title_casino);
        TextViewExtensions.Companion.makeDefaultShadow(titleText);

        tuneStatusBar();

        impossibleBetCount = 0;

        betTableView.setup(this);

        animateWheelStartPosition();
        // configureRoulette must run before the session check below, because finish() resets and
        // detaches rouletteSimulator and needs it to exist; configureBindings then attaches the
        // label and button listeners to that same simulator.
        configureRoulette();
        configureBindings();

        Session session = engine.getSession();

        // Without a session the screen closes at once, so the pro button, the cover list, the ad
        // listener and the launch statistics are never set up.
        if (session == null) {
            finish();
            return;
        }

        configureProButton();

        viewsToCover = new ArrayList<>();
        viewsToCover.add(betTableView);
        viewsToCover.add(wheelView);
        viewsToCover.add(totalBetLabel);
        viewsToCover.add(lastBetLabel);
        viewsToCover.add(historyRecycler);
        viewsToCover.add(chipRecycler);
        viewsToCover.add(spinButton);
        viewsToCover.add(resetButton);
        viewsToCover.add(undoButton);

        // Registers for changes in rewarded-ad availability so onAvailabilityChanged can refresh
        // the pro button; onDestroy removes the listener.
        engine.getAdsManager(this).addRewardedAdAvailabilityListener(this);

        // All three button labels share the same range, so each label's text is scaled to a size
        // between 1 and 14 sp that fits its bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                spinButton.label,
                MIN_FONT_SIZE,
                MAX_FONT_SIZE,
                FONT_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
        );

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                resetButton.label,
                MIN_FONT_SIZE,
                MAX_FONT_SIZE,
                FONT_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
        );

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                undoButton.label,
                MIN_FONT_SIZE,
                MAX_FONT_SIZE,
                FONT_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
        );

        // A launch counts in the job statistics only in free-game mode, the same condition under
        // which spin presses count toward the monthly casino bills.
        if (TutorialManager.getSharedManager(this).isFreeGame()) {
            engine.getSession().getSettings().getCurrentJobStatistic().increaseCasinoLaunch();
        }

        AnalyticsManager.getInstance().logEvent(this, HGAnalyticsEvents.CasinoEnter, null);
    }

    /**
     * Puts the pro button in one of three states. With the owned pro product it shows the boost
     * icon and no badge. With pro spins left it shows the boost icon and a badge with the count,
     * so 4 spins left gives a badge reading 4. Otherwise it shows the ad icon, sets showAd, and
     * keeps the button visible only while a rewarded ad is available. It is called on create,
     * after the ad flow, when ad availability changes and after each spin that uses up a pro spin.
     */
    private void configureProButton() {
        Session session = LifeEngine.getSharedEngine(this).getSession();

        if (session == null) {
            return;
        }

        if (session.hasCasinoProProduct(this)) {
            casinoPro.setVisibility(View.VISIBLE);
            casinoPro.setImageResource(R.drawable.ic_boost_percent);
            showAd = false;
            badge.setVisibility(View.INVISIBLE);
        } else if (session.proSpinsLeft(this) > 0) {
            casinoPro.setVisibility(View.VISIBLE);
            casinoPro.setImageResource(R.drawable.ic_boost_percent);
            showAd = false;
            badge.setBadgeNum(String.valueOf(session.proSpinsLeft(this)));
            badge.setBadgeBackgroundResource(R.drawable.ic_boost_badge);
            badge.setVisibility(View.VISIBLE);
        } else {
            casinoPro.setImageResource(R.drawable.ic_boost_ad);
            showAd = true;
            badge.setVisibility(View.INVISIBLE);

            boolean adsAvailable = engine.getAdsManager(this).isRewardedAdAvailable();
            casinoPro.setVisibility(adsAvailable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @OnClick(R.id.casinoPro)
    public void onProClicked() {
        // Does nothing unless the button is in its ad state and touches are not currently blocked.
        if (showAd && !isIgnoreTouch()) {
            // On reward the session's pro spin count is set to 10, not added to.
            // configureProButton is passed as the second callback so the ads manager can bring the
            // button back to its current state.
            Runnable onRewarded = () -> {
                Session session = engine.getSession();

                if (session != null) {
                    session.setProSpinsLeft(this, 10);
                }
            };

            engine.getAdsManager(this).showProSimulatorRewardedAd(
                    onRewarded, this::configureProButton, AdsManager.AdType.PRO_CASINO, EScreenNames.Casino.getScreenName()
            );
        }
    }

    /**
     * Statistical run of the simulator's test spins. For each bet type in dims it makes 1000
     * attempts of 3 rounds of 22 spins, clears the session's roulette value after every round, and
     * logs the average win rate. Each attempt's win count becomes a whole percentage of the 66
     * spins: 33 wins gives 50, and 10 wins gives 10 * 100 / 66 = 15 after integer division.
     */
    private void splitTest() {
        // Cleared before the first round, as it is again after each round below.
        LifeEngine.getSharedEngine(this).getSession().setRouletteNewValue(null);

        // Number list passed to testSpin for each bet type. Outside bets get an empty list, while
        // inside bets carry fixed numbers, such as 25, 26, 27 for STREET and 0 for ZERO.
        Map<Bet.BetType, List<Integer>> betScenary = new HashMap<Bet.BetType, List<Integer>>() {{
            put(Bet.BetType.RED, Collections.EMPTY_LIST);
            put(Bet.BetType.BLACK, Collections.EMPTY_LIST);
            put(Bet.BetType.EVEN, Collections.EMPTY_LIST);
            put(Bet.BetType.ODD, Collections.EMPTY_LIST);
            put(Bet.BetType.SMALL, Collections.EMPTY_LIST);
            put(Bet.BetType.LARGE, Collections.EMPTY_LIST);

            put(Bet.BetType.FROM_1_TO_12, Collections.EMPTY_LIST);
            put(Bet.BetType.FROM_13_TO_24, Collections.EMPTY_LIST);
            put(Bet.BetType.FROM_25_TO_36, Collections.EMPTY_LIST);

            put(Bet.BetType.COLUMN_1, Collections.EMPTY_LIST);
            put(Bet.BetType.COLUMN_2, Collections.EMPTY_LIST);
            put(Bet.BetType.COLUMN_3, Collections.EMPTY_LIST);

            put(Bet.BetType.SIXLINE, new ArrayList<Integer>() {{
                add(4);
                add(5);
                add(6);
                add(7);
                add(8);
                add(9);
            }});

            put(Bet.BetType.CORNER, new ArrayList<Integer>() {{
                add(4);
                add(5);
                add(6);
                add(7);
                add(8);
                add(9);
            }});

            put(Bet.BetType.STREET, new ArrayList<Integer>() {{
                add(25);
                add(26);
                add(27);
            }});
            put(Bet.BetType.SPLIT, new ArrayList<Integer>() {{
                add(17);
                add(20);
            }});
            put(Bet.BetType.STRAIGHT_UP, new ArrayList<Integer>() {{
                add(15);
            }});

            put(Bet.BetType.ZERO, new ArrayList<Integer>() {{
                add(0);
            }});
        }};

        // Fixes the order in which bet types are run and logged, since the HashMap above has no
        // order.
        List<Bet.BetType> dims = new ArrayList<Bet.BetType>() {{
            add(Bet.BetType.RED);
            add(Bet.BetType.BLACK);
            add(Bet.BetType.EVEN);
            add(Bet.BetType.ODD);
            add(Bet.BetType.SMALL);
            add(Bet.BetType.LARGE);

            add(Bet.BetType.FROM_1_TO_12);
            add(Bet.BetType.FROM_13_TO_24);
            add(Bet.BetType.FROM_25_TO_36);

            add(Bet.BetType.COLUMN_1);
            add(Bet.BetType.COLUMN_2);
            add(Bet.BetType.COLUMN_3);

            add(Bet.BetType.SIXLINE);
            add(Bet.BetType.CORNER);
            add(Bet.BetType.STREET);
            add(Bet.BetType.SPLIT);
            add(Bet.BetType.STRAIGHT_UP);

            add(Bet.BetType.ZERO);
        }};

        for (Bet.BetType dim : dims) {
            String betName = CasinoCore.betName(dim);
            List<Integer> degenerateValues = betScenary.get(dim);

            Integer attempts = 1000;
            Integer rounds = 3;
            Integer spins = 22;

            List<Integer> wins = new ArrayList<>();

            for (Integer a = 0; a < attempts; a++) {
                if (a % 100 == 0) {
                    Log.i("@CASINO_TEST", "iteration " + a);
                }

                Integer totalWins = 0;

                for (Integer r = 0; r < rounds; r++) {
                    for (Integer s = 0; s < spins; s++) {
                        // testSpin takes the running win count and returns the updated one, so
                        // totalWins builds up over all 66 spins of one attempt.
                        totalWins = rouletteSimulator.testSpin(totalWins, dim, degenerateValues);
                    }

                    LifeEngine.getSharedEngine(this).getSession().setRouletteNewValue(null);
                }

                wins.add(totalWins);
            }

            // Sorted ascending before the conversion; the logged average is the sum of the
            // percentages divided by attempts, so the order does not change it.
            Collections.sort(wins, (o1, o2) -> o1.compareTo(o2));

            List<String> ws = new ArrayList<>();
            Integer tws = 0;

            for (Integer w : wins) {
                Integer expectedSum = rounds * spins;
                Integer ww = w * 100 / expectedSum;

                ws.add(String.format("%d%%", ww));
                tws += ww;
            }

            // For example, percentages summing to 48500 over 1000 attempts log an average of
            // 48.5%.
            Log.i("@CASINO_TEST", String.format("^ %s \u2013 attempts: %d \u2013 avg: %f%%", betName, ws.size(), (float)tws / (float)attempts));
        }
    }

    /**
     * Jumps the wheel a full screen width to the left with a zero-length animation. Once layout
     * has given it a width, it slides in over 250 ms to a translationX of -0.93 times its width,
     * which is -930 for a 1000 px wheel.
     */
    private void animateWheelStartPosition() {
        ObjectAnimator cancelAnimator = ObjectAnimator.ofFloat(wheelView, "translationX", -Visuals.getScreenWidth());

        cancelAnimator.setDuration(0);
        cancelAnimator.start();

        // post waits until the view has been laid out, since getWidth returns 0 before the wheel
        // is measured.
        wheelView.post(() -> {
            ObjectAnimator startAnimator = ObjectAnimator.ofFloat(wheelView, "translationX", -wheelView.getWidth() * 0.93f);
            startAnimator.setDuration(250);
            startAnimator.start();
        });
    }

    /**
     * Besides the base class's own reasons, the screen reports busy whenever any chips are on the
     * table, so a bet that has not been played yet counts as work in progress.
     */
    @Override
    public boolean isBusy() {
        boolean isBusy = super.isBusy();

        if (!isBusy && rouletteSimulator.getCore().getTotalBet() > 0) {
            isBusy = true;
        }

        return isBusy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timing restarts on every resume and stops in onPause, so only foreground time is
        // counted; the current tutorial step is also shown again on return.
        _timing.start();
        showTutorialViewIfNeededWithDelay();
    }

    private void tuneStatusBar() {
        setupStatusBarAspect(statusBarPager, rootView);
        statusBarPager.setup(false);
    }

    private void configureRoulette() {
        rouletteSimulator = new RouletteSimulator(this);
        // Wheel animation is on by default when the preference has never been saved.
        rouletteSimulator.setAnimationEnabled(SharedPrefsHelper.getBoolean(this, "roulette_animation_enabled", true));

        // The same controller is the history list's adapter and is also handed to present, so the
        // simulator and historyRecycler share one instance.
        LastWinController controller = new LastWinController(this, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        historyRecycler.setLayoutManager(linearLayoutManager);
        historyRecycler.setAdapter(controller);

        rouletteSimulator.present(wheelView, clothView, betTableView, controller, this);

        // ChipAdapter is built over the simulator's own chip list and is also handed to clothView,
        // so the cloth and the chip strip share one adapter instance.
        chipAdapter = new ChipAdapter(this, this, rouletteSimulator, chipRecycler, rouletteSimulator.getChips());
        LinearLayoutManager chipLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        chipRecycler.setLayoutManager(chipLayoutManager);
        chipRecycler.setAdapter(chipAdapter);

        clothView.setChipAdapter(chipAdapter);
    }

    /**
     * Subscribes the bet labels and the three action buttons to the simulator. The format strings
     * receive the last or total bet value, and spin, reset and undo are always enabled or disabled
     * together.
     */
    private void configureBindings() {
        rouletteSimulator.addLastBetListener(lastBet -> {
            String lastBetString = String.format(getString(R.string.label_format_last_bet), lastBet);
            lastBetLabel.setText(lastBetString);
        });

        rouletteSimulator.addTotalBetListener(totalBet -> {
            String totalBetString = String.format(getString(R.string.label_format_total_bet), totalBet);
            totalBetLabel.setText(totalBetString);
        });

        rouletteSimulator.addButtonEnabledListener(enabled -> {
            spinButton.setEnabled(enabled);
            resetButton.setEnabled(enabled);
            undoButton.setEnabled(enabled);
        });
    }

    /**
     * Returns true when the session's limit is non-zero and this month's casino bills have already
     * reached it, and shows an alert whose button calls onBackButtonClicked; limit 5 with 5 bills
     * returns true, while a limit of 0 turns the check off. force selects the message: the reached
     * text after a finished bet, the tired text when a spin is attempted. Without a session it
     * returns false.
     */
    private boolean checkCasinoLimitesReached(boolean force) {
        Session session = LifeEngine.getSharedEngine(this).getSession();

        if (session != null) {
            int limit = session.casinoLimites(this);

            if (limit != 0 && limit <= session.getSettings().getCasinoBillsInMonth()) {
                showAlert(getString(R.string.alert_title_attention),
                        getString(force ? R.string.sidejob_limites_casino_reached : R.string.sidejob_limites_casino_tired),
                        getString(R.string.button_title_ok),
                        this::onBackButtonClicked, false
                );

                return true;
            }
        }

        return false;
    }

    @OnClick(R.id.spin_button)
    public void onSpinClicked() {
        if (isIgnoreTouch()) {
            return;
        }

        Session session = LifeEngine.getSharedEngine(this).getSession();

        if (session == null) {
            return;
        }

        if (checkCasinoLimitesReached(false)) {
            return;
        }

        // Chip selection is disabled before the spin starts. spin(null) leaves the profit to the
        // simulator, while spinForTutorial passes a fixed one.
        chipAdapter.disable();
        rouletteSimulator.spin(null);

        tutorialSpins++;

        // In free-game mode each accepted press counts one casino bill and one bet. The bill is
        // counted after the limit check, so with limit 5 the fifth spin still runs and the sixth
        // press is refused.
        if (TutorialManager.getSharedManager(this).isFreeGame()) {
            SessionSettings settings = LifeEngine.getSharedEngine(this).getSession().getSettings();
            settings.incrementCasinoBillsInMonth();
            settings.getCurrentJobStatistic().increaseCasinoBets();
        }
    }

    @OnClick(R.id.reset_button)
    public void onResetClicked() {
        rouletteSimulator.reset(true);
    }

    @OnClick(R.id.undo_button)
    public void onUndoClicked() {
        rouletteSimulator.undo();
    }

    /**
     * Before closing, the bets are cleared without the flag that the reset button passes, the
     * wheel delegate is removed, and a spin still running is ended through rotationDidEnd, so the
     * simulator's end-of-rotation handling still happens.
     */
    @Override
    public void finish() {
        checkStatusIfNeeded();

        rouletteSimulator.reset(false);
        rouletteSimulator.removeWheelDelegate();

        if (rouletteSimulator.hasActiveSpin) {
            rouletteSimulator.rotationDidEnd();
        }

        super.finish();
    }

    /**
     * The chip sound plays only for animated selections, not for selections made from code without
     * animation.
     */
    @Override
    public void chipDidSelectWithType(Chip chip, boolean animated) {
        rouletteSimulator.setChip(chip);

        if (animated) {
            AudioManager.getInstance(this).playChipHandleSound();
        }
    }

    /**
     * Tracks losing streaks for a refund offer. Until roulettePlayedGames exceeds GameManager's
     * wait count, each bet only raises the played count. After that, a loss adds one lose game and
     * the lost amount, and a win or zero profit clears both. When lose games reach the refund
     * count and a router exists, a forced warning is shown and the method returns before the
     * free-game limit check.
     */
    @Override
    public void finishBetWithProfit(double profit) {
        Session session = engine.getSession();
        if (session == null) {
            return;
        }

        SessionSettings settings = session.getSettings();

        // With wait count 3 and refund count 2, the first four bets only raise the played count to
        // 4, and two losses in a row from the fifth bet on bring up the warning on the second
        // loss.
        if (settings.getRoulettePlayedGames() > GameManager.getSharedManager().getCasinoLoseReturnWaitCount()) {
            if (profit < 0) {
                int games = settings.increaseRouletteLoseGames();
                settings.increaseRouletteLoseAmount(-profit);

                if (games >= GameManager.getSharedManager().getCasinoLoseRefundCount()) {
                    String note = getString(R.string.casino_refund_text);
                    Warning warning = new Warning(new Message(this, note), WarningType.WarningTypeReturnCasinoLose);
                    Router router = Router.getSharedRouter();

                    if (router != null) {
                        // Accept and cancel reset the same three counters to 0, so the refund
                        // cycle starts again from the wait period whichever button is pressed.
                        router.forceShowWarnings(warning, new BaseDialog.OnAcceptListener() {
                            @Override
                            public void onAcceptClick() {
                                settings.setRouletteLoseAmount(0);
                                settings.setRouletteLoseGames(0);
                                settings.setRoulettePlayedGames(0);
                            }

                            @Override
                            public void onCancelClick() {
                                settings.setRouletteLoseAmount(0);
                                settings.setRouletteLoseGames(0);
                                settings.setRoulettePlayedGames(0);
                            }
                        });
                        return;
                    }
                }
            } else {
                settings.setRouletteLoseAmount(0);
                settings.setRouletteLoseGames(0);
            }
        } else {
            settings.incrementRoulettePlayedGames();
        }

        // In free-game mode a finished bet checks the limit again with the reached message, so the
        // alert appears as soon as the last allowed spin has settled.
        if (TutorialManager.getSharedManager(this).isFreeGame()) {
            checkCasinoLimitesReached(true);
        }
    }

    @Override public void finishWheelAnimation() {}

    /**
     * Only the three spin-animation tutorial steps are finished here; the next step is then queued
     * through the delayed path.
     */
    @Override
    public void finishSpinAnimation() {
        String step = TutorialManager.getSharedManager(this).getCurrentStep();

        if (TutorialManager.STEPS.Companion.getCASINO_25_SPIN_ANIMATION().equals(step)
                || TutorialManager.STEPS.Companion.getCASINO_50_SPIN_ANIMATION().equals(step)
                || TutorialManager.STEPS.Companion.getCASINO_BLACK_SPIN_ANIMATION().equals(step)) {

            TutorialManager.getSharedManager(this).finishCurrentStep();
            showTutorialViewIfNeededWithDelay();
        }
    }

    @Override public void tapWithoutChips() {}

    /**
     * Runs after a spin's result enters the history. It scrolls to the newest cell at position 0,
     * selects the last placed chip again and queues the tutorial. It then covers the controls when
     * money is zero, and spends one pro spin when isCasinoPro holds but the pro product is not
     * owned.
     */
    @Override
    public void didInsertCell(View lastWinView) {
        historyRecycler.scrollToPosition(0);
        chipAdapter.selectChipWithTypeIfPossible(lastChipType);
        showTutorialViewIfNeededWithDelay();

        Session session = engine.getSession();

        if (session == null) {
            return;
        }

        if (session.getStat("money_stat").getValue(this) == 0) {
            for (View uiView : viewsToCover) {
                uiView.setVisibility(View.INVISIBLE);
            }

            lackMoneyView.setVisibility(View.VISIBLE);
        }

        if (!session.hasCasinoProProduct(this) && session.isCasinoPro(this)){
            // For example, 3 spins left becomes 2 and configureProButton redraws the badge; at 0
            // the button switches to its ad state.
            session.setProSpinsLeft(this, session.proSpinsLeft(this) - 1);
            configureProButton();
        }
    }

    /**
     * When every chip is disabled and the character's income is non-zero, an impossible-bet alert
     * is shown at most three times per screen instance. This never happens during casino tutorial
     * steps or in free-game mode.
     */
    @Override
    public void didPlaceChipWithType(ChipType type) {
        this.lastChipType = type;

        Session session = engine.getSession();

        if (chipAdapter.isAllChipsDisabled() && session != null && session.getCharacter().income(this) != 0) {
            String step = TutorialManager.getSharedManager(this).getCurrentStep();

            if (!TutorialManager.STEPS.Companion.isCasinoSteps(step) && !TutorialManager.getSharedManager(this).isFreeGame()) {
                if (impossibleBetCount < 3) {
                    impossibleBetCount++;
                    showAlert(getString(R.string.alert_title_warning), getString(R.string.alert_message_impossible_bet), getString(R.string.button_title_ok), false);
                }
            }
        }
    }

    /**
     * Returns null when no holder is laid out at that position, for example before the chip strip
     * is bound; callers must handle the null.
     */
    public View chipViewAtIndex(int index) {
        RecyclerView.ViewHolder holder = chipRecycler.findViewHolderForLayoutPosition(index);

        if (holder == null) {
            return null;
        }

        return holder.itemView;
    }

    /**
     * Picks the views a bet tutorial step spotlights: the BLACK or 25-to-36 field first, then the
     * chip at index 0, 3 or 4 when that chip's view exists. The V2 black step returns only its
     * field, and any other step returns null.
     */
    private List<View> viewsForStepStatus(String step) {
        if (TutorialManager.STEPS.Companion.getCASINO_BLACK_BET().equals(step)) {
            View chipView = chipViewAtIndex(0);

            if (chipView != null) {
                return new ArrayList<View>() {{
                    add(clothView.fieldViewForBetType(Bet.BetType.BLACK));
                    add(chipView);
                }};
            } else {
                return new ArrayList<View>() {{
                    add(clothView.fieldViewForBetType(Bet.BetType.BLACK));
                }};
            }
        } else if (TutorialManager.STEPS.Companion.getCASINO_V2_25_BLACK_BET().equals(step)) {
            return new ArrayList<View>() {{
                add(clothView.fieldViewForBetType(Bet.BetType.BLACK));
            }};
        } else if (TutorialManager.STEPS.Companion.getCASINO_25_BET().equals(step) || TutorialManager.STEPS.Companion.getCASINO_50_BET().equals(step)) {
            // Index 3 for the 25 step and 4 for the 50 step; selectChipForTutorial selects TYPE_4
            // and TYPE_5 for these same steps.
            View chipView = chipViewAtIndex(step.equals(TutorialManager.STEPS.Companion.getCASINO_25_BET()) ? 3 : 4);

            if (chipView != null) {
                return new ArrayList<View>() {{
                    add(clothView.fieldViewForBetType(Bet.BetType.FROM_25_TO_36));
                    add(chipView);
                }};
            } else {
                return new ArrayList<View>() {{
                    add(clothView.fieldViewForBetType(Bet.BetType.FROM_25_TO_36));
                }};
            }
        }

        return null;
    }

    /**
     * Places the tutorial's bet for the player on the same field that viewsForStepStatus
     * highlights for that step; any other step places nothing.
     */
    public void simulateBetForStepStatus(String step) {
        if (TutorialManager.STEPS.Companion.getCASINO_BLACK_BET().equals(step)) {
            clothView.simulateBetForType(Bet.BetType.BLACK);
        } else if (TutorialManager.STEPS.Companion.getCASINO_V2_25_BLACK_BET().equals(step)) {
            clothView.simulateBetForType(Bet.BetType.BLACK);
        } else if (TutorialManager.STEPS.Companion.getCASINO_25_BET().equals(step) || TutorialManager.STEPS.Companion.getCASINO_50_BET().equals(step)) {
            clothView.simulateBetForType(Bet.BetType.FROM_25_TO_36);
        }
    }

    /**
     * Spins with a fixed profit of +100 for a win or -100 otherwise, unlike onSpinClicked, which
     * passes null.
     */
    private void spinForTutorial(boolean win) {
        double profit = win ? 100 : -100;
        rouletteSimulator.spin(profit);
    }

    @Optional
    @OnClick(R.id.lack_money_donate)
    public void onLackMoneyDonateClicked() {
        // The controls come back only when showPurchases returns true; otherwise the lack-money
        // cover stays.
        if (showPurchases()) {
            for (View uiView : viewsToCover) {
                uiView.setVisibility(View.VISIBLE);
            }

            lackMoneyView.setVisibility(View.GONE);
        }
    }

    @Optional
    @OnClick(R.id.lack_money_ads)
    public void onLackMoneyAdsClicked() {
        // Unlike the donate path, the controls come back as soon as the ad is requested, whatever
        // the ad's outcome.
        engine.getAdsManager(this).showFreeMoneyAd(EScreenNames.CasinoLackMoney.getScreenName());

        for (View uiView : viewsToCover) {
            uiView.setVisibility(View.VISIBLE);
        }

        lackMoneyView.setVisibility(View.GONE);
    }

    /**
     * Blocks touches and preselects the step's chip at once. It then shows the step after 750 ms
     * for the bet and coin-pick steps, or after 150 ms for every other step; a null step takes the
     * 150 ms path.
     */
    private void showTutorialViewIfNeededWithDelay() {
        Session session = engine.getSession();

        if (session == null) {
            return;
        }

        String step = TutorialManager.getSharedManager(this).getCurrentStep();

        if (TutorialManager.STEPS.Companion.isCasinoSteps(step)) {
            touchGuard();
            selectChipForTutorial(step);
        }

        boolean overrideDelay = step != null && (
                step.equals(TutorialManager.STEPS.Companion.getCASINO_BLACK_BET()) ||
                        step.equals(TutorialManager.STEPS.Companion.getCASINO_25_BET()) ||
                        step.equals(TutorialManager.STEPS.Companion.getCASINO_V2_25_PICK_COIN()) ||
                        step.equals(TutorialManager.STEPS.Companion.getCASINO_V2_25_BLACK_BET()) ||
                        step.equals(TutorialManager.STEPS.Companion.getCASINO_50_BET())
        );

        rootView.postDelayed(this::showTutorialViewIfNeeded, overrideDelay ? 750 : 150);
    }

    /**
     * Runs when the delayed call fires and checks the current step again, since it may have moved
     * on in the meantime. Nothing is shown in free-game mode or outside casino steps, and
     * showIfNeeded is posted on casinoPro so it runs after the UI work already queued.
     */
    private void showTutorialViewIfNeeded() {
        TutorialManager tutorialManager = TutorialManager.getSharedManager(this);
        if (tutorialManager.isFreeGame()) {
            return;
        }

        String step = tutorialManager.getCurrentStep();

        if (!TutorialManager.STEPS.Companion.isCasinoSteps(step)) {
            return;
        }

        touchGuard();
        casinoPro.post(() -> TutorialManager.getSharedManager(this).showIfNeeded(this));
    }

    /**
     * Builds the overlay parameters for each casino step. Most completion blocks block touches
     * again and post showTutorialViewIfNeededWithDelay, chaining to the next step. CASINO_WINNING
     * lifts the touch guard before it continues, and CASINO_FINISH_BACK highlights the toolbar's
     * back button and leaves through onBackButtonClicked. Unknown steps get null.
     */
    @Override
    public TutorialParameters getParameters(String step) {
        TutorialParameters parameters = new TutorialParameters();

        if (TutorialManager.STEPS.Companion.getCASINO_BLACK_BET().equals(step) ||
                TutorialManager.STEPS.Companion.getCASINO_25_BET().equals(step) ||
                TutorialManager.STEPS.Companion.getCASINO_50_BET().equals(step) ||
                TutorialManager.STEPS.Companion.getCASINO_V2_25_BLACK_BET().equals(step)) {

            return betParams(parameters, step);
        } else if (TutorialManager.STEPS.Companion.getCASINO_V2_25_PICK_COIN().equals(step)) {
            // The pick-coin step spotlights the chip at index 3 and, on completion, selects TYPE_4
            // before moving on.
            View chipView = chipViewAtIndex(3);
            TutorialFocus focus = new TutorialFocus(chipView, chipView);

            parameters.setTutorialFocus(focus);
            parameters.setCompletionBlock(() -> {
                touchGuard();
                chipAdapter.selectChipWithTypeIfPossible(ChipType.TYPE_4);
                casinoPro.postDelayed(this::showTutorialViewIfNeededWithDelay, 150);
            });

            return parameters;
        } else if (TutorialManager.STEPS.Companion.getCASINO_BLACK_SPIN().equals(step) ||
                TutorialManager.STEPS.Companion.getCASINO_25_SPIN().equals(step) ||
                TutorialManager.STEPS.Companion.getCASINO_50_SPIN().equals(step)) {

            return spinParams(parameters, step);
        } else if (TutorialManager.STEPS.Companion.getCASINO_REVIEW().equals(step)) {
            parameters.setCompletionBlock(() -> {
                touchGuard();
                casinoPro.postDelayed(this::showTutorialViewIfNeededWithDelay, 100);
            });

            return parameters;
        } else if (TutorialManager.STEPS.Companion.getCASINO_WINNING().equals(step)) {
            parameters.setCompletionBlock(() -> {
                removeTouchGuard();
                casinoPro.postDelayed(this::showTutorialViewIfNeededWithDelay, 100);
            });

            return parameters;
        } else if (TutorialManager.STEPS.Companion.getCASINO_FINISH_BACK().equals(step)) {
            View toolbar = findViewById(R.id.toolbar);
            View backButton = toolbar.findViewById(R.id.back_button);
            TutorialFocus focus = new TutorialFocus(toolbar, backButton);

            parameters.setTutorialFocus(focus);
            parameters.setHighlightOnly(true);
            parameters.setCompletionBlock(() -> {
                touchGuard();
                onBackButtonClicked();
            });

            return parameters;
        }

        return null;
    }

    /**
     * Spotlights the spin button in highlight-only mode. Its completion forces a win only for the
     * 50 spin step, so the black and 25 spin steps end with a profit of -100.
     */
    public TutorialParameters spinParams(TutorialParameters parameters, String step) {
        TutorialFocus focus = new TutorialFocus(spinButton, spinButton);

        parameters.setTutorialFocus(focus);
        parameters.setHighlightOnly(true);
        parameters.setCompletionBlock(() -> {
            touchGuard();
            spinForTutorial(step.equals(TutorialManager.STEPS.Companion.getCASINO_50_SPIN()));
        });

        return parameters;
    }

    /**
     * Adds one focus for each view from viewsForStepStatus, two when the chip view exists. This
     * relies on that list being non-null and non-empty, which holds for the four steps that
     * getParameters sends here.
     */
    public TutorialParameters betParams(TutorialParameters parameters, String step) {
        parameters.setFillBorder(true);

        List<View> views = viewsForStepStatus(step);

        parameters.setFocuses(views.size() > 1 ? new ArrayList<TutorialFocus>() {{
            add(new TutorialFocus(views.get(0), views.get(0)));
            add(new TutorialFocus(views.get(1), views.get(1)));
        }} : new ArrayList<TutorialFocus>() {{
            add(new TutorialFocus(views.get(0), views.get(0)));
        }});

        parameters.setCompletionBlock(() -> {
            touchGuard();
            simulateBetForStepStatus(step);
            casinoPro.postDelayed(this::showTutorialViewIfNeededWithDelay, 100);
        });

        return parameters;
    }

    /**
     * Chip per step: TYPE_1 for the black bet, TYPE_4 for both 25 bets and TYPE_5 for the 50 bet;
     * other steps leave the selection unchanged.
     */
    private void selectChipForTutorial(String step) {
        if (TutorialManager.STEPS.Companion.getCASINO_BLACK_BET().equals(step)) {
            chipAdapter.selectChipWithTypeIfPossible(ChipType.TYPE_1);
        } else if (TutorialManager.STEPS.Companion.getCASINO_25_BET().equals(step)) {
            chipAdapter.selectChipWithTypeIfPossible(ChipType.TYPE_4);
        } else if (TutorialManager.STEPS.Companion.getCASINO_V2_25_BLACK_BET().equals(step)) {
            chipAdapter.selectChipWithTypeIfPossible(ChipType.TYPE_4);
        } else if (TutorialManager.STEPS.Companion.getCASINO_50_BET().equals(step)) {
            chipAdapter.selectChipWithTypeIfPossible(ChipType.TYPE_5);
        }
    }

    /**
     * Back is ignored during every casino tutorial step, whether it comes from the toolbar button
     * here or from the system key in onBackPressed.
     */
    @Optional
    @Override
    @OnClick(R.id.back_button)
    public void onBackButtonClicked() {
        TutorialManager tutorialManager = TutorialManager.getSharedManager(this);

        if (!TutorialManager.STEPS.Companion.isCasinoSteps(tutorialManager.getCurrentStep())) {
            super.onBackButtonClicked();
        }
    }

    @Override
    public void onBackPressed() {
        TutorialManager tutorialManager = TutorialManager.getSharedManager(this);

        if (!TutorialManager.STEPS.Companion.isCasinoSteps(tutorialManager.getCurrentStep())) {
            super.onBackPressed();
        }
    }

    /**
     * chipAdapter is null-checked before unregistering; the ads listener is removed and the exit
     * event is logged even when onCreate closed the screen early.
     */
    @Override
    protected void onDestroy() {
        if (chipAdapter != null) {
            chipAdapter.unregister();
        }
        engine.getAdsManager(this).removeListener(this);

        onExit();

        super.onDestroy();
    }

    /**
     * Empty hook called first in finish; subclasses can override it to act before the simulator is
     * reset.
     */
    protected void checkStatusIfNeeded() {}

    /**
     * Hands the cutout to the status bar and lifts guide by the safe bottom inset; a 48 px inset
     * gives guide a 48 px bottom margin.
     */
    @Override
    protected void adjustForInsets(DisplayCutout displayCutout) {
        statusBarPager.adjustForInsets(displayCutout);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)guide.getLayoutParams();
        params.bottomMargin = displayCutout.getSafeInsetBottom();

        guide.setLayoutParams(params);
    }

    /**
     * Recomputes the pro button, which in its ad state appears or hides as rewarded ads come and
     * go.
     */
    @Override
    public void onAvailabilityChanged(boolean available) {
        configureProButton();
    }

    /**
     * Rounds the collected milliseconds up to whole minutes, so 61000 ms logs 2 and 0 ms logs 0,
     * and sends them with the simulator's win amount cast to int.
     */
    private void onExit() {
        final int time = (int)Math.ceil(_timing.getTimePassed() / 1000.0 / 60.0);

        AnalyticsManager.getInstance().logEvent(this, HGAnalyticsEvents.CasinoExit, new HashMap<HGAnalyticsEventsParameters, Object>() {{
            put(HGAnalyticsEventsParameters.CasinoTime, time);
            put(HGAnalyticsEventsParameters.CasinoProfit, (int) rouletteSimulator.getValueProcessing().winAmount());
        }});
    }

    @Override
    public void onPause() {
        // Stops the timer before the base pause handling, so time spent in the background is not
        // counted.
        _timing.stop();
        super.onPause();
    }
}
