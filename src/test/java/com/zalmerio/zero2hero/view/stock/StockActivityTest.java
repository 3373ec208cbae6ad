package com.zalmerio.zero2hero.view.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.game.GameScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The stock exchange, opened from the game screen at 18 with a job: prices, deals and their limits. */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {
    private Context context;
    private LifeEngine engine;
    private Session session;

    @Before
    public void adultLifeWithAJob() throws Exception {
        session = GameScreens.newLife("Ann");
        context = RuntimeEnvironment.getApplication();
        engine = LifeEngine.getSharedEngine(context);
        apply("job_stat", "job_stat_modifier_1_1");
        session.getStat("age_stat").updateValue(context, 18 - session.getStat("age_stat").getValue(context));
    }

    private void apply(String stat, String id) {
        engine.applyStatModifier(context, engine.getModifierWithIdentifier(id, stat), true);
    }

    /** Taps the exchange button of the game screen, and opens what it starts. */
    private StockActivity open() {
        Intent intent = new Intent(context, GameActivity.class).putExtra(GameActivity.EXTRA_NEW_GAME, false);
        ActivityController<GameActivity> game = GameScreens.open(GameActivity.class, intent);
        game.get().findViewById(R.id.stock).performClick();
        GameScreens.idle(1);
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(StockActivity.class.getName(), started.getComponent().getClassName());
        game.pause();
        StockActivity stock = GameScreens.open(StockActivity.class, started).get();
        play(1000);
        return stock;
    }

    private double money() {
        return session.getStat("money_stat").getValue(context);
    }

    private static ExchangeSimulator simulator(StockActivity stock) throws Exception {
        Field field = StockActivity.class.getDeclaredField("exchangeSimulator");
        field.setAccessible(true);
        return (ExchangeSimulator) field.get(stock);
    }

    /** Lets the screen draw its frames for the given time, one frame each 16 ms as a display does. */
    private static void play(int millis) {
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps buy or sell; the dialog that opens, if any. */
    private static StockExchangeDialog tap(StockActivity stock, View button) {
        button.performClick();
        play(1000);
        return (StockExchangeDialog) stock.getFragmentManager().findFragmentByTag("dialog_stock_exchange");
    }

    /** Types the volume into the dialog and accepts it; the money is taken at once. */
    private static void deal(StockActivity stock, View button, String volume) {
        StockExchangeDialog dialog = tap(stock, button);
        ((EditText) dialog.getView().findViewById(R.id.input)).setText(volume);
        dialog.getView().findViewById(R.id.accept_button).performClick();
    }

    @Test
    public void fromTheGameScreenTheExchangeShowsGraphAndLegendAndThePriceMoves() {
        StockActivity stock = open();
        TextView price = stock.legendView.findViewById(R.id.mark_text);
        String first = price.getText().toString();
        assertFalse(first.isEmpty());
        assertFalse(((TextView) stock.legendView.findViewById(R.id.label_1)).getText().toString().isEmpty());
        assertFalse(stock.graphView.getSeries().isEmpty());
        // a random walk may come back to where it was, so the legend is read along the way
        Set<String> shown = new HashSet<>(Collections.singleton(first));
        for (int t = 0; t < 5000; t += 250) {
            play(250);
            shown.add(price.getText().toString());
        }
        assertTrue(shown.size() > 1);
    }

    @Test
    public void aBuyAndASaleTakeTheDepositAndCloseWithItsIncome() throws Exception {
        StockActivity stock = open();
        for (View button : new View[]{stock.buyButton, stock.sellButton}) {
            double before = money();
            deal(stock, button, "100");
            assertEquals(before - 100, money(), 0);
            assertTrue(simulator(stock).isHasTransaction());
            assertEquals(String.format(stock.getString(R.string.label_format_simulator_deposit), 100.0),
                    stock.depositLabel.getText().toString());
            // too short a time for the price to move the deposit's worth, where the deal closes by itself
            play(300);

            double income = session.getExchangeIncome();
            before = money();
            stock.closeButton.performClick();
            assertFalse(simulator(stock).isHasTransaction());
            assertEquals(before + 100 + session.getExchangeIncome() - income, money(), 0.01);
            play(1000);
        }
        assertEquals(2, stock.historyRecycler.getAdapter().getItemCount());
    }

    @Test
    public void withoutMoneyNoDealOpensAndTheLackMoneyViewShows() {
        StockActivity stock = open();
        StockExchangeDialog dialog = tap(stock, stock.buyButton);
        // the life has spent all it had (the open dialog holds its clock)
        session.getStat("money_stat").updateValue(context, -money());
        dialog.getView().findViewById(R.id.max_button).performClick();
        assertEquals("0", ((EditText) dialog.getView().findViewById(R.id.input)).getText().toString());
        assertFalse(dialog.getView().findViewById(R.id.accept_button).isEnabled());
        dialog.getView().findViewById(R.id.cancel_button).performClick();
        play(300);

        // a close that leaves the life without money covers the trading controls
        stock.closeButton.performClick();
        assertEquals(View.VISIBLE, stock.lackMoneyView.getVisibility());
        assertEquals(View.INVISIBLE, stock.buyButton.getVisibility());
    }

    @Test
    public void withoutMoneyAVolumeTypedAboveTheIncomeLeavesAcceptOff() {
        StockActivity stock = open();
        StockExchangeDialog dialog = tap(stock, stock.buyButton);
        session.getStat("money_stat").updateValue(context, -money());
        EditText input = dialog.getView().findViewById(R.id.input);
        input.setText("100000");
        assertEquals("0", input.getText().toString());
        assertFalse(dialog.getView().findViewById(R.id.accept_button).isEnabled());
    }

    @Test
    public void theSideJobsMonthlyLimitStopsNewDeals() throws Exception {
        apply("sidejob_stat", "sidejob_stat_modifier_3");
        for (int i = 1; i < session.exchangeLimites(context); i++) {
            session.getSettings().incrementExchangeBillsInMonth();
        }
        StockActivity stock = open();
        deal(stock, stock.buyButton, "10");
        play(500);
        stock.closeButton.performClick();
        play(300);

        assertNull(tap(stock, stock.sellButton));
        assertNotNull(stock.getFragmentManager().findFragmentByTag("dialog_alert"));
    }

    @Test
    public void gainsAsBigAsTheDepositCloseTheDealAndReachTheExchangeGoal() throws Exception {
        StockActivity stock = open();
        for (int i = 0; i < 3; i++) {
            deal(stock, stock.buyButton, "400");
            ExchangeSimulator simulator = simulator(stock);
            // the price stands still while it is set to a gain beyond the deposit
            simulator.pause();
            double opened = stock.legendView.getTransactionValue();
            double before = money();
            simulator.updatePrice(opened + 1, opened);
            assertFalse(simulator.isHasTransaction());
            // the deposit comes back doubled, and the third deal's reaches the goal's 1000 and its reward
            assertEquals(before + 800 + (i == 2 ? 300 : 0), money(), 0.01);
            play(300);
        }
        assertEquals(1200, session.getExchangeIncome(), 0.01);
        assertTrue(session.getCharacter().getAchievementIdentifiers().contains("goal_exchange"));
    }
}
