/*
 * Builds the in-game top bar from the status_bar layout and, only when the engine's session exists
 * and is alive, fills money, health and happiness from session stats and subscribes to time ticks,
 * local broadcasts and rewarded-ad availability. Taps on store, menu, calendar and booster offers
 * go to the hosting Context, which init casts to StatusBarController. A daily-offer tap first
 * stores the original product, sale product and offer type in fields, and the OfferDialog it opens
 * reads them back through the OfferProductSupply getters. onDetachedFromWindow unregisters the
 * receivers and removes this view as a time and ads-manager listener.
 */
package com.zalmerio.zero2hero.view.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.Time;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.PackType;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.manager.router.Warning;
import com.zalmerio.zero2hero.manager.router.WarningType;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.BoostersMainView;
import com.zalmerio.zero2hero.view.base.ToolbarCalendarView;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;
import com.zalmerio.zero2hero.view.base.activity.ImmersiveActivity;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.dialog.OfferDialog;
import com.zalmerio.zero2hero.view.base.dialog.OfferProductSupply;
import com.zalmerio.zero2hero.view.base.text.ScaledTextView;
import com.zalmerio.zero2hero.view.status.StatProgressBar;

import kotlin.Unit;

public class StatusBar extends RelativeLayout implements Time.TimeChangeListener, AdsManager.AdAvailabilityListener, OfferProductSupply {


    /**
     * The hosting Context cast in init, so every navigation tap and the goals-versus-ads choice
     * depend on the Activity implementing StatusBarController.
     */
    private StatusBarController controller;
    /**
     * Shared engine fetched once in init and reused in onDetachedFromWindow to reach the session
     * and the ads manager.
     */
    private LifeEngine engine;


    /**
     * The four guidelines below are repositioned only by tuneForTablets.
     */
    @BindView(R.id.guideline_v_left)
    Guideline leftGuideline;

    @BindView(R.id.guideline_v_right)
    Guideline rightGuideline;

    @BindView(R.id.root_left_guider)
    Guideline guidelineMoney;

    @BindView(R.id.root_right_guider)
    Guideline guidelineMenu;

    /**
     * Both bars get a type and a value only when the session is alive; setProgressEnabled toggles
     * them from outside.
     */
    @BindView(R.id.health_progress)
    StatProgressBar healthProgress;
    @BindView(R.id.happiness_progress)
    StatProgressBar happinessProgress;

    @BindView(R.id.money_text)
    ScaledTextView moneyText;

    @BindView(R.id.store_view)
    View storeView;

    @BindView(R.id.toolbarAdsButton)
    LeftIconButton adsButton;

    @BindView(R.id.goals_button)
    LeftIconButton goalsButton;

    @BindView(R.id.offer_main_view)
    BoostersMainView offersMainView;

    @BindView(R.id.menu_text)
    BaseImageButton menuButton;

    @BindView(R.id.calendar_view)
    ToolbarCalendarView calendarView;

    private static final int FONT_GRANULARITY = 1;
    private static final int MIN_FONT_SIZE = 1;
    private static final int MAX_FONT_SIZE = 14;

    private boolean bonusButtonsSetUp = false;

    /**
     * Offer state filled by the daily-offer tap before the dialog opens and read back through the
     * OfferProductSupply methods; all three stay null until the first such tap.
     */
    OfferDialog.Type offerType = null;
    Product saleProduct = null;
    Product originalProduct = null;

    /**
     * All three constructors call init, so inflation, binding and registration happen however the
     * view is created.
     */
    public StatusBar(Context context) {
        super(context);
        init(context);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before ButterKnife.bind, because binding looks up the required child
        // ids and would fail on an empty layout.
        inflate(getContext(), R.layout.status_bar, this);

        ButterKnife.bind(this, this);

        if (Visuals.isTablet()) {
            tuneForTablets();
        }

        // Throws ClassCastException if the Context does not implement StatusBarController.
        controller = (StatusBarController) context;

        engine = LifeEngine.getSharedEngine(context);

        // The goals button and the ads button share one slot: exactly one of them is made visible,
        // the other invisible.
        if (controller.showGoalsButton()) {
            HideAds();
        } else {
            ShowAds();
        }


        Session session = engine.getSession();


        // With no session or a dead one, nothing below runs: stats keep their layout defaults, no
        // receivers or listeners are registered, and the offer and ads buttons get no click
        // handling.
        if (session != null && session.alive()) {
            if (moneyText != null) {
                Stat stat = session.getStat("money_stat");
                moneyText.setText(String.format("%s", FormatHelper.money(stat.getValue(context))));

            }

            Stat stat = session.getStat("health_stat");
            healthProgress.setUpWithType(StatProgressBar.Type.HEALTH);
            healthProgress.updateValue(stat.getValue(context));

            Stat happinessStat = session.getStat("happiness_stat");
            happinessProgress.setUpWithType(StatProgressBar.Type.HAPPINESS);
            happinessProgress.updateValue(happinessStat.getValue(context));

            session.getTime().addListener(this);

            // The same receiver listens for both experience actions, so either broadcast toggles
            // the "job_stat" audio reason.
            LocalBroadcastManager.getInstance(context).registerReceiver(experienceChangeReceiver, new IntentFilter("com.zalmerio.zero2hero.ACTION_CHANGE_EXPERIENCE"));
            LocalBroadcastManager.getInstance(context).registerReceiver(experienceChangeReceiver, new IntentFilter("com.zalmerio.zero2hero.ACTION_CHANGE_EXTRA_EXPERIENCE"));
            LocalBroadcastManager.getInstance(context).registerReceiver(moneyChangeReceiver, new IntentFilter("com.zalmerio.zero2hero.ACTION_CHANGE_MONEY"));

            // The Kotlin-side callbacks must return Unit, hence Unit.INSTANCE; the starter pack
            // has its own controller entry, every other pack type goes to showUpgradePack, and
            // true marks the offer button as the origin.
            offersMainView.setOnBoosterOfferClicked(pack -> {
                if (pack.getPackType() == PackType.STARTER_PACK) {
                    controller.showStarterPack(true);
                } else {
                    controller.showUpgradePack(pack.getPackType(), true);
                }

                return Unit.INSTANCE;
            });
            offersMainView.setOnDailyOfferClicked(() -> {

                // While the Activity reports busy, the tap is ignored and nothing is fetched.
                if (!isEnableOfferButtons()) {
                    return Unit.INSTANCE;
                }

                PurchaseManager purchaseManager = PurchaseManager.getSharedManager(context);

                // The sale product is derived from the original, and all three fields are set
                // before the product info request so the dialog finds them filled when it queries
                // this view as its supply.
                Product originalProduct = purchaseManager.getDailyOfferProduct();
                setOriginalProduct(originalProduct);
                Product saleProduct = originalProduct.getDailyOfferProduct(context);
                setSaleProduct(saleProduct);
                setOfferType(OfferDialog.Type.DAILY);

                // The first callback runs on success and opens the dialog; the second runs on
                // failure and shows a warning alert instead.
                purchaseManager.retrieveDailyProductInfo(originalProduct, saleProduct, () -> {
                    BaseActivityInterface activity = (BaseActivityInterface) getContext();

                    OfferDialog dialog = new OfferDialog();

                    dialog.SourceScreen = activity.name();
                    dialog.setOfferProductSupply(this);

                    activity.showFragment(dialog, "dialog_offer");

                }, () -> {
                    BaseActivityInterface activity = (BaseActivityInterface) getContext();
                    activity.showAlert(context.getString(R.string.alert_title_warning),
                            context.getString(R.string.alert_message_retrieve_product_info_error),
                            context.getString(R.string.button_title_ok), null, false);
                });

                return Unit.INSTANCE;
            });

            // Ignored while the Activity is busy; the ad is tagged with the Activity's name, or
            // "unknown" when the Context is not an ImmersiveActivity.
            adsButton.setOnClickListener(v -> {

                if (!isEnableOfferButtons()) {
                    return;
                }

                Activity activity = (Activity) getContext();
                LifeEngine.getSharedEngine(activity).getAdsManager(activity).showFreeMoneyAd(context instanceof ImmersiveActivity ? ((ImmersiveActivity) context).name() : "unknown");
            });

            // The current availability is applied right after registering, so the button's enabled
            // state is correct before the first availability callback.
            Activity activity = (Activity) getContext();
            AdsManager adsManager = LifeEngine.getSharedEngine(activity).getAdsManager(activity);
            adsManager.addRewardedAdAvailabilityListener(this);
            onAvailabilityChanged(adsManager.isRewardedAdAvailable());

            // Only when the main free-money button type is 1 does the button get a smaller font
            // here and a reward title in updateAdsButtonText.
            if (GameManager.getSharedManager().getMainFreeMoneyButtonType() == 1) {
                adsButton.setFontHeightPercentage(0.45f);
            }

            updateAdsButtonText();
        }

    }

    /**
     * Acts only when the ads button is not already visible; the goals button becomes INVISIBLE
     * rather than GONE, so it keeps its layout space.
     */
    public void ShowAds() {
        if (this.adsButton.getVisibility() != View.VISIBLE) {
            this.adsButton.setVisibility(View.VISIBLE);
            this.goalsButton.setVisibility(View.INVISIBLE);
        }
    }

    public void HideAds() {
        if (this.adsButton.getVisibility() != View.INVISIBLE) {
            this.adsButton.setVisibility(View.INVISIBLE);
            this.goalsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for any Context that is not an ImmersiveActivity; otherwise returns the inverse
     * of the Activity's busy flag.
     */
    public boolean isEnableOfferButtons() {
        if (getContext() instanceof ImmersiveActivity) {
            return !((ImmersiveActivity) getContext()).isBusy();
        }
        if (getContext() instanceof ImmersiveActivity) {
            return !((ImmersiveActivity) getContext()).isBusy();
        }
        return true;
    }

    private void tuneForTablets() {
        leftGuideline.setGuidelinePercent(0.12f);
        rightGuideline.setGuidelinePercent(0.88f);
        guidelineMoney.setGuidelinePercent(0.75f);
        guidelineMenu.setGuidelinePercent(0.78f);
    }

    public void setProgressEnabled(boolean enabled) {
        healthProgress.setEnabled(enabled);
        happinessProgress.setEnabled(enabled);
    }


    @OnClick(R.id.store_view)
    public void onMoneyClicked() {
        controller.showPurchases();
    }

    @OnClick(R.id.menu_text)
    public void onMenuClicked() {
        AnalyticsManager.getInstance().logEvent(getContext(), HGAnalyticsEvents.MenuButtonClick, null);
        controller.showMenu();
    }

    /**
     * Both the calendar and the goals button open the calendar.
     */
    @OnClick({R.id.calendar_view, R.id.goals_button})
    public void onCalendarClicked() {
        controller.showCalendar();
    }

    @Override
    protected void onDetachedFromWindow() {

        Context context = getContext();

        // Each receiver field is nulled after unregistering, so a repeated detach skips it.
        if (context != null && experienceChangeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(experienceChangeReceiver);
            experienceChangeReceiver = null;
        }

        if (context != null && moneyChangeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(moneyChangeReceiver);
            moneyChangeReceiver = null;
        }


        // Without a session the time and ads listeners are not removed, but
        // super.onDetachedFromWindow is still called.
        Session session = engine.getSession();
        if (session == null) {
            super.onDetachedFromWindow();
            return;
        }
        session.getTime().removeListener(this);

        Activity activity = (Activity) getContext();
        engine.getAdsManager(activity).removeListener(this);

        super.onDetachedFromWindow();
    }

    @Override
    public void onAvailabilityChanged(boolean isEnable) {
        // The button stays visible and only its enabled state follows rewarded-ad availability.
        adsButton.setEnabled(isEnable);
    }

    /**
     * The title is "+", the reward sum formatted by FormatHelper.money, then the "<ic_coins>"
     * token; for any other button type the title is left unchanged.
     */
    private void updateAdsButtonText() {
        if (GameManager.getSharedManager().getMainFreeMoneyButtonType() == 1) {
            double reward = LifeEngine.getSharedEngine(getContext()).adRewardSum(getContext());
            adsButton.setTitle(String.format("+%s <ic_coins>", FormatHelper.money(reward)));
        }
    }

    public ToolbarCalendarView getCalendarView() {
        return calendarView;
    }

    /**
     * A missing "extra_added" counts as true, so such an intent adds "job_stat" to the
     * AudioManager's special track modifier reasons; false removes it.
     */
    private BroadcastReceiver experienceChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean added = intent.getBooleanExtra("extra_added", true);

            if (added) {
                AudioManager.getInstance(context).getSpecialTrackModifierReasons().add("job_stat");
            } else {
                AudioManager.getInstance(context).getSpecialTrackModifierReasons().remove("job_stat");
            }
        }
    };

    /**
     * A missing "extra_value" reads as 0.0; intValue truncates toward zero, so 0.75 or -0.5 also
     * counts as zero and queues a money warning on the Router after the text is updated.
     */
    private BroadcastReceiver moneyChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Double value = intent.getDoubleExtra("extra_value", 0.0);

            moneyText.setText(String.format("%s", FormatHelper.money(value)));

            if (value.intValue() == 0) {
                Router router = Router.getSharedRouter();
                Message message = new Message(context, context.getString(R.string.character_stat_money_zero));
                Warning warning = new Warning(message, WarningType.WarningTypeMoney);
                router.addWarning(warning);
            }
        }
    };

    /**
     * The getters and setters below implement OfferProductSupply over the three offer fields.
     */
    @Override
    public Product getSaleProduct() {
        return saleProduct;
    }

    @Override
    public Product getOriginalProduct() {
        return originalProduct;
    }

    @Override
    public OfferDialog.Type getOfferType() {
        return offerType;
    }

    @Override
    public void setSaleProduct(Product product) {
        saleProduct = product;
    }

    @Override
    public void setOriginalProduct(Product product) {
        originalProduct = product;
    }

    @Override
    public void setOfferType(OfferDialog.Type type) {
        offerType = type;
    }

    @Override
    public void onTimestampChange(Long value) {

    }
}
