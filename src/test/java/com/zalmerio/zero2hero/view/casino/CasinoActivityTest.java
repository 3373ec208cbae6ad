/*
 * Checks the casino screen from a new life with a job and a finished tutorial. Chips tapped onto
 * the cloth take their stake from money_stat, undo and reset give it back, and a spin pays into
 * the life; limits, unaffordable chips, pro spins and bet geometry are checked as well. Every
 * screen test opens the casino through open, which pauses the life engine so only the casino
 * changes money, and advances time with idleFor on the main looper. The roulette simulator is read
 * through reflection, and the payout tests drive CasinoCore directly without a screen.
 */
package com.zalmerio.zero2hero.view.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.view.user.UserScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The money casino, from a life with a job: bets on the cloth, spins, refunds and the monthly limit. */
@RunWith(RobolectricTestRunner.class)
public class CasinoActivityTest {
    private Context context;
    private LifeEngine engine;
    private Session session;

    @Before
    public void newLifeWithAJob() throws Exception {
        // Stops the previous test's engine before its singleton field is cleared, so a fresh
        // engine is built for this test's application.
        UserScreens.stopEarlierEngine();
        reset(LifeEngine.class, "sharedEngine");
        // the app's singletons would keep receivers registered with an earlier test's application
        reset(PurchaseManager.class, "sharedManager");
        reset(AppConfigurator.class, "instance");
        context = RuntimeEnvironment.getApplication();
        engine = LifeEngine.getSharedEngine(context);
        engine.beginNewSessionWithName(context, "Ann", false, true, true);
        TutorialManager tutorial = TutorialManager.getSharedManager(context);
        // Finishes tutorial steps until the game is free; the cap of 200 keeps a tutorial that
        // never ends from hanging the test.
        for (int i = 0; i < 200 && !tutorial.isFreeGame(); i++) {
            tutorial.finishCurrentStep();
        }
        apply("job_stat", "job_stat_modifier_1_1");
        // Read after the setup; this is the session that money() and the assertions inspect.
        session = engine.getSession();
    }

    /**
     * Nulls a private static field by reflection; a wrong name throws NoSuchFieldException and
     * fails the setup.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private void apply(String stat, String id) {
        engine.applyStatModifier(context, engine.getModifierWithIdentifier(id, stat), true);
    }

    /**
     * setup takes the activity through create, start and resume. The 1000 ms idle lets posted
     * layout work run before the tests read view positions.
     */
    private static CasinoActivity open() {
        CasinoActivity casino = Robolectric.buildActivity(CasinoActivity.class).setup().get();
        // the life's clock stands still, so only the casino moves the money
        LifeEngine.getSharedEngine(casino).pause();
        idle(1000);
        return casino;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The 500 ms idle lets the work the click posts finish before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        idle(500);
    }

    private static RouletteSimulator simulator(CasinoActivity casino) throws Exception {
        Field field = CasinoActivity.class.getDeclaredField("rouletteSimulator");
        field.setAccessible(true);
        return (RouletteSimulator) field.get(casino);
    }

    private double money() {
        return session.getStat("money_stat").getValue(context);
    }

    /** A finger touches the cloth at (x, y) of the table, rests for a frame and lifts. */
    private static void touch(CasinoActivity casino, float x, float y) {
        // Both events share the down time, and the lift is stamped 100 ms later to match the idle
        // between them, with no modifier keys.
        long now = SystemClock.uptimeMillis();
        casino.clothView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(100);
        casino.clothView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    private static void tapField(CasinoActivity casino, Bet.BetType type) {
        View field = casino.clothView.fieldViewForBetType(type);
        // Touches the middle of the field in cloth coordinates; a field at x 100 with width 80 is
        // touched at x 140.
        touch(casino, field.getX() + field.getWidth() / 2f, field.getY() + field.getHeight() / 2f);
    }

    @Test
    public void chipsOnTheClothTakeTheirStakeAndUndoAndResetGiveItBack() {
        CasinoActivity casino = open();
        double start = money();

        // Each tap places the default chip of 1, so two taps cost 2.
        tapField(casino, Bet.BetType.RED);
        tapField(casino, Bet.BetType.FROM_1_TO_12);
        assertEquals(start - 2, money(), 0);
        assertEquals(context.getString(R.string.label_format_total_bet, 2), casino.totalBetLabel.getText().toString());
        assertTrue(casino.spinButton.isEnabled());

        // Undo returns only the last chip of 1, and reset returns the rest.
        click(casino.undoButton);
        assertEquals(start - 1, money(), 0);
        click(casino.resetButton);
        assertEquals(start, money(), 0);
        assertFalse(casino.spinButton.isEnabled());
    }

    @Test
    public void spinPaysTheWinIntoTheLifesMoneyAndBackLeavesTheCasino() throws Exception {
        CasinoActivity casino = open();
        double start = money();
        tapField(casino, Bet.BetType.RED);

        click(casino.spinButton);
        // 15 seconds of looper time lets the spin animation finish and the result be paid.
        idle(15000);

        CasinoCore core = simulator(casino).getCore();
        double win = core.getWinningAmount();
        assertTrue("a red chip of 1 pays 2 or nothing", win == 0 || win == 2);
        // A win of 2 leaves money at start + 1 and income at 1; a loss leaves start - 1 and income
        // at -1.
        assertEquals(start - 1 + win, money(), 0);
        assertEquals(win - 1, session.getRouletteIncome(), 0);
        // One round enters the history, and the table's bets are cleared after the spin.
        assertEquals(1, casino.historyRecycler.getAdapter().getItemCount());
        assertEquals(0, core.getTotalBet());

        casino.onBackPressed();
        assertTrue(casino.isFinishing());
    }

    @Test
    public void theBallTurnsAboutTheWheelsCentre() {
        CasinoActivity casino = open();
        // Turns the wheel to number 10, which gives the ball strip the animation checked below.
        casino.wheelView.rotateToNumber(10, false);

        // the ball's strip stands on the wheel's centre, at the middle of its bottom edge
        ViewGroup wheel = casino.wheelView.findViewById(R.id.wheel);
        // The ball's strip is the wheel's last child.
        View strip = wheel.getChildAt(wheel.getChildCount() - 1);
        ViewGroup.LayoutParams size = strip.getLayoutParams();
        Animation turn = strip.getAnimation();
        // Initialising with the strip and wheel sizes resolves any relative pivot values before
        // the matrix is taken.
        turn.initialize(size.width, size.height, wheel.getWidth(), wheel.getHeight());
        Transformation moved = new Transformation();
        turn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), moved);
        // The bottom middle of the strip. A rotation about that point maps it onto itself, within
        // one pixel.
        float[] centre = {size.width / 2f, size.height};
        moved.getMatrix().mapPoints(centre);
        assertEquals(size.width / 2f, centre[0], 1);
        assertEquals(size.height, centre[1], 1);
    }

    @Test
    public void chipsTheLifeCannotAffordAreDimmedAndRefused() {
        // updateValue adds the difference, leaving exactly 3; with 500 money it adds -497.
        session.getStat("money_stat").updateValue(context, 3 - money());
        CasinoActivity casino = open();

        // Adapter position 1 holds the chip of 5, which costs more than the 3 available and is
        // dimmed to half alpha.
        View chipOf5 = casino.chipRecycler.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(0.5f, chipOf5.getAlpha(), 0);
        click(chipOf5);
        tapField(casino, Bet.BetType.BLACK);
        // The refused chip leaves the chip of 1 selected, so the bet costs 1 and 3 - 1 = 2 remain.
        assertEquals("the chip of 1 stays selected", 2, money(), 0);
    }

    @Test
    public void monthlyLimitOfTheSideJobStopsTheSpin() throws Exception {
        apply("sidejob_stat", "sidejob_stat_modifier_3");
        // Counts casino bills up to the limit casinoLimites returns for this side job, so the next
        // spin would go over it.
        for (int i = 0; i < session.casinoLimites(context); i++) {
            session.getSettings().incrementCasinoBillsInMonth();
        }
        CasinoActivity casino = open();
        tapField(casino, Bet.BetType.ODD);
        double afterBet = money();

        click(casino.spinButton);

        // The spin never starts, the placed bet stays in place with money unchanged, and an alert
        // shows.
        assertFalse(simulator(casino).hasActiveSpin);
        assertEquals(afterBet, money(), 0);
        assertTrue(casino.getFragmentManager().findFragmentByTag("dialog_alert") != null);
    }

    @Test
    public void rewardedAdGivesTenProSpins() {
        CasinoActivity casino = open();
        // the ads stand-in starts as at the app's start
        ((ZTHApplication) RuntimeEnvironment.getApplication()).startInitialize(casino);
        idle(2000);
        assertEquals(View.VISIBLE, casino.casinoPro.getVisibility());

        click(casino.casinoPro);
        idle(2000);

        // One rewarded ad gives ten pro spins, shown on the badge.
        assertEquals(10, session.proSpinsLeft(context));
        assertEquals("10", casino.badge.getText().toString());
    }

    @Test
    public void aSureProbabilityMakesTheBallLandOnABetNumber() throws Exception {
        CasinoActivity casino = open();
        double start = money();
        tapField(casino, Bet.BetType.FROM_25_TO_36);

        // A probability of 100 makes the ball land on a bet number, here one of 25 to 36.
        simulator(casino).spin(100d);
        idle(15000);

        assertEquals("a dozen pays twice the stake on top of it", start + 2, money(), 0);
    }

    @Test
    public void edgesOfANumberCellBetOnASplitOrAStreet() throws Exception {
        CasinoActivity casino = open();
        // Number view 0 is the cell of number 1.
        View one = casino.betTableView.getNumberViews().get(0).itemView;
        float middle = one.getY() + one.getHeight() / 2f;

        // 2 px inside the right edge bets the split 1-2, and 2 px inside the left edge bets the
        // street 1, 2, 3.
        touch(casino, one.getX() + one.getWidth() - 2, middle);
        touch(casino, one.getX() + 2, middle);

        List<Bet> bets = simulator(casino).getCore().getBets();
        assertEquals(Bet.BetType.SPLIT, bets.get(0).getType());
        assertEquals(Arrays.asList(1, 2), bets.get(0).getNumbers());
        assertEquals(Bet.BetType.STREET, bets.get(1).getType());
        assertEquals(Arrays.asList(1, 2, 3), bets.get(1).getNumbers());
    }

    @Test
    public void topLeftCornersBetTheTrioWithZeroOrTheSixLine() throws Exception {
        CasinoActivity casino = open();
        View two = casino.betTableView.getNumberViews().get(1).itemView;
        View four = casino.betTableView.getNumberViews().get(3).itemView;

        touch(casino, two.getX() + 2, two.getY() + 2);
        touch(casino, four.getX() + 2, four.getY() + 2);

        List<Bet> bets = simulator(casino).getCore().getBets();
        assertEquals(Bet.BetType.STREET, bets.get(0).getType());
        assertTrue(bets.get(0).getNumbers().contains(1));
        assertFalse(bets.get(0).getNumbers().contains(3));
        assertEquals(Bet.BetType.SIXLINE, bets.get(1).getType());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), bets.get(1).getNumbers());
    }

    @Test
    public void payoutsFollowTheBetType() {
        // A core with a callback that returns null, needing no activity.
        CasinoCore core = new CasinoCore(context, (win, bet, number) -> null);
        Chip ten = new Chip("ic_chip_3", 10, ChipType.TYPE_3);
        core.addBet(new Bet(Bet.BetType.STRAIGHT_UP, ten, Collections.singletonList(17), null));
        core.addBet(new Bet(Bet.BetType.SPLIT, ten, Arrays.asList(17, 20), null));
        core.addBet(new Bet(Bet.BetType.COLUMN_3, ten, null, null));

        // 17 wins the straight-up at 36 x 10 = 360 and the split at 18 x 10 = 180; column 3 misses
        // because 17 leaves 2 mod 3.
        core.generateNumber(17);
        assertEquals(360 + 180, core.getTotalGeneratedWinningAmount(), 0);
        // 20 hits only the split, 36 hits only column 3 at 3 x 10, and 0 hits none.
        core.generateNumber(20);
        assertEquals(180, core.getTotalGeneratedWinningAmount(), 0);
        core.generateNumber(36);
        assertEquals(30, core.getTotalGeneratedWinningAmount(), 0);
        core.generateNumber(0);
        assertEquals(0, core.getTotalGeneratedWinningAmount(), 0);
    }

    @Test
    public void aProLifeLosingASpinLosesOnlyTheStake() {
        // Ten pro spins left do not change a loss: 20 misses the straight-up on 17 and pays
        // nothing.
        session.setProSpinsLeft(context, 10);
        CasinoCore core = new CasinoCore(context, (win, bet, number) -> null);
        core.addBet(new Bet(Bet.BetType.STRAIGHT_UP, new Chip("ic_chip_5", 100, ChipType.TYPE_5), Collections.singletonList(17), null));

        core.generateNumber(20);
        assertEquals(0, core.getTotalGeneratedWinningAmount(), 0);
    }
}
