/*
 * Runs one roulette table: it builds the chip set, turns cloth touches into bets, picks each
 * spin's result, animates the wheel and result number, and settles the round. present() must run
 * first, because it creates the value processor that charges bets (money stat or nominal stock)
 * and the CasinoCore that holds them. touchEnded() charges a bet and then adds it to the core;
 * undo() and reset() refund through the same processor. spin() chooses a number, sometimes biased
 * toward or away from the bet numbers, and rotates the wheel. The wheel then calls
 * rotationDidEnd(), which settles through the core, reports profit and clears the table for the
 * next round.
 */
package com.zalmerio.zero2hero.view.casino;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.CharacterCasinoState;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.EmptyAnimatorListener;
import com.zalmerio.zero2hero.util.Visuals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Serves as both the cloth's touch delegate and the wheel's delegate, so cloth taps and the end of
 * wheel rotation both call back into this object.
 */
public class RouletteSimulator implements ClothView.ClothTouchDelegate, WheelView.WheelViewControllerDelegate {

    /**
     * Last value sent to the button listeners; each listener added later gets this value straight
     * away.
     */
    private boolean buttonsEnabled;

    /**
     * Kept equal to the core's total through the listener set up in present().
     */
    private int totalBet;
    /**
     * Snapshot of totalBet taken when a spin starts; the loss amount and the profit (winning
     * amount minus lastBet) are measured against it.
     */
    private int lastBet;

    /**
     * Chip used for the next placed bet; setChip ignores null, so once a chip is chosen it can be
     * replaced but not cleared.
     */
    private Chip currentChip;
    private ValueProcessing valueProcessing;

    private ClothView clothView;
    private List<Chip> chips;

    private CasinoCore core;
    /**
     * Result of the latest spin or testSpin; rotationDidEnd reads it to fetch the matching number
     * view.
     */
    private int number;
    private RouletteSimulatorDelegate delegate;

    /**
     * Share of the wheel width by which the wheel slides left after a spin; a 400 px wheel moves
     * to -372.
     */
    public float Multiplier = 0.93f;

    private List<OnWinListener> onWinsListeners = new ArrayList<>();
    private List<BetListener> lastBetChangeListeners = new ArrayList<>();
    private List<BetListener> totalBetChangeListeners = new ArrayList<>();
    private List<ButtonEnabledListener> buttonEnabledChangeListeners = new ArrayList<>();

    /**
     * Set by makeBetAnalyticsParamters to "denomination:count" pairs joined by ';';
     * LastSpinBetsValue holds the sum of the bet amounts.
     */
    public String LastSpinBets = null;
    public Integer LastSpinBetsValue = null;
    private BetTableView betTableView;

    /**
     * True from the start of spin() until the wheel reports the end of rotation.
     */
    public boolean hasActiveSpin;

    private RouletteSimulatorTouchDelegate touchDelegate;
    private WheelView wheelView;
    private Context context;
    /**
     * Turns the slide animations in spin() and rotationDidEnd() on or off; the wheel's own
     * rotation gets the flag too.
     */
    private boolean animationEnabled;

    RouletteSimulator(Context context) {
        this.context = context;
    }

    /**
     * Buttons are disabled and chips are built before the value processor is chosen by casino
     * type. With no session the method returns before the core exists, and reset() and
     * rotationDidEnd() then return early.
     */
    void present(WheelView wheelView, ClothView clothView, BetTableView frameLayout, RouletteSimulatorDelegate delegate, RouletteSimulatorTouchDelegate touchDelegate) {
        this.clothView = clothView;
        this.delegate = delegate;
        this.touchDelegate = touchDelegate;
        this.betTableView = frameLayout;
        this.wheelView = wheelView;

        setButtonsEnabled(false);

        createChips();

        if (GameManager.getSharedManager().getCasino_type() == 0) {
            valueProcessing = new MoneyValueProcessing(context);
        } else {
            valueProcessing = new NominalsValueProcessing(context);
        }

        // Posted to the cloth's message queue, so setup runs after present() returns instead of
        // during it.
        clothView.post(() -> clothView.setup(this, this, frameLayout));

        LifeEngine engine = LifeEngine.getSharedEngine(context);
        Session session = engine.getSession();
        if (session == null) {
            return;
        }

        // Every win the core reports goes to setupWin; the lambda returns null because the
        // callback type expects a return value.
        core = new CasinoCore(context, (winningAmount, totalBet, winningNumber) -> {
            setupWin(winningAmount, totalBet, winningNumber);
            return null;
        });
        // Buttons follow the core's total: enabled while it is above zero, disabled at zero.
        core.addTotalBetListener(integer -> {
            setTotalBet(integer);
            setButtonsEnabled(integer > 0);
        });
        // Clears the previous round's bet and pushes 0 to the last-bet listeners.
        setLastBet(0);
    }

    /**
     * For the money casino the chip values depend on the truncated job_stat value. Each list is
     * written largest first and then reversed, so index 0 holds the smallest value. For example,
     * level 3 gives 10, 25, …, 2500, and chip 0 becomes "ic_chip_1" worth 10. The sticker casino
     * uses the casino manager's nominals in their given order and adds a shop chip at the end.
     */
    private void createChips() {
        List<Chip> chips = new ArrayList<>();
        LifeEngine engine = LifeEngine.getSharedEngine(context);
        Session session = engine.getSession();
        int casinoType = GameManager.getSharedManager().getCasino_type();
        List<Integer> denominations;
        if (casinoType == 0) {
            int levelCap = 0;
            // A session without a character leaves levelCap at 0, which selects the default list.
            if (session != null && session.getCharacter() != null) {
                levelCap = ((int) session.getStat("job_stat").getValue(context));
            }
            // Levels 3 and 4 share one list; any value outside 2–7, including 0 and 1, falls
            // through to the default list.
            switch (levelCap) {
                case 2: {
                    denominations = new ArrayList<Integer>() {{
                        add(1000);
                        add(500);
                        add(250);
                        add(100);
                        add(50);
                        add(25);
                        add(10);
                        add(5);
                    }};
                    break;
                }
                case 3:
                case 4: {
                    denominations = new ArrayList<Integer>() {{
                        add(2500);
                        add(1000);
                        add(500);
                        add(250);
                        add(100);
                        add(50);
                        add(25);
                        add(10);
                    }};
                    break;
                }
                case 5: {
                    denominations = new ArrayList<Integer>() {{
                        add(10000);
                        add(5000);
                        add(2500);
                        add(1000);
                        add(500);
                        add(250);
                        add(100);
                        add(50);
                    }};
                    break;
                }
                case 6: {
                    denominations = new ArrayList<Integer>() {{
                        add(25000);
                        add(10000);
                        add(5000);
                        add(2500);
                        add(1000);
                        add(500);
                        add(250);
                        add(100);
                    }};
                    break;
                }
                case 7: {
                    denominations = new ArrayList<Integer>() {{
                        add(100000);
                        add(50000);
                        add(25000);
                        add(10000);
                        add(5000);
                        add(2500);
                        add(1000);
                        add(500);
                    }};
                    break;
                }
                default: {
                    denominations = new ArrayList<Integer>() {{
                        add(500);
                        add(250);
                        add(100);
                        add(50);
                        add(25);
                        add(10);
                        add(5);
                        add(1);
                    }};
                    break;
                }
            }
            // After the reverse the values ascend, which gives the chip index order and the order
            // used in the analytics string.
            Collections.reverse(denominations);
        } else {
            denominations = new ArrayList<>();
            Collections.addAll(denominations, engine.getCasinoManager().getNominals());
        }
        // Decides both the image naming scheme and whether the shop chip is added.
        boolean newCasinoItems = GameManager.getSharedManager().getCasino_type() == 1;

        for (int i = 0; i < denominations.size(); i++) {
            Integer denomination = denominations.get(i);
            final String imageName = chipImageName(i, newCasinoItems);
            // The chip type is taken by position, so the number of denominations cannot be more
            // than the number of ChipType constants.
            chips.add(new Chip(imageName, denomination, ChipType.values()[i]));
        }
        if (newCasinoItems) {
            // A chip with denomination -1 and TYPE_GET is added after the value chips.
            chips.add(new Chip("chip_shop", -1, ChipType.TYPE_GET));
        }
        this.chips = chips;
    }

    /**
     * The new scheme is zero-based ("chip_0" for i = 0); the old scheme is one-based ("ic_chip_1"
     * for i = 0).
     */
    public String chipImageName(int i, boolean isNew) {
        if (isNew) {
            return String.format(Locale.ENGLISH, "chip_%d", i);
        } else {
            return String.format(Locale.ENGLISH, "ic_chip_%d", i + 1);
        }
    }

    /**
     * Counts bets by amount, keyed by the sticker nominals or by the chip values, and writes the
     * counts in that list's order. For example, chips 1 and 5 with bets 5, 5 and 1 give "1:1;5:2"
     * and a total of 11. An amount not in the list is counted but left out of the string. The
     * method also sets LastSpinBets and LastSpinBetsValue. The result flag is 1 only when the
     * winning amount is positive. The chip string is sent only for the sticker casino.
     */
    private HashMap<HGAnalyticsEventsParameters, Object> makeBetAnalyticsParamters(final Context context) {
        boolean lose = core.getWinningAmount() <= 0;
        double winAmount = lose ? 0 : core.getCleanWinningAmount();
        int winValue = (int) (core.getWinningAmount() - lastBet);
        final HashMap<Integer, Integer> chipToCount = new HashMap<>();
        ArrayList<Integer> chipByAsc = new ArrayList<>();
        boolean isStickers = GameManager.getSharedManager().getCasino_type() == 1;
        if (isStickers) {
            for (Integer e : LifeEngine.getSharedEngine(context).getCasinoManager().getNominals()) {
                chipByAsc.add(e);
                chipToCount.put(e, 0);
            }
        } else {
            for (Chip e : chips) {
                chipByAsc.add(e.getDenomination());
                chipToCount.put(e.getDenomination(), 0);
            }
        }
        int allBets = 0;
        for (Bet bet : core.getBets()) {
            int amount = bet.getBetAmount();
            allBets += amount;

            // An amount not seeded above starts its count at zero.
            Integer sc = chipToCount.get(amount);
            if (sc == null) {
                sc = 0;
            }
            chipToCount.put(amount, sc + 1);
        }
        StringBuilder sb = new StringBuilder();
        for (Integer e : chipByAsc) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(String.format(Locale.ENGLISH, "%d:%d", e, chipToCount.get(e)));
        }
        LastSpinBets = sb.toString();
        LastSpinBetsValue = allBets;
        final int betsTotal = allBets;
        return new HashMap<HGAnalyticsEventsParameters, Object>() {{
            put(HGAnalyticsEventsParameters.CasinoBetValue, betsTotal);
            if (isStickers) {
                put(HGAnalyticsEventsParameters.CasinoBetChips, LastSpinBets);
            }
            put(HGAnalyticsEventsParameters.CasinoResult, lose ? 0 : 1);
            put(HGAnalyticsEventsParameters.CasinoProfit, winValue);
        }};
    }

    /**
     * With animation on, the table and cloth slide back to x = 0, the wheel slides left by
     * Multiplier times its width, and the delegate hears finishWheelAnimation when that slide
     * ends. The rest shows the result number, settles and clears the round.
     */
    @Override
    public void rotationDidEnd() {
        hasActiveSpin = false;
        if (animationEnabled) {
            if (betTableView != null) {
                ObjectAnimator animatorB = ObjectAnimator.ofFloat(betTableView, "translationX", 0f);
                animatorB.setDuration(1000);
                animatorB.setInterpolator(new AccelerateInterpolator());
                animatorB.start();
                ObjectAnimator animatorF = ObjectAnimator.ofFloat(clothView, "translationX", 0f);
                animatorF.setDuration(1000);
                animatorF.setInterpolator(new AccelerateInterpolator());
                animatorF.start();
                ObjectAnimator animatorA = ObjectAnimator.ofFloat(wheelView, "translationX", -wheelView.getWidth() * Multiplier);
                animatorA.setDuration(1000);
                animatorA.setInterpolator(new AccelerateInterpolator());
                animatorA.addListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        delegate.finishWheelAnimation();
                    }
                });
                animatorA.start();
            }
        }

        // The core is null when present() found no session; the slide animations above still run
        // in that case.
        if (core == null) {
            return;
        }
        // Runs before any winning amount is read in the listener below, so those reads come after
        // this update.
        core.updateParams();
        AppCompatTextView numberView = betTableView.betViewWithNumber(number);
        clothView.addView(numberView);

        numberView.setScaleX(0);
        numberView.setScaleY(0);
        // The zero cell grows to 1.25; every other number grows to 1.75.
        float scale = number == 0 ? 1.25f : 1.75f;

        ObjectAnimator a1 = ObjectAnimator.ofFloat(numberView, "scaleX", scale);
        a1.setDuration(250);
        a1.setInterpolator(new AccelerateInterpolator());
        a1.start();
        ObjectAnimator a2 = ObjectAnimator.ofFloat(numberView, "scaleY", scale);
        a2.setDuration(250);
        a2.setInterpolator(new AccelerateInterpolator());
        a2.start();
        // The listener is added after start() but still fires, because the 250 ms scale-up has not
        // finished by then.
        a2.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Loss means a winning amount of 0 or less. With a bet of 100 and a winning amount
                // of 350, winValue is 250 and plusminus is the clean winning amount. With a
                // winning amount of 0, winValue and plusminus are both -100.
                boolean lose = core.getWinningAmount() <= 0;
                double plusminus = lose ? -lastBet : core.getCleanWinningAmount();
                int winValue = (int) (core.getWinningAmount() - lastBet);
                if (lose) {
                    AudioManager.getInstance(context).playLoseSound();
                } else {
                    AudioManager.getInstance(context).playWinSound();
                }
                LifeEngine engine = LifeEngine.getSharedEngine(context);
                Session session = engine.getSession();
                if (session == null) {
                    return;
                }

                // Built whenever a session exists, so LastSpinBets is updated even when the event
                // below is not logged.
                HashMap<HGAnalyticsEventsParameters, Object> params = makeBetAnalyticsParamters(context);

                // The spin event is skipped during the casino tutorial and is logged only for the
                // money casino.
                if (!TutorialManager.getSharedManager(context).isCurrentCasinoTutorial()) {
                    if (GameManager.getSharedManager().getCasino_type() == 0) {
                        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.CasinoSpin, params);
                    }
                }

                // Roulette income in the session accumulates the net result of each spin, losses
                // included.
                session.setRouletteIncome(context, (int) (session.getRouletteIncome() + winValue));
                // After a 1.5 s hold, the number view fades over 500 ms. At the same time it moves
                // down by 10% of the cloth height and shrinks to 0.3 scale.
                ObjectAnimator animator = ObjectAnimator.ofFloat(numberView, "alpha", 0f);
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.setStartDelay(1500);
                animator.start();
                animator.addListener(new EmptyAnimatorListener() {

                    // The delegate gets a fresh number view from the table, together with the
                    // spin's plus/minus and the core's bonus, while the one on the cloth fades.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (delegate != null) {
                            AppCompatTextView _numberView = betTableView.betViewWithNumber(number);
                            delegate.numberViewDidStartHiding(_numberView, plusminus, core.getWinningBonus());
                        }
                    }

                    // Once the fade ends, the view is removed, buttons and the cloth are
                    // re-enabled, and bets and caps are cleared. Only after that does the delegate
                    // get finishSpinAnimation and the profit.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        clothView.removeView(numberView);
                        setButtonsEnabled(true);
                        core.removeAllBets();
                        clothView.removeAllCaps();
                        clothView.setEnabled(true);
                        if (delegate != null) {
                            delegate.finishSpinAnimation();
                            delegate.rouletteFinishWithProfit(winValue);
                        }
                    }
                });
                int[] pos = new int[2];
                numberView.getLocationInWindow(pos);
                // Moves the number view back to its layout x position during the hide.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(numberView, "translationX", 0f);
                animatorX.setDuration(400);
                animatorX.setInterpolator(new AccelerateInterpolator());
                animatorX.setStartDelay(1500);
                animatorX.start();
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(numberView, "translationY", clothView.getHeight() * 0.1f);
                animatorY.setDuration(400);
                animatorY.setInterpolator(new AccelerateInterpolator());
                animatorY.setStartDelay(1500);
                animatorY.start();

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(numberView, "scaleX", 0.3f);
                animator2.setDuration(500);
                animator2.setStartDelay(1500);
                animator2.start();
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(numberView, "scaleY", 0.3f);
                animator3.setDuration(500);
                animator3.setStartDelay(1500);
                animator3.start();
            }
        });
    }

    /**
     * The cloth reports a tap with no chip; this is passed straight to the touch delegate.
     */
    @Override
    public void tapWithoutChips() {
        touchDelegate.tapWithoutChips();
    }

    /**
     * Returns false only when the new bet shares its position with another bet and a cap showing
     * the combined amount was drawn. Every other path returns true, including no selected chip and
     * a rejected charge.
     */
    @Override
    public boolean touchEnded(Bet.BetType type, List<Integer> numbers, ChipView chipView, Point position) {
        Chip chip = currentChip;
        if (chip == null) {
            return true;
        }
        // Copies the selected chip with the drop position and view, so each bet owns its own chip
        // instance.
        Chip item = Chip.chipWithChip(chip, position, chipView);
        Bet bet = new Bet(type, item, numbers, null);

        // The charge comes first and the core gets the bet only after it succeeds, so the money or
        // nominal stock stays in step with the core's bets. A rejected bet has its chip removed.
        if (!valueProcessing.makeBet(bet)) {
            bet.removeChip();
            return true;
        }
        core.addBet(bet);
        touchDelegate.didPlaceChipWithType(item.getType());
        // Two 25 chips on the same spot give a cap showing 50.
        List<Bet> linkedBets = core.betsWithChipPosition(position);
        if (linkedBets.size() > 1) {
            int betAmount = 0;
            for (Bet b : linkedBets) {
                betAmount += b.getBetAmount();
            }
            clothView.addCapWithBetAmt(betAmount, position);
            return false;
        }

        return true;
    }

    /**
     * Adjusts the favorable probability (null counts as 0) by payout ratio. betFactor is
     * potentialIncome divided by the total bet, truncated. dynamic = lim1 × betFactor / lim, and
     * the result is base + lim2 × (|base| / dynamic × (1 − dynamic)). Example: base 10, income
     * 300, total bet 100 (betFactor 3), lim1 0.2, lim 1 give dynamic 0.6. With lim2 1 the result
     * is 10 + 6.67 = 16.67. A pro session with bonus 10 adds 10% of that, for 18.33.
     */
    private double probabilityForPotentialIncome(int potentialIncome) {
        Double probability = GameManager.getSharedManager().favorableProbabilityForType(context, GameManager.SimulatorType.CASINO);
        if (probability == null) {
            probability = 0d;
        }
        int betFactor = (int) ((float) potentialIncome / core.getTotalBet());
        float filler = GameManager.getSharedManager().getRouletteLim();
        float rouletteLim1 = GameManager.getSharedManager().getRouletteLim1();
        float rouletteLim2 = GameManager.getSharedManager().getRouletteLim2();
        float bonus = GameManager.getSharedManager().getCasinoProbabilityBonus();
        LifeEngine engine = LifeEngine.getSharedEngine(context);
        Session session = engine.getSession();
        boolean isPro = session.isCasinoPro(context);
        float dynamic = (rouletteLim1 * betFactor) / filler;
        float base = probability.floatValue();
        probability = (double) (base + rouletteLim2 * (Math.abs(base) / dynamic * (1 - dynamic)));
        if (isPro) {
            probability += bonus / 100 * Math.abs(probability);
        }
        return probability;
    }

    /**
     * Locks the cloth, stores lastBet and sets this object as wheel delegate. It then picks the
     * result, updates free-game statistics, logs the spin, rotates the wheel and slides the views.
     */
    void spin(Double forcedProbability) {
        hasActiveSpin = true;
        clothView.setEnabled(false);
        setLastBet(totalBet);

        wheelView.setDelegate(this);

        Set<Integer> numbers = new HashSet<>(core.getBettingNumbers());
        Set<Integer> excluded = new HashSet<>(core.getNonBettingNumbers());
        Set<Integer> originalNumbers = new HashSet<>(numbers);
        Set<Integer> removedNumbers = new HashSet<>();

        LifeEngine engine = LifeEngine.getSharedEngine(context);
        Session session = engine.getSession();
        Map<Integer, Integer> betsPerNumber = session.rouletteBetsPerNumber();
        int potentialBet = 0;
        // Each straight-up or zero bet raises that number's count in the session's per-number map.
        // Once the count passes 3, the number is dropped from the favorable set for this spin.
        for (Bet bet : core.getBets()) {
            if (bet.getType() == Bet.BetType.STRAIGHT_UP || bet.getType() == Bet.BetType.ZERO) {
                if (!bet.getNumbers().isEmpty()) {
                    int number = bet.getNumbers().get(0);
                    betsPerNumber.put(number, betsPerNumber.containsKey(number) ? betsPerNumber.get(number) + 1 : 1);
                    if (betsPerNumber.get(number) > 3 && numbers.contains(number)) {
                        numbers.remove(number);
                        removedNumbers.add(number);
                        Log.i("Roulette Simulator", String.format("Number '%d' has been removed from `positiveNumbers` collection", number));
                    }
                }
            }
            // Potential income per bet is payout plus stake: denomination × type multiplier +
            // denomination.
            potentialBet += bet.getChip().getDenomination() * Bet.Companion.multiplierForType(bet.getType()) + bet.getChip().getDenomination();
        }

        // A caller-supplied probability skips the computed one.
        if (forcedProbability == null) {
            forcedProbability = probabilityForPotentialIncome(potentialBet);
        }

        // chance is 0–99. The result starts unbiased. Biasing happens only when the bets cover
        // some but not all of the 37 numbers.
        int chance = new Random().nextInt(100);
        int number = core.generateNumber(null);
        boolean special = false;
        if (numbers.size() > 0 && numbers.size() < 37) {
            if (!excluded.isEmpty()) {
                // A negative probability picks a random non-betting number when its truncated
                // magnitude is at least chance. For example, -30.7 becomes 30 and hits 31 of the
                // 100 chance values.
                if (forcedProbability.intValue() < 0 && (forcedProbability.intValue() * -1) >= chance) {
                    List<Integer> aivalues = new ArrayList<>(excluded);
                    number = core.generateNumber(aivalues.get(new Random().nextInt(excluded.size())));
                    special = true;
                }
            }
            if (!numbers.isEmpty()) {
                // A positive probability picks a random number from the favorable set, which
                // excludes the removed ones. For example, 25 hits 26 of the 100 chance values. The
                // two branches never both apply, because they need opposite signs.
                if (forcedProbability.intValue() > 0 && forcedProbability.intValue() >= chance) {
                    List<Integer> aivalues = new ArrayList<>(numbers);
                    number = core.generateNumber(aivalues.get(new Random().nextInt(numbers.size())));
                    special = true;
                }
            }
        }

        // Stored so rotationDidEnd can show this number once the wheel stops.
        this.number = number;
        double sum = core.getTotalGeneratedWinningAmount();
        boolean lose = sum <= 0;
        boolean isNumberRed = Bet.Companion.numbersWithType(Bet.BetType.RED).contains(number);
        // A result of zero or less is recorded as minus the stake, as in rotationDidEnd.
        double sbSum = lose ? -lastBet : sum;
        // In a free game, the sticker casino also updates the chip statistic; both casino types
        // update the value statistic.
        if (TutorialManager.getSharedManager(context).isFreeGame()) {
            if (GameManager.getSharedManager().getCasino_type() == 1) {
                LifeEngine lEngine = LifeEngine.getSharedEngine(context);
                Session s = lEngine.getSession();
                s.getSettings().getCurrentJobStatistic().updateCasinoChips(sbSum);
            }
            LifeEngine.getSharedEngine(context).getSession().getSettings().getCurrentJobStatistic().updateCasinoValue(sbSum);
        }
        // Any exception from formatting or logging is swallowed, so the spin continues.
        try {
            String message = String.format("Bet/Result: %d/%f | Lvl/iP/uP: %f/%f -> %f | G-ed: %d (%s)%s | Positive numbers: (%s)%s",
                    totalBet, sbSum, GameManager.getSharedManager().diffForType(GameManager.SimulatorType.CASINO), GameManager.getSharedManager().favorableProbabilityForType(context, GameManager.SimulatorType.CASINO), forcedProbability, number, isNumberRed ? "red" : "black", special ? " (special)" : "", TextUtils.join(",", originalNumbers), numbers.size() != originalNumbers.size() ? String.format(" excluding (%s)", TextUtils.join(",", removedNumbers)) : "" );
            LifeEngine.getSharedEngine(context).getSession().logMessage(message, "CASINO");
        } catch (Exception ignored) { }

        // The wheel calls rotationDidEnd on this object when it stops, because this object was set
        // as its delegate above.
        wheelView.rotateToNumber(number, animationEnabled);
        if (animationEnabled) {
            View container = ((View)wheelView.getParent());
            int offset = 0;
            // For the money casino the wheel is centered in its parent. A 1000 px parent and a 600
            // px wheel give an offset of 200; narrow screens cut that to 2. The sticker casino
            // keeps 0.
            if (GameManager.getSharedManager().getCasino_type() == 0) {
                offset = (container.getMeasuredWidth() - wheelView.getMeasuredWidth()) / 2;
                if (Visuals.isNarrow()) {
                    offset = (int) (offset * 0.01f);
                }
            }

            // Table and cloth slide right by the wheel width, 7% further on tablets.
            int moveX = wheelView.getWidth();
            if (Visuals.isTablet()) {
                moveX = (int) (moveX * 1.07f);
            }

            ObjectAnimator animatorB = ObjectAnimator.ofFloat(betTableView, "translationX", moveX);
            animatorB.setDuration(1000);
            animatorB.setInterpolator(new AccelerateInterpolator());
            animatorB.start();
            ObjectAnimator animatorF = ObjectAnimator.ofFloat(clothView, "translationX", moveX);
            animatorF.setDuration(1000);
            animatorF.setInterpolator(new AccelerateInterpolator());
            animatorF.start();
            ObjectAnimator animatorA = ObjectAnimator.ofFloat(wheelView, "translationX", offset);
            animatorA.setDuration(1000);
            animatorA.setInterpolator(new AccelerateInterpolator());
            animatorA.start();
        }
        // Buttons stay off until the result animation finishes.
        setButtonsEnabled(false);
    }

    /**
     * With restore set and a positive total, the stakes are refunded through the value processor
     * before the bets are cleared. Without restore the bets are simply cleared.
     */
    public void reset(boolean restore) {
        if (core == null) {
            return;
        }

        if (restore) {
            if (core.getTotalBet() > 0) {
                valueProcessing.restoreValue();
            }
        }
        core.removeAllBets();
        clothView.removeAllCaps();
        clothView.setEnabled(true);
    }

    /**
     * The refund happens before the core drops the bet. The cap is then recomputed: three 25 chips
     * on one spot leave a cap of 50 after an undo, and two leave one chip, so the cap is removed.
     */
    void undo() {
        Bet bet = core.getLastBet();
        if (bet == null) {
            return;
        }

        valueProcessing.undoBet(bet);

        core.removeLastBet();
        Point position = bet.getChip().getPosition();
        List<Bet> linkedBet = core.betsWithChipPosition(position);
        if (linkedBet.size() > 1) {
            int sum = 0;
            for (Bet b : linkedBet) {
                sum += b.getBetAmount();
            }
            clothView.addCapWithBetAmt(sum, position);
        } else {
            if (position != null) {
                clothView.removeCapForCenter(position);
            }
        }
        clothView.setEnabled(true);
    }

    /**
     * The add methods for last bet, total bet and button state pass the current value to the new
     * listener at once; win listeners hear only later wins.
     */
    void addLastBetListener(BetListener listener) {
        lastBetChangeListeners.add(listener);
        listener.onBetChange(lastBet);
    }

    void addOnWinListener(OnWinListener listener) {
        onWinsListeners.add(listener);
    }

    void addTotalBetListener(BetListener listener) {
        totalBetChangeListeners.add(listener);
        listener.onBetChange(totalBet);
    }

    void addButtonEnabledListener(ButtonEnabledListener listener) {
        buttonEnabledChangeListeners.add(listener);
        listener.onButtonEnabledChange(buttonsEnabled);
    }

    /**
     * Winnings are credited through the value processor before any win listener is notified.
     */
    private void setupWin(double winningAmount, double totalBet, int winningNumber) {
        valueProcessing.makeWin(winningAmount);
        for (OnWinListener listener : onWinsListeners) {
            listener.onWin(winningAmount, totalBet, winningNumber);
        }
    }

    private void setLastBet(int lastTotalBet) {
        lastBet = lastTotalBet;
        for (BetListener listener : lastBetChangeListeners) {
            if (listener != null) {
                listener.onBetChange(lastTotalBet);
            }
        }
    }

    /**
     * The parameter holds the enabled flag, not an amount.
     */
    private void setButtonsEnabled(boolean totalBet) {
        buttonsEnabled = totalBet;
        for (ButtonEnabledListener listener : buttonEnabledChangeListeners) {
            if (listener != null) {
                listener.onButtonEnabledChange(totalBet);
            }
        }
    }

    private void setTotalBet(int totalBet) {
        this.totalBet = totalBet;
        for (BetListener listener : totalBetChangeListeners) {
            if (listener != null) {
                listener.onBetChange(totalBet);
            }
        }
    }

    void removeWheelDelegate() {
        if (wheelView != null) {
            wheelView.setDelegate(null);
        }
    }

    /**
     * Simulates one spin without animation, logging or per-number removal. It refunds and clears
     * the current bets first. It then places a 1000-value chip on the given numbers, or on the bet
     * type's numbers when none are given. The bias uses the truncated probability. withBets goes
     * up by one when the result pays out. The result overwrites the stored number, and the test
     * bet is removed at the end.
     */
    Integer testSpin(Integer withBets, Bet.BetType betType, List<Integer> options) {
        reset(true);
        if (options == null || options.isEmpty()) {
            options = Bet.Companion.numbersWithType(betType);
        }
        int bank = 0;
        // The chip gets a view, because removing the bet afterwards detaches the chip's view.
        Chip chip = Chip.chipWithChip(new Chip("ic_chip_1", 1000, ChipType.values()[0]), null, new ChipView(context));
        // The bet goes to the core directly and is never charged through the value processor.
        final Bet bet = new Bet(betType, chip, options, null);
        core.addBet(bet);
        List<Integer> numbers = new ArrayList<>(core.getBettingNumbers());
        List<Integer> excluded = new ArrayList<>(core.getNonBettingNumbers());

        for (Bet e : core.getBets()) {
            bank += e.getChip().getDenomination() * Bet.Companion.multiplierForType(e.getType()) + e.getChip().getDenomination();
        }
        // Truncated to an int here, so 0.9 counts as 0 and skips biasing.
        int probability = (int)probabilityForPotentialIncome(bank);

        int chance = new Random().nextInt(100);
        int number = core.generateNumber(null);
        if (numbers.size() > 0 && numbers.size() < 37) {
            if (probability != 0) {
                if (excluded.size() > 0) {
                    if (probability < 0 && (probability * -1) >= chance) {
                        number = core.generateNumber(excluded.get(new Random().nextInt(excluded.size())));
                    }
                }
                if (probability > 0 && probability >= chance) {
                    number = core.generateNumber(numbers.get(new Random().nextInt(numbers.size())));
                }
            }
        }
        this.number = number;
        // Updated before reading the generated winning amount, which decides whether this run
        // counts as a win.
        core.updateParams();
        if (core.getTotalGeneratedWinningAmount() > 0) {
            withBets++;
        }
        core.removeAllBets();
        return withBets;
    }

    List<Chip> getChips() {
        return chips;
    }

    public CasinoCore getCore() {
        return core;
    }

    Chip getCurrentChip() {
        return currentChip;
    }

    int getTotalBet() {
        return totalBet;
    }

    public ValueProcessing getValueProcessing() {
        return valueProcessing;
    }

    /**
     * Null is ignored, so the previous chip stays selected.
     */
    public void setChip(Chip chip) {
        if (chip == null) {
            return;
        }
        this.currentChip = chip;
    }

    /**
     * The strategy for charging bets, refunding them, crediting wins and checking whether a chip
     * can be played, with one implementation per casino type.
     */
    interface ValueProcessing {
        boolean canMakeBets();

        boolean canMakeBet(int chipValue);

        boolean makeBet(Bet bet);

        void undoBet(Bet betRemove);

        void restoreValue();

        void makeWin(double val);

        double winAmount();
    }

    public interface BetListener {
        void onBetChange(Integer value);
    }

    public interface OnWinListener {
        void onWin(double winningAmount, double totalBet, int winningNumber);
    }

    public interface ButtonEnabledListener {
        void onButtonEnabledChange(boolean enabled);
    }

    /**
     * Callbacks for the result animation and the round's profit. The result calls start only when
     * a delegate is set, while finishWheelAnimation is called without a null check.
     */
    public interface RouletteSimulatorDelegate {
        void numberViewDidStartHiding(AppCompatTextView _numberView, Double plusminus, int rouletteBonus);

        void rouletteFinishWithProfit(double value);

        void finishWheelAnimation();

        void finishSpinAnimation();
    }

    public interface RouletteSimulatorTouchDelegate {
        void tapWithoutChips();

        void didPlaceChipWithType(ChipType type);
    }

    /**
     * Each bet uses up one unit of the character's nominal whose value equals the bet amount. used
     * counts the units taken this round by amount so they can be handed back, and bets sums the
     * amounts.
     */
    class NominalsValueProcessing implements ValueProcessing {

        HashMap<Integer, Integer> used = new HashMap<>();
        double bets;
        double winAmount;
        private Session session;
        private final Context context;

        NominalsValueProcessing(Context context) {
            this.context = context;
            LifeEngine engine = LifeEngine.getSharedEngine(context);
            session = engine.getSession();
        }

        @Override
        public boolean makeBet(Bet bet) {
            if (session != null) {
                // A bet is rejected if there is no nominal for its amount or the nominal's count
                // is zero.
                CharacterCasinoState.Nominal nominal = session.getCharacter().getCasinoState().getNominal(bet.getBetAmount());
                if (nominal != null) {
                    if (nominal.count > 0) {
                        nominal.count--;
                        Integer c = used.get(bet.getBetAmount());
                        if (c == null) {
                            c = 0;
                        }
                        bets += bet.getBetAmount();
                        used.put(bet.getBetAmount(), c + 1);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void makeWin(double val) {
            if (session != null) {
                if (val > 0) {
                    this.winAmount += val;
                    session.getStat("money_stat").updateValue(context, val);
                    session.logJobCasino((int) Math.round(val));
                }
                used.clear();
                bets = 0;
            }
        }

        @Override
        public void undoBet(Bet bet) {
            Integer c = used.get(bet.getBetAmount());
            if (c != null && c > 0) {
                c--;
                used.put(bet.getBetAmount(), c);
                bets -= bet.getBetAmount();
                session.getCharacter().getCasinoState().changeNominalWithCount(bet.getBetAmount(), 1);
            }
        }

        @Override
        public void restoreValue() {
            for (Integer key : used.keySet()) {
                Integer c = used.get(key);
                if (c != null) {
                    session.getCharacter().getCasinoState().changeNominalWithCount(key, c);
                }
            }
            bets = 0;
            used.clear();
        }


        @Override
        public boolean canMakeBets() {
            boolean canMakeBets = false;
            for (CharacterCasinoState.Nominal nominal: session.getCharacter().getCasinoState().getAllNominals()) {
                if (nominal.count > 0) {
                    canMakeBets = true;
                    break;
                }
            }
            return canMakeBets;
        }

        @Override
        public boolean canMakeBet(int value) {
            CharacterCasinoState.Nominal n = session.getCharacter().getCasinoState().getNominal(value);
            if (n == null) {
                return false;
            }
            return n.count > 0;
        }

        @Override
        public double winAmount() {
            return winAmount;
        }
    }

    /**
     * Bets are paid at once from the money stat; bets tracks the stake of the current round until
     * the win settles it.
     */
    class MoneyValueProcessing implements ValueProcessing {

        double bets = 0;
        double winAmount = 0;
        final Session session;
        Stat moneyStat;
        private final Context context;

        MoneyValueProcessing(Context context) {
            this.context = context;
            LifeEngine engine = LifeEngine.getSharedEngine(context);
            this.session = engine.getSession();
            if (session != null) {
                moneyStat = session.getStat("money_stat");
            }
        }

        @Override
        public boolean makeBet(Bet bet) {
            if (moneyStat == null) {
                return false;
            }
            // The bet is refused if money would go below zero; a bet equal to the balance is
            // accepted.
            if (moneyStat.getValue(context) - bet.getBetAmount() < 0) {
                return false;
            }

            double val = - bet.getBetAmount();
            bets += bet.getBetAmount();
            moneyStat.updateValue(context, val);
            return true;
        }

        @Override
        public void makeWin(double val) {
            moneyStat.updateValue(context, val);
            if (val > bets) {
                winAmount += val - bets;
            }
            int onlyWin = (int) Math.round(val - bets);

            LifeEngine engine = LifeEngine.getSharedEngine(context);
            Session session = engine.getSession();
            if (session != null) {
                session.logJobCasino(onlyWin);
            }
            bets = 0;
        }

        @Override
        public void undoBet(Bet bet) {
            bets -= bet.getBetAmount();
            moneyStat.updateValue(context, (double) bet.getBetAmount());
        }

        @Override
        public void restoreValue() {
            bets = 0;
            moneyStat.updateValue(context, (double) core.getTotalBet());
        }

        @Override
        public boolean canMakeBets() {
            return moneyStat.getValue(context) > 0;
        }

        @Override
        public boolean canMakeBet(int value) {
            double income = session.getCharacter().income(context) - getTotalBet();
            return moneyStat.getValue(context) > value && income > value;
        }

        @Override
        public double winAmount() {
            return winAmount;
        }
    }

    /**
     * Read by spin() and rotationDidEnd() to decide whether the views slide.
     */
    void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
}
