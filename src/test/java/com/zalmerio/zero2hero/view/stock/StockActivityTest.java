package com.zalmerio.zero2hero.view.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The stock exchange (opened by the game screen at 18 with a job): prices, deals and their limits. */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {
    private Context context;
    private LifeEngine engine;
    private Session session;

    @Before
    public void adultLifeWithAJob() throws Exception {
        reset(LifeEngine.class, "sharedEngine");
        // the app's singletons would keep receivers registered with an earlier test's application
        reset(PurchaseManager.class, "sharedManager");
        reset(AppConfigurator.class, "instance");
        context = RuntimeEnvironment.getApplication();
        engine = LifeEngine.getSharedEngine(context);
        engine.beginNewSessionWithName(context, "Ann", false, true, true);
        TutorialManager tutorial = TutorialManager.getSharedManager(context);
        for (int i = 0; i < 200 && !tutorial.isFreeGame(); i++) {
            tutorial.finishCurrentStep();
        }
        apply("job_stat", "job_stat_modifier_1_1");
        session = engine.getSession();
        session.getStat("age_stat").updateValue(context, 18 - session.getStat("age_stat").getValue(context));
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private void apply(String stat, String id) {
        engine.applyStatModifier(context, engine.getModifierWithIdentifier(id, stat), true);
    }

    private static StockActivity open() {
        StockActivity stock = Robolectric.buildActivity(StockActivity.class).setup().get();
        // the life's clock stands still, so only the exchange moves the money
        LifeEngine.getSharedEngine(stock).pause();
        idle(3000);
        return stock;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        view.performClick();
        idle(500);
    }

    private double money() {
        return session.getStat("money_stat").getValue(context);
    }

    private static ExchangeSimulator simulator(StockActivity stock) throws Exception {
        Field field = StockActivity.class.getDeclaredField("exchangeSimulator");
        field.setAccessible(true);
        return (ExchangeSimulator) field.get(stock);
    }

    private static StockExchangeDialog dialog(StockActivity stock) {
        return (StockExchangeDialog) stock.getFragmentManager().findFragmentByTag("dialog_stock_exchange");
    }

    @Test
    public void exchangeShowsThePriceOnTheGraphAndLegendAndThePriceMoves() {
        StockActivity stock = open();
        TextView price = stock.legendView.findViewById(R.id.mark_text);
        String first = price.getText().toString();
        assertFalse(first.isEmpty());
        assertFalse(((TextView) stock.legendView.findViewById(R.id.label_1)).getText().toString().isEmpty());
        idle(5000);
        assertNotEquals(first, price.getText().toString());
    }

    @Test
    public void aDealBoughtAndClosedChangesTheMoneyByItsIncome() throws Exception {
        StockActivity stock = open();
        double start = money();

        click(stock.buyButton);
        StockExchangeDialog dialog = dialog(stock);
        ((EditText) dialog.getView().findViewById(R.id.input)).setText("100");
        click(dialog.getView().findViewById(R.id.accept_button));
        engine.pause();
        assertEquals(start - 100, money(), 0);
        assertTrue(simulator(stock).isHasTransaction());

        idle(5000);
        click(stock.closeButton);

        assertFalse(simulator(stock).isHasTransaction());
        assertEquals(start + session.getExchangeIncome(), money(), 0.01);
        assertEquals(1, stock.historyRecycler.getAdapter().getItemCount());
    }

    @Test
    public void withoutMoneyNoDealOpensAndTheLackMoneyViewShows() {
        StockActivity stock = open();
        session.getStat("money_stat").updateValue(context, -money());

        click(stock.buyButton);
        StockExchangeDialog dialog = dialog(stock);
        click(dialog.getView().findViewById(R.id.max_button));
        assertEquals("0", ((EditText) dialog.getView().findViewById(R.id.input)).getText().toString());
        assertFalse(dialog.getView().findViewById(R.id.accept_button).isEnabled());
        click(dialog.getView().findViewById(R.id.cancel_button));

        click(stock.closeButton);
        assertEquals(View.VISIBLE, stock.lackMoneyView.getVisibility());
        assertEquals(View.INVISIBLE, stock.buyButton.getVisibility());
    }

    @Test
    public void monthlyLimitOfTheSideJobStopsNewDeals() {
        apply("sidejob_stat", "sidejob_stat_modifier_3");
        for (int i = 0; i < session.exchangeLimites(context); i++) {
            session.getSettings().incrementExchangeBillsInMonth();
        }
        StockActivity stock = open();

        click(stock.sellButton);

        assertNull(dialog(stock));
        assertTrue(stock.getFragmentManager().findFragmentByTag("dialog_alert") != null);
    }

    @Test
    public void aLossAsBigAsTheDepositClosesTheDeal() throws Exception {
        StockActivity stock = open();
        double start = money();
        click(stock.sellButton);
        StockExchangeDialog dialog = dialog(stock);
        ((EditText) dialog.getView().findViewById(R.id.input)).setText("50");
        click(dialog.getView().findViewById(R.id.accept_button));
        engine.pause();
        ExchangeSimulator simulator = simulator(stock);
        simulator.pause();

        // a sale loses when the price rises: here far beyond the deposit
        simulator.updatePrice(stock.legendView.getTransactionValue() + 1, stock.legendView.getTransactionValue());

        assertFalse(simulator.isHasTransaction());
        assertEquals(start - 50, money(), 0.01);
    }
}
