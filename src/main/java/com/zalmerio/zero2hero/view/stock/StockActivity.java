/*
 * Runs the stock-exchange trading screen: it binds the layout and creates an ExchangeSimulator and
 * GraphController lazily on the first successful resume. Small listener classes push the
 * simulator's transaction, deposit, income and open-transaction changes into labels and buttons
 * through weak references. Activity pause and resume, plus a local resume broadcast, pause and
 * resume the simulator. Tutorial steps take over focus, block touches and drive buy and close
 * actions. A pro-mode icon is driven by purchases, remaining pro bets or a rewarded ad, and
 * analytics record entry, time spent and accumulated profit.
 */
package com.zalmerio.zero2hero.view.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.TextViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters;
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.util.TextViewExtensions;
import com.zalmerio.zero2hero.view.base.BadgeButton;
import com.zalmerio.zero2hero.view.base.activity.EScreenNames;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.casino.LastWinController;
import com.zalmerio.zero2hero.view.game.ExchangeLackMoneyView;
import com.zalmerio.zero2hero.view.game.StatusBarController;
import com.jjoe64.graphview.GraphView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own status-bar controller, trade-history delegate, tutorial parameter supplier,
 * ad-availability listener and simulator change delegate, so all callbacks land on this activity.
 */
public class StockActivity extends LifeActivity implements
  StatusBarController,
  LastWinController.LastWinViewControllerDelegate,
  TutorialManager.TutorialSupply,
  AdsManager.AdAvailabilityListener,
  ExchangeSimulator.ExchangeSimulatorChangesDelegate {

  @BindView(R.id.income_label)
  TextView incomeLabel;
  @BindView(R.id.income_pre)
  TextView incomePre;
  @BindView(R.id.close_button)
  TextButton closeButton;
  @BindView(R.id.buy_button)
  TextButton buyButton;
  @BindView(R.id.sell_button)
  TextButton sellButton;

  @BindView(R.id.lack_money)
  ExchangeLackMoneyView lackMoneyView;
  @BindView(R.id.badge)
  BadgeButton badge;

  @BindView(R.id.history_recycler)
  RecyclerView historyRecycler;
  @BindView(R.id.deposit_label)
  TextView depositLabel;
  @BindView(R.id.transaction_label)
  TextView transactionLabel;
  @BindView(R.id.graph)
  GraphView graphView;
  @BindView(R.id.legend_view)
  LegendView legendView;
  @BindView(R.id.guideline_v_left)
  Guideline leftGuideline;
  @BindView(R.id.guideline_v_right)
  Guideline rightGuideline;

  @BindView(R.id.stockPro)
  ImageView stockPro;

  /**
   * Created only in resumeStock, and only when the session and history list exist; set back to
   * null in finish.
   */
  private ExchangeSimulator exchangeSimulator;
  private GraphController graphController;
  /**
   * While true, dispatchTouchEvent swallows every touch, so the tutorial can run uninterrupted.
   */
  private boolean ignoreTouches = false;
  /**
   * Set by pauseStock and cleared by resumeStock after it has shifted startDate.
   */
  private Date pauseDate;
  private Date startDate;
  private LastWinController lastWinController;
  /**
   * Trading views hidden together when the balance reaches zero after a close, and shown again by
   * the lack-money buttons.
   */
  private List<View> viewsToCover;
  /**
   * An intent without "extra_resume" counts as false, so such a broadcast pauses the simulator.
   */
  private BroadcastReceiver resumeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      onResumeBroadcast(intent.getBooleanExtra("extra_resume", false));
    }
  };

  /**
   * Started in onResume and stopped in onPause, so onExit reports only time spent in the
   * foreground.
   */
  private AnalyticsManager.TimeAggregator _timing;

  @Override
  public String name() {
    return EScreenNames.Exchange.getScreenName();
  }

  @Override
  public boolean isTrackTime() {
    return EScreenNames.Exchange.isTracking();
  }

  /**
   * Holds the label and context weakly; once either has been collected, updates are silently
   * dropped.
   */
  private static class TransactionListener implements ExchangeSimulator.DescriptionChangeListener {

    WeakReference<TextView> transactionRef;
    WeakReference<Context> contextRef;

    TransactionListener(TextView v, Context c) {
      transactionRef = new WeakReference<>(v);
      contextRef = new WeakReference<>(c);
    }

    @Override
    public void onChange(String value) {
      TextView transaction = transactionRef.get();
      Context context = contextRef.get();
      if (transaction == null || context == null) {
        return;
      }
      transaction.setText(String.format(context.getString(R.string.label_format_simulator_transaction), value));
    }
  }

  /**
   * Despite its field name, this holds the deposit label and formats the deposit value into it.
   */
  private static class DepositListener implements ExchangeSimulator.BDChangeListener {
    WeakReference<TextView> transactionRef;
    WeakReference<Context> contextRef;

    DepositListener(TextView v, Context c) {
      transactionRef = new WeakReference<>(v);
      contextRef = new WeakReference<>(c);
    }

    @Override
    public void onChange(Double value) {
      TextView deposit = transactionRef.get();
      Context context = contextRef.get();
      if (deposit == null || context == null) {
        return;
      }
      deposit.setText(String.format(context.getString(R.string.label_format_simulator_deposit), value));
    }
  }

  /**
   * Colours the income by sign: 5.0 turns light green, -2.0 turns red and exactly 0 turns white.
   */
  private static class OTListener implements ExchangeSimulator.BDChangeListener {
    WeakReference<TextView> transactionRef;
    WeakReference<Context> contextRef;

    OTListener(TextView v, Context c) {
      transactionRef = new WeakReference<>(v);
      contextRef = new WeakReference<>(c);
    }

    @Override
    public void onChange(Double value) {
      TextView income = transactionRef.get();
      Context context = contextRef.get();
      if (income == null || context == null) {
        return;
      }
      income.setText(String.format(context.getString(R.string.label_format_simulator_income), value));
      if (value > 0) {
        income.setTextColor(context.getResources().getColor(R.color.light_green));
      } else if (value < 0) {
        income.setTextColor(context.getResources().getColor(R.color.bet_red));
      } else {
        income.setTextColor(context.getResources().getColor(R.color.white));
      }
    }
  }

  /**
   * While a transaction is open (true), only Close is enabled; otherwise Buy and Sell are enabled
   * and Close is not. Nothing changes if any button has been collected.
   */
  private static class HasTrL implements ExchangeSimulator.HasTrChangeListener {

    WeakReference<TextButton> closeButtonRef;
    WeakReference<TextButton> buyButtonRef;
    WeakReference<TextButton> sellButtonRef;

    HasTrL(TextButton closeButton, TextButton buyButton, TextButton sellButton) {
      closeButtonRef = new WeakReference<>(closeButton);
      buyButtonRef = new WeakReference<>(buyButton);
      sellButtonRef = new WeakReference<>(sellButton);
    }

    @Override
    public void onChange(Boolean value) {
      TextButton closeButton = closeButtonRef.get();
      TextButton buyButton = buyButtonRef.get();
      TextButton sellButton = sellButtonRef.get();
      if (closeButton == null || buyButton == null || sellButton == null) {
        return;
      }
      closeButton.setEnabled(value);
      buyButton.setEnabled(!value);
      sellButton.setEnabled(!value);
    }
  }

  /**
   * Auto-size range for the two-line button labels: 1 to 14 sp in 1 sp steps.
   */
  private static final int MIN_FONT_SIZE = 1;
  private static final int MAX_FONT_SIZE = 14;
  private static final int FONT_GRANULARITY = 1;

  /**
   * Running sum of every profit passed to didCloseTransaction; reported truncated to int on exit.
   */
  private double profit;
  /**
   * Close starts disabled because no transaction exists until HasTrL reports one. A null session
   * returns early, before the receiver, ad listener and analytics are set up.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    _timing = new AnalyticsManager.TimeAggregator();
    setContentView(R.layout.activity_stock);
    ButterKnife.bind(this);
    testStatusBar();
    titleText.setText(R.string.navigation_title_exchange_market);
    TextViewExtensions.Companion.makeDefaultShadow(titleText);
    closeButton.setEnabled(false);
    startDate = new Date();
    Session session = engine.getSession();
    if (session == null) {
      return;
    }

    configureProButton();

    // Strip the value placeholder (with an optional currency sign) from the income caption
    CharSequence charSequence = incomePre.getText();
    if (charSequence != null ) {
      StringBuilder sb = new StringBuilder(charSequence);
      // Only the first match of each pattern is removed. The currency forms go before the bare
      // "%s", so "Income: %s$" becomes "Income: " rather than leaving a stray "$".
      int index = sb.indexOf("%s$");

      if (index != -1) {
        sb.replace(index, index + 3,"");
      }

      index = sb.indexOf("$%s");
      if (index != -1) {
        sb.replace(index, index + 3,"");
      }

      index = sb.indexOf("$ %s");
      if (index != -1) {
        sb.replace(index, index + 4,"");
      }

      index = sb.indexOf("%s $");
      if (index != -1) {
        sb.replace(index, index + 4,"");
      }

      index = sb.indexOf("%s");
      if (index != -1) {
        sb.replace(index, index + 2,"");
      }
      incomePre.setText(sb);
    }

    // These views are hidden by closeTransaction when money runs out.
    viewsToCover = new ArrayList<>();
    viewsToCover.add(transactionLabel);
    viewsToCover.add(incomeLabel);
    viewsToCover.add(incomePre);
    viewsToCover.add(depositLabel);
    viewsToCover.add(closeButton);
    viewsToCover.add(buyButton);
    viewsToCover.add(sellButton);
    viewsToCover.add(historyRecycler);

    onResumeBroadcast(engine.isResumed());

    // Unregistered in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(
      resumeReceiver, new IntentFilter("com.zalmerio.zero2hero.RESUME")
    );

    // Availability changes call onAvailabilityChanged, which redraws the pro icon.
    engine.getAdsManager(this).addRewardedAdAvailabilityListener(this);

    // Two lines plus uniform auto-size let long localized labels shrink to fit instead of being
    // cut off.
    closeButton.label.setLines(2);
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
      closeButton.label, MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY, TypedValue.COMPLEX_UNIT_SP
    );
    buyButton.label.setLines(2);
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
      buyButton.label, MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY, TypedValue.COMPLEX_UNIT_SP
    );
    sellButton.label.setLines(2);
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
      sellButton.label, MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY, TypedValue.COMPLEX_UNIT_SP
    );

    // Counts exchange launches for the current job statistic only in free-game mode.
    if (TutorialManager.getSharedManager(this).isFreeGame()) {
      LifeEngine.getSharedEngine(this).getSession().getSettings().getCurrentJobStatistic().increaseExchangeLaunch();
    }

    // Paired with the StockExit event that onExit logs.
    AnalyticsManager.getInstance().logEvent(this, HGAnalyticsEvents.StockEnter, null);
  }

  /**
   * Chooses one of three states. An owned trading-pro product shows the boost icon with no badge.
   * Remaining pro bets (e.g. 3) show the boost icon with a badge reading "3". Otherwise the ad
   * icon appears, visible only while a rewarded ad is available. showAd records which state was
   * chosen.
   */
  private void configureProButton() {
    Session session = engine.getSession();
    if (session == null) {
      return;
    }
    if (session.hasTradingProProduct(this)) {
      stockPro.setVisibility(View.VISIBLE);
      stockPro.setImageResource(R.drawable.ic_boost_percent);
      showAd = false;
      badge.setVisibility(View.INVISIBLE);
    } else if (session.proBetsLeft(this) > 0) {
      stockPro.setVisibility(View.VISIBLE);
      stockPro.setImageResource(R.drawable.ic_boost_percent);
      showAd = false;
      badge.setBadgeNum(String.valueOf(session.proBetsLeft(this)));
      badge.setBadgeBackgroundResource(R.drawable.ic_boost_badge);
      badge.setVisibility(View.VISIBLE);
    } else {
      stockPro.setImageResource(R.drawable.ic_boost_ad);
      showAd = true;
      badge.setVisibility(View.INVISIBLE);
      boolean isRewardedAvailable = engine.getAdsManager(this).isRewardedAdAvailable();
      stockPro.setVisibility(isRewardedAvailable ? View.VISIBLE : View.INVISIBLE);

    }
  }

  /**
   * Written only by configureProButton; when false, taps on the pro icon are ignored.
   */
  private boolean showAd;

  /**
   * Only reacts in the ad state. The reward grants 10 pro bets, and configureProButton is handed
   * to the ads manager as a second callback so the icon can be redrawn.
   */
  @OnClick(R.id.stockPro)
  public void onProClicked() {
    if (!showAd) {
      return;
    }
    // Show ad to give 10 pro bets
    Runnable rewardCallback = () -> {
      Session session = engine.getSession();
      if (session == null) {
        return;
      }
      session.setProBetsLeft(this, 10);
    };
    engine.getAdsManager(this).showProSimulatorRewardedAd(rewardCallback, this::configureProButton,
      AdsManager.AdType.PRO_STOCK,
      EScreenNames.Exchange.getScreenName()
    );
  }

  private void testStatusBar() {
    setupStatusBarAspect(statusBarPager, rootView);
    statusBarPager.setup(false);
  }

  /**
   * Narrows the content area to lie between 12% and 88% of the width.
   */
  private void tuneForTablets() {
    leftGuideline.setGuidelinePercent(0.12f);
    rightGuideline.setGuidelinePercent(0.88f);
  }

  /**
   * Reduces to super.isBusy() || an open transaction exists.
   */
  @Override
  public boolean isBusy() {
    boolean isBusy = super.isBusy();
    return !isBusy && exchangeSimulator.isHasTransaction() || isBusy;
  }

  /**
   * A limit of 0 means unlimited. With limit 5 and 5 bills this month the alert shows and returns
   * true; with 4 bills it returns false. The alert's OK button leaves the screen. The flag picks
   * the "reached" or "tired" message.
   */
  private boolean checkExchangeLimitesReached(boolean limitReached) {
    Session session = LifeEngine.getSharedEngine(this).getSession();
    if (session != null) {
      int exchangeLimites = session.exchangeLimites(this);
      if ((exchangeLimites != 0) && (exchangeLimites <= session.getSettings().getExchangeBillsInMonth())) {
        showAlert(
          getString(R.string.alert_title_attention),
          getString(limitReached ? R.string.sidejob_limites_exchange_reached : R.string.sidejob_limites_exchange_tired),
          getString(R.string.button_title_ok),
          this::onBackPressed,
          false
        );

        return true;
      }
    }

    return false;
  }

  /**
   * The tutorial check is posted 300 ms later on the buy button, after the simulator and graph
   * have been resumed.
   */
  @Override
  protected void onResume() {
    super.onResume();
    _timing.start();

    resumeStock();

    buyButton.postDelayed(this::showTutorialViewIfNeeded, 300);
  }

  /**
   * Back is disabled during exchange tutorial steps; the EXCHANGE_BACK step leaves through its own
   * completion block instead.
   */
  @Override
  public void onBackButtonClicked() {
    String currentStep = TutorialManager.getSharedManager(this).getCurrentStep();
    if (TutorialManager.STEPS.Companion.isExchangeSteps(currentStep)) {
      return;
    }
    super.onBackButtonClicked();
  }

  /**
   * historyRecycler becomes null in finish, so this guard stops a finishing screen from rebuilding
   * the simulator.
   */
  private void resumeStock() {
    if (historyRecycler == null || engine.getSession() == null) {
      return;
    }

    if (graphController == null) {
      graphController = new GraphController(legendView);
    }

    if (exchangeSimulator == null) {
      // The first call builds everything. The simulator is attached to the graph before listeners
      // are bound, and the history adapter doubles as the simulator's delegate. Later calls just
      // resume.
      exchangeSimulator = new ExchangeSimulator(this);
      exchangeSimulator.presentInView(this, graphController, graphView);
      // bindings
      configureBindings();
      // history recycler
      lastWinController = new LastWinController(this, this);
      lastWinController.setLightTheme();
      historyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      historyRecycler.setAdapter(lastWinController);
      exchangeSimulator.setDelegate(lastWinController);
      exchangeSimulator.setChangesDelegate(this);
    } else {
      exchangeSimulator.resume();
    }
    graphController.onResume();

    // Shift the start date forward by the time spent paused
    if (pauseDate != null) {
      // Started 10:00, paused 10:05, resumed 10:20: elapsed is 5 minutes, so startDate becomes
      // 10:15 and the pause is excluded.
      long l = Math.abs(pauseDate.getTime() - startDate.getTime());
      startDate = new Date(new Date().getTime() - l);
      pauseDate = null;
    }
  }

  /**
   * pauseStock runs before the timer stops.
   */
  @Override
  public void onPause() {
    pauseStock();

    _timing.stop();
    super.onPause();
  }

  /**
   * pauseDate is recorded even when nothing was created yet; resumeStock clears it.
   */
  private void pauseStock() {
    if (graphController != null) {
      graphController.onPause();
    }
    if (exchangeSimulator != null) {
      exchangeSimulator.pause();
    }
    pauseDate = new Date();
  }

  private void configureBindings() {
    // The tutorial threshold is fixed from the balance at binding time: balance 100 gives
    // min(39,100)-1 = 38; balance 20 gives 19.
    double balance = engine.getSession().getStat("money_stat").getInstantValue();
    double num = Math.min((double) 39, balance);
    double lowestProfit = num - 1;

    exchangeSimulator.addTransactionListener(new TransactionListener(transactionLabel, this));
    exchangeSimulator.addDepositListener(new DepositListener(depositLabel, this));
    exchangeSimulator.addOTListener(new OTListener(incomeLabel, this));
    // In the wait-and-close step, reaching the threshold income advances the tutorial;
    // showTutorialViewIfNeeded(true) is the only path past that step's guard.
    exchangeSimulator.addOTListener(income -> {
      String currentStep = TutorialManager.getSharedManager(this).getCurrentStep();
      if (TutorialManager.STEPS.Companion.getEXCHANGE_TRANSACTION_WAIT_AND_CLOSE().equals(currentStep) && income >= lowestProfit) {
        showTutorialViewIfNeeded(true);
      }
    });
    exchangeSimulator.addHasTrL(new HasTrL(closeButton, buyButton, sellButton));
  }

  @Override
  protected void onDestroy() {
    // Nulling the receiver prevents a second unregister.
    if (resumeReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(resumeReceiver);
      resumeReceiver = null;
    }
    onExit();
    super.onDestroy();
  }

  /**
   * Does nothing until resumeStock has created the simulator.
   */
  private void onResumeBroadcast(boolean resume) {
    if (exchangeSimulator == null) {
      return;
    }
    if (resume) {
      exchangeSimulator.resume();
    } else {
      exchangeSimulator.pause();
    }
  }

  void onExit() {
    // Minutes rounded up: 61,000 ms is about 1.02 minutes, reported as 2.
    int time = (int)Math.ceil(this._timing.getTimePassed()/1000.0/60.0);

    HashMap<HGAnalyticsEventsParameters, Object> params =  new HashMap<HGAnalyticsEventsParameters, Object>()
    {
      {
        put(HGAnalyticsEventsParameters.CasinoTime, time);
        put(HGAnalyticsEventsParameters.CasinoProfit, (int)profit);
      }
    };

    AnalyticsManager.getInstance().logEvent(this, HGAnalyticsEvents.StockExit, params);
  }

  /**
   * Returning true marks the event handled, so no child view receives it.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ignoreTouches) {
      return true;
    } else {
      return super.dispatchTouchEvent(ev);
    }

  }

  /**
   * Sell passes true to showModalForSale; buy passes false.
   */
  @OnClick(R.id.sell_button)
  public void oSellButtonClicked() {
    if (checkExchangeLimitesReached(false)) return;
    showModalForSale(true);
  }

  @OnClick(R.id.buy_button)
  public void onBuyButtonClicked() {
    if (checkExchangeLimitesReached(false)) return;
    showModalForSale(false);
  }

  /**
   * Manual closing is blocked in exchange tutorial steps; the wait-and-close step closes through
   * its completion block.
   */
  @OnClick(R.id.close_button)
  public void onCloseButtonClicked() {
    String currentStep = TutorialManager.getSharedManager(this).getCurrentStep();
    if (TutorialManager.STEPS.Companion.isExchangeSteps(currentStep)) {
      return;
    }
    closeTransaction();
  }

  /**
   * A balance of exactly 0 after closing swaps the trading views for the lack-money panel.
   */
  private void closeTransaction() {
    if (exchangeSimulator == null) {
      return;
    }
    exchangeSimulator.closeTransaction();
    Session session = engine.getSession();
    if (session == null) {
      return;
    }
    if (session.getStat("money_stat").getValue(this) == 0) {
      for (View view : viewsToCover) {
        view.setVisibility(View.INVISIBLE);
      }
      lackMoneyView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * After the dialog completes, if a tutorial step just opened a transaction, touches are blocked
   * for 2 seconds before the tutorial continues.
   */
  private void showModalForSale(boolean selling) {
    showExchangeLots(exchangeSimulator, selling, () -> {
      if (exchangeSimulator != null && exchangeSimulator.isHasTransaction() &&
          TutorialManager.STEPS.Companion.isExchangeSteps(TutorialManager.getSharedManager(this).getCurrentStep())) {
        ignoreTouches = true;
        buyButton.postDelayed(() -> {
          ignoreTouches = false;
          showTutorialViewIfNeeded();
        }, 2000);
      } else {
        showTutorialViewIfNeeded();
      }
    });
  }

  @Override
  public void didCloseTransaction(double profit) {
    this.profit += profit;
  }

  /**
   * New trades are shown at position 0. When pro mode is on without the purchased product, each
   * new cell spends one pro bet (10 becomes 9) and redraws the icon.
   */
  @Override
  public void didInsertCell(View cell) {
    historyRecycler.scrollToPosition(0);
    if (!engine.getSession().hasTradingProProduct(this) && engine.getSession().isTradingPro(this)) {
      int proBetsLeft = engine.getSession().proBetsLeft(this);
      engine.getSession().setProBetsLeft(this, proBetsLeft - 1);
      configureProButton();
    }
  }

  /**
   * The completion runnable is handed to the dialog through configure.
   */
  public void showExchangeLots(ExchangeSimulator simulator, boolean isSell, Runnable completionRunnable) {
    StockExchangeDialog stockExchangeDialog = new StockExchangeDialog();
    stockExchangeDialog.configure(simulator, isSell, completionRunnable);
    showFragment(stockExchangeDialog, "dialog_stock_exchange");
  }

  /**
   * Restores the trading views only if showPurchases reports true.
   */
  @Optional
  @OnClick(R.id.lack_money_donate)
  public void onLackMoneyDonateClicked() {
    boolean ifPurchase = showPurchases();
    if (ifPurchase) {
      for (View view : viewsToCover) {
        view.setVisibility(View.VISIBLE);
      }
      lackMoneyView.setVisibility(View.GONE);
    }
  }

  /**
   * Restores the trading views as soon as the ad is requested, without waiting for its result.
   */
  @Optional
  @OnClick(R.id.lack_money_ads)
  public void onLackMoneyAdsClicked() {
    engine.getAdsManager(this).showFreeMoneyAd(EScreenNames.ExchangeLackMoney.getScreenName());
    for (View view : viewsToCover) {
      view.setVisibility(View.VISIBLE);
    }
    lackMoneyView.setVisibility(View.GONE);
  }

  /**
   * This callback and the next two are no-ops on this screen.
   */
  @Override
  public void finishSpinAnimation() {

  }

  @Override
  public void finishWheelAnimation() {

  }

  @Override
  public void finishBetWithProfit(double profit) {

  }

  /**
   * Cleans up the simulator, then nulls historyRecycler so a late resumeStock call returns early.
   */
  @Override
  public void finish() {
    if (exchangeSimulator != null) {
      exchangeSimulator.prepareForRenew();
      exchangeSimulator.clean();
    }
    exchangeSimulator = null;
    historyRecycler = null;
    lastWinController = null;
    super.finish();
  }

  private void showTutorialViewIfNeeded() {
    showTutorialViewIfNeeded(false);
  }

  /**
   * Free games skip the tutorial. The wait-and-close step proceeds only when isFinish is true,
   * which comes from the income listener. Exchange steps block touches, then unblock them, pause
   * the stock (again if the graph is still running) and show the tutorial. The open step waits 500
   * ms first.
   */
  private void showTutorialViewIfNeeded(Boolean isFinish) {
    final TutorialManager sharedManager = TutorialManager.getSharedManager(this);
    if (sharedManager.isFreeGame()) {
      return;
    }

    String currentStep = sharedManager.getCurrentStep();
    if (TutorialManager.STEPS.Companion.getEXCHANGE_TRANSACTION_WAIT_AND_CLOSE().equals(currentStep) && !isFinish) {
      return;
    }
    if (TutorialManager.STEPS.Companion.isExchangeSteps(currentStep)) {
      ignoreTouches = true;
      Runnable runnable = () -> {
        ignoreTouches = false;
        pauseStock();
        if (!graphController.isPaused()) {
          pauseStock();
        }
        sharedManager.showIfNeeded(this);
      };
      if (TutorialManager.STEPS.Companion.getEXCHANGE_TRANSACTION_OPEN().equals(currentStep)) {
        buyButton.postDelayed(runnable, 500);
      } else {
        runnable.run();
      }
    }
  }

  /**
   * Returns null for steps this screen does not handle. Each handled step names the views to
   * highlight and a completion block that performs that step's action, such as opening the buy
   * dialog, closing the transaction or going back.
   */
  @Override
  public TutorialParameters getParameters(String step) {
    TutorialParameters params = new TutorialParameters();

    if (TutorialManager.STEPS.Companion.getEXCHANGE_TRANSACTION_OPEN().equals(step)) {
      params.setTutorialFocus(new TutorialFocus(buyButton, buyButton));
      params.setCompletionBlock(() -> {
        resumeStock();
        touchGuard();
        showModalForSale(false);
      });
    } else if (TutorialManager.STEPS.Companion.getEXCHANGE_TRANSACTION_WAIT().equals(step)) {
      ArrayList<TutorialFocus> focus = new ArrayList<>();
      focus.add(new TutorialFocus(incomePre, incomePre));
      focus.add(new TutorialFocus(incomeLabel, incomeLabel));
      focus.add(new TutorialFocus(closeButton, closeButton));
      params.setFocuses(focus);
      params.setCompletionBlock(() -> {
        touchGuard();
        resumeStock();
      });
    } else if (TutorialManager.STEPS.Companion.getEXCHANGE_TRANSACTION_FINISHED().equals(step)) {
      params.setCompletionBlock(() -> {
        touchGuard();
        showTutorialViewIfNeeded();
      });
    } else if (TutorialManager.STEPS.Companion.getEXCHANGE_BACK().equals(step)) {
      View back = findViewById(R.id.toolbar);
      params.setTutorialFocus(new TutorialFocus(back, back.findViewById(R.id.toolbar)));
      params.setHighlightOnly(true);
      params.setCompletionBlock(() -> {
        touchGuard();
        onBackPressed();
      });
    } else if (TutorialManager.STEPS.Companion.getEXCHANGE_TRANSACTION_WAIT_AND_CLOSE().equals(step)) {
      ArrayList<TutorialFocus> focuses = new ArrayList<>();
      focuses.add(new TutorialFocus(closeButton, closeButton));
      focuses.add(new TutorialFocus(incomePre, incomePre));
      focuses.add(new TutorialFocus(incomeLabel, incomeLabel));
      params.setFocuses(focuses);
      params.setCompletionBlock(() -> {
        touchGuard();
        closeTransaction();
        resumeStock();
        showTutorialViewIfNeeded();
      });
    } else {
      return null;
    }

    return params;
  }

  /**
   * Redraws so the ad icon appears or hides as a rewarded ad becomes available or unavailable.
   */
  @Override
  public void onAvailabilityChanged(boolean isAvailable) {
    configureProButton();
  }
}
