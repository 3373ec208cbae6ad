/*
 * Runs a live trading game on a scrolling price graph: a GraphController draws the prices that a
 * ValueGenerator produces, and the player opens a buy or sell deal against a deposit.
 * presentInView must run first. It fills the graph at once, then starts an animation loop in which
 * each finished segment calls didEndDrawingLine, which draws toward the next generated price.
 * While a deal is open, each animation frame calls updatePrice, which turns the price gap into a
 * running income and closes the deal when the gain or loss reaches the deposit. Registered
 * listeners are pushed the description, deposit, running income and open-deal flag whenever these
 * change.
 */
package com.zalmerio.zero2hero.view.stock;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.engine.session.SessionSettings;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.jjoe64.graphview.GraphView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ExchangeSimulator implements GraphController.GraphViewControllerDelegate {

    public interface DescriptionChangeListener {
        void onChange(String str);
    }

    public interface BDChangeListener {
        void onChange(Double bd);
    }

    public interface HasTrChangeListener {
        void onChange(Boolean tr);
    }

    // Delegate to send back a result of the simulation live session

    public interface ExchangeSimulatorDelegate {
        void transactionDidCloseWithAmount(Double amount, Double bonus, TransactionType type);
    }

    // Notified with the result of a closed transaction

    public interface ExchangeSimulatorChangesDelegate {
        void didCloseTransaction(double result);
    }

    // Type of transaction

    public enum TransactionType {
        ZHTransactionTypeDefault,
        ZHTransactionTypeBuy,
        ZHTransactionTypeSell
    }

    public enum PointerViewType {
        ZHPointerViewTypeDefault,
        ZHPointerViewTypeBuyTransaction,
        ZHPointerViewTypeSellTransaction
    }

    private GraphController graphViewController;

    /**
     * Each list is fed by the matching setter, which skips null entries when notifying.
     */
    private ArrayList<DescriptionChangeListener> dChangeListeners = new ArrayList<>();
    private ArrayList<BDChangeListener> openTransactionIncomeChangeListeners = new ArrayList<>();
    private ArrayList<BDChangeListener> depositChangeListeners = new ArrayList<>();
    private ArrayList<HasTrChangeListener> hasTransactionChangeListeners = new ArrayList<>();

    private ValueGenerator valueGenerator;
    private TransactionType type;
    /**
     * Running profit or loss of the open deal in money, built from a double, so the BigDecimal
     * carries that double's full binary expansion.
     */
    private BigDecimal openTransactionIncome;
    /**
     * Money taken from the money stat when a deal opens; it is added back together with the income
     * when the deal closes.
     */
    private BigDecimal deposit;
    private String transactionDescription;
    private ExchangeSimulatorDelegate delegate;
    private ExchangeSimulatorChangesDelegate changesDelegate;

    private boolean hasTransaction;
    private Context context;
    /**
     * Guards pause and resume so that repeating either call does nothing.
     */
    private boolean paused;


    ExchangeSimulator(Context context) {
        this.context = context;

        // Starting with zero values lets the add-listener methods push a current value straight
        // away.
        setTransactionDescription(context.getString(R.string.label_simulator_no_transaction));
        setOpenTransactionIncome(0.0);
        setDeposit(BigDecimal.ZERO);

        paused = false;
    }

    void presentInView(final Activity activity, final GraphController controller, final GraphView graphView) {
        graphViewController = controller;

        // Posted to the view so that it runs after layout, when the graph has a height for the
        // initial Y.
        Runnable drawer = new Runnable() {
            @Override
            public void run() {
                // clean may have dropped the controller before the posted runnable runs.
                if (graphViewController == null) return;

                graphViewController.configureWithDelegate(activity, graphView, ExchangeSimulator.this);

                valueGenerator = new ValueGenerator();
                valueGenerator.configureWithY(graphViewController.getInitialY());
                // These counters are static, so all generators share them; they are reset here for
                // each presentation.
                ValueGenerator.minusChange = 0;
                ValueGenerator.plusChange = 0;
                ValueGenerator.minusCount = 0;
                ValueGenerator.plusCount = 0;

                // Each forced call appends one point at once. With 20 steps, x moves 1.3 / 20 =
                // 0.065 per call, so going from x = 1 to 40 takes 600 calls.
                while (!controller.isFilled){
                    forceDrawNewLine();
                }

                // Starts the animated loop: when this segment ends, didEndDrawingLine draws the
                // next one.
                drawNewLine();
            }
        };
        graphView.post(drawer);
    }

    LegendView.PriceInfo getCurrentPriceInfo(){
        return graphViewController.getCurrentPriceInfo();
    }

    void openTransactionWithType(TransactionType trType, BigDecimal openDeposit, LegendView.PriceInfo info) {
        type = trType;

        if (info == null) return;

        String str = info.string;
        // The description always shows the price with a dot as the decimal mark, even when the
        // legend string uses a comma.
        if (str != null) str = str.replace(",", ".");

        PointerViewType viewType = (trType == TransactionType.ZHTransactionTypeBuy)
                ? PointerViewType.ZHPointerViewTypeBuyTransaction : PointerViewType.ZHPointerViewTypeSellTransaction;

        graphViewController.addTransactionPointerWithType(viewType, info);
        setTransactionDescription(String.format(context.getString((trType == TransactionType.ZHTransactionTypeBuy)
                ? R.string.label_format_simulator_desc_buy : R.string.label_format_simulator_desc_sell), str));

        setDeposit(openDeposit);

        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null) return;

        // The deposit leaves the money stat now; closeTransaction adds it back together with the
        // income.
        session.getStat("money_stat").updateValue(context, -openDeposit.doubleValue());

        Double diff;

        boolean tradingPro = session.isTradingPro(context);
        Double prob = GameManager.getSharedManager().favorableProbabilityForType(context, GameManager.SimulatorType.STOCK);
        if (prob == null) prob = 0d;
        float tradingProbBonus = GameManager.getSharedManager().getTradingProbabilityBonus();

        // Trading pros get the bonus as a percentage of the probability's size: a probability of
        // 40 with a bonus of 25 gives 40 + 0.25 × 40 = 50.
        if (tradingPro) {
            diff = prob + ((double) (tradingProbBonus / 100f) * Math.abs(prob));
        } else {
            diff = prob;
        }

        // During the tutorial's exchange steps the favorable probability is forced to 100.
        if (TutorialManager.STEPS.Companion.isExchangeSteps(
            TutorialManager.getSharedManager(context).getCurrentStep()
        )){
            diff = 100.0;
        }

        valueGenerator.setFavorableProbability(diff);
        valueGenerator.setBargainingPrice(info.value);
        valueGenerator.setType(trType);
        // The price counters restart here, so the log written at closing counts only this deal's
        // prices.
        valueGenerator.clearAmountOfSpecialPrices();
        valueGenerator.clearAmountOfPrices();

        // The monthly exchange count and the current job's bet count are raised only in the free
        // game.
        if (TutorialManager.getSharedManager(context).isFreeGame()){
            SessionSettings settings = LifeEngine.getSharedEngine(context).getSession().getSettings();
            settings.incrementExchangeBillsInMonth();
            settings.getCurrentJobStatistic().increaseExchangeBets();
        }

        setHasTransaction(true);
    }

    void closeTransaction() {
        // With no open deal nothing changes, so repeated calls do nothing.
        if (!hasTransaction || context == null) return;

        openTransactionIncome = new BigDecimal(Math.nextUp(openTransactionIncome.doubleValue()));

        if (!openTransactionIncome.equals(BigDecimal.ZERO)) {
            // oIncome keeps the income from before any bonus; the delegate receives it and the
            // bonus as separate values.
            BigDecimal oIncome = new BigDecimal(openTransactionIncome.toString());
            BigDecimal oDeposit = deposit;

            Session session = LifeEngine.getSharedEngine(context).getSession();
            if (session == null) return;

            double bonus = 0;
            // Only a positive income earned by a trading pro gets a bonus: an income of 20 with a
            // bonus factor of 0.1 becomes 22.
            if (session.isTradingPro(context) && oIncome.signum() == 1) {
                bonus = Math.nextUp(openTransactionIncome.floatValue() * GameManager.getSharedManager().getTradingBonus());
                setOpenTransactionIncome(openTransactionIncome.floatValue() + bonus);
            }

            // The deposit taken at opening comes back with the income: a deposit of 100 and an
            // income of 22 add 122 to money, and result is 122 − 100 = 22.
            BigDecimal amount = openTransactionIncome.add(deposit);

            Stat stat = session.getStat("money_stat");

            if (TutorialManager.getSharedManager(context).isFreeGame()){
                session.getSettings().getCurrentJobStatistic()
                        .updateExchangeValue(amount.doubleValue());
            }

            stat.updateValue(context, amount.doubleValue());

            double result = amount.doubleValue() - oDeposit.doubleValue();
            session.logJobExchange((int) result);
            // changesDelegate is called without a null check, so setChangesDelegate must have run
            // before a deal with a nonzero income closes.
            changesDelegate.didCloseTransaction(result);

            session.logMessage(String.format("Deposit: %f | Result: %f", oDeposit, amount), "EXCHANGE");
            final String logMessage = String.format("Result: %s | Lvl/iP.: %f/%f (specials: %d/%d) | Diff: %f | Type: %s",
                    openTransactionIncome.signum() < 0 ? "-" : "+",
                    GameManager.getSharedManager().diffForType(GameManager.SimulatorType.STOCK),
                    GameManager.getSharedManager().favorableProbabilityForType(context, GameManager.SimulatorType.STOCK),
                    valueGenerator.getAmountOfSpecialPrices(),
                    valueGenerator.getAmountOfPrices(),
                    openTransactionIncome.floatValue(),
                    valueGenerator.getType() == TransactionType.ZHTransactionTypeBuy ? "Buy" : "Sell");
            session.logMessage(logMessage, "EXCHANGE");
            Log.i("Exchange Simulator", logMessage);


            session.updateExchangeNewValue(openTransactionIncome.doubleValue());
            session.setExchangeIncome(context, session.getExchangeIncome() + openTransactionIncome.floatValue());

            if (delegate != null) {
                delegate.transactionDidCloseWithAmount(oIncome.doubleValue(), bonus, valueGenerator.getType());
            }

            setOpenTransactionIncome((double) 0);
            type = TransactionType.ZHTransactionTypeDefault;
        }

        // These steps run even when the income is zero: they clear the generator's deal settings,
        // the description, the deposit, the pointer and the open-deal flag.
        valueGenerator.setFavorableProbability(null);
        valueGenerator.setBargainingPrice(null);

        setTransactionDescription(context.getString(R.string.label_simulator_no_transaction));
        setDeposit(BigDecimal.ZERO);

        graphViewController.removeTransactionPointer();
        setHasTransaction(false);
    }

    public void resume(){
        if (!paused) return;
        paused = false;

        graphViewController.resumeAnimation();

    }

    public void pause(){
        if (paused) return;

        paused = true;

        graphViewController.pauseAnimation();
    }

    void clean(){
        // After this call, presentInView must run again before any drawing or deal method is used.
        graphViewController = null;
        valueGenerator = null;
    }

    void prepareForRenew(){
        // Settles any open deal before the animation stops.
        closeTransaction();
        pause();
    }

    private void drawNewLine() {
        // Animates toward the current pair, then generates the pair for the following segment.
        graphViewController.drawLineToY(valueGenerator.getPair());
        valueGenerator.generateNextPair(true);
    }

    private void forceDrawNewLine() {
        // Same order as drawNewLine, but the point is appended at once instead of animated.
        graphViewController.forceDrawLine(valueGenerator.getPair());
        valueGenerator.generateNextPair(true);
    }

    void setDelegate(ExchangeSimulatorDelegate delegate) {
        this.delegate = delegate;
    }

    void setChangesDelegate(ExchangeSimulatorChangesDelegate delegate){
        this.changesDelegate = delegate;
    }

    @Override
    public void didEndDrawingLine() {
        drawNewLine();
    }

    void addTransactionListener(DescriptionChangeListener listener) {
        // A new listener gets the current value at once, so it does not wait for the next change;
        // the other add methods do the same.
        dChangeListeners.add(listener);
        listener.onChange(transactionDescription);
    }

    private void setTransactionDescription(String transactionDescription) {
        this.transactionDescription = transactionDescription;

        for (DescriptionChangeListener l : dChangeListeners) {
            if (l != null) l.onChange(transactionDescription);
        }
    }

    void addDepositListener(BDChangeListener listener) {
        depositChangeListeners.add(listener);
        listener.onChange(deposit.doubleValue());
    }

    void addOTListener(BDChangeListener listener) {
        openTransactionIncomeChangeListeners.add(listener);
        listener.onChange(openTransactionIncome.doubleValue());
    }

    private void setOpenTransactionIncome(Double openTransactionIncome) {
        this.openTransactionIncome = new BigDecimal(openTransactionIncome);

        for (BDChangeListener l : openTransactionIncomeChangeListeners) {
            if (l != null) l.onChange(openTransactionIncome);
        }
    }

    void addHasTrL(HasTrChangeListener listener){
        hasTransactionChangeListeners.add(listener);
        listener.onChange(hasTransaction);
    }

    private void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;

        for (BDChangeListener l : depositChangeListeners) {
            if (l != null) l.onChange(deposit.doubleValue());
        }
    }

    @Override
    public void updatePrice(double iPrice, double tPrice) {
        // tPrice is 0 when the controller holds no deal price, so nothing is computed without an
        // open deal.
        if (tPrice == 0 || type == null) return;

        double diff = 0;
        // A buy gains as the price rises above the opening price; a sell gains as the price falls
        // below it.
        switch (type) {
            case ZHTransactionTypeDefault:
                break;
            case ZHTransactionTypeSell:
                diff = tPrice - iPrice;
                break;
            case ZHTransactionTypeBuy:
                diff = iPrice - tPrice;
                break;
        }

        // Example: buying at 1.2000 with the price at 1.2050 gives 0.005 × 1000 = 5. With a
        // deposit of 100, 50 exchange points and a multiplier of 1, the income is 5 × 2 × 1 = 10.
        diff = diff * 1000;

        double step = GameManager.getSharedManager().getExchangePoints();

        diff = diff * (deposit.doubleValue() / step) * GameManager.getSharedManager().getExchangeProfitMultiplier();

        setOpenTransactionIncome(diff);

        // Income is capped at plus or minus the deposit, and reaching either bound closes the deal
        // at once. A full loss adds −deposit + deposit = 0 back to money.
        if (diff > deposit.doubleValue()) {
            // Here the field is set directly, so income listeners may still hold the uncapped
            // value until closing sets the income to zero.
            openTransactionIncome = deposit;
            closeTransaction();
        } else if (diff < -deposit.doubleValue()) {
            setOpenTransactionIncome(-deposit.doubleValue());
            closeTransaction();
        }
    }

    boolean isHasTransaction() {
        return hasTransaction;
    }

    private void setHasTransaction(boolean hasTransaction) {
        this.hasTransaction = hasTransaction;

        for (HasTrChangeListener l : hasTransactionChangeListeners) {
            if (l != null) l.onChange(hasTransaction);
        }
    }

}
