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

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** The money casino: bets on the cloth, spins, refunds and the monthly limit. */
@RunWith(RobolectricTestRunner.class)
public class CasinoActivityTest {
    private Context context;
    private Session session;

    @Before
    public void newLifeWithAJob() throws Exception {
        Field shared = LifeEngine.class.getDeclaredField("sharedEngine");
        shared.setAccessible(true);
        shared.set(null, null);
        context = RuntimeEnvironment.getApplication();
        LifeEngine engine = LifeEngine.getSharedEngine(context);
        engine.beginNewSessionWithName(context, "Ann", false, true, true);
        TutorialManager tutorial = TutorialManager.getSharedManager(context);
        for (int i = 0; i < 200 && !tutorial.isFreeGame(); i++) {
            tutorial.finishCurrentStep();
        }
        engine.applyStatModifier(context, engine.getModifierWithIdentifier("job_stat_modifier_1_1", "job_stat"), true);
        session = engine.getSession();
    }

    private CasinoActivity open() {
        ActivityController<CasinoActivity> controller = Robolectric.buildActivity(CasinoActivity.class).setup();
        idle(1);
        return controller.get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static RouletteSimulator simulator(CasinoActivity casino) {
        try {
            Field field = CasinoActivity.class.getDeclaredField("rouletteSimulator");
            field.setAccessible(true);
            return (RouletteSimulator) field.get(casino);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private double money() {
        return session.getStat("money_stat").getValue(context);
    }

    /** Taps the middle of the table field of the given type, as a finger would. */
    private static void tapField(CasinoActivity casino, Bet.BetType type) {
        View field = casino.clothView.fieldViewForBetType(type);
        float x = field.getX() + field.getWidth() / 2f;
        float y = field.getY() + field.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        casino.clothView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        casino.clothView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(1);
    }

    @Test
    public void chipOnTheClothTakesItsStakeAndResetGivesItBack() {
        CasinoActivity casino = open();
        double start = money();

        tapField(casino, Bet.BetType.RED);
        tapField(casino, Bet.BetType.FROM_1_TO_12);

        assertEquals(start - 2, money(), 0);
        assertEquals(context.getString(R.string.label_format_total_bet, 2), casino.totalBetLabel.getText().toString());
        assertTrue(casino.spinButton.isEnabled());

        casino.undoButton.performClick();
        assertEquals(start - 1, money(), 0);
        casino.resetButton.performClick();
        assertEquals(start, money(), 0);
        assertFalse(casino.spinButton.isEnabled());
    }

    @Test
    public void spinPaysTheWinIntoTheLifesMoneyAndAddsAHistoryRow() {
        CasinoActivity casino = open();
        double start = money();
        tapField(casino, Bet.BetType.RED);

        casino.spinButton.performClick();
        idle(15);

        CasinoCore core = simulator(casino).getCore();
        double win = core.getWinningAmount();
        assertTrue("a red chip of 1 pays 2 or nothing", win == 0 || win == 2);
        assertEquals(start - 1 + win, money(), 0);
        assertEquals(1, casino.historyRecycler.getAdapter().getItemCount());
        assertEquals(0, core.getTotalBet());
    }
}
