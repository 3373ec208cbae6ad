/*
 * Wraps the AppLovin MAX rewarded and interstitial ad units: it starts the SDK, loads one ad of
 * each format, shows them on request and turns a finished rewarded view into an in-game grant
 * chosen by the AdType of the last show call. A show call stores the ad type, placement, screen
 * name and optional callbacks in fields. The SDK callbacks on this same object then pause the
 * engine and music on display, resume them on hide or failure, and reload the format that was
 * used. onUserRewarded updates the stored ad segment, sends revenue and calls rewardPlayer, which
 * applies the grant, runs the completion and clears the stored callbacks. tryShowInterstitial only
 * decides whether an interstitial is due, from a session timing object or a counter in shared
 * preferences; callers then call showInterstitialAd.
 */
package com.zalmerio.zero2hero.manager.ads;

import com.zalmerio.zero2hero.util.FacebookAuthManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.engine.session.SessionSettings;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters;
import com.zalmerio.zero2hero.manager.inapp.BonusProduct;
import com.zalmerio.zero2hero.manager.inapp.TimingManager;
import com.zalmerio.zero2hero.manager.notifications.NotificationsManager;
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestsManager;
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager;
import com.zalmerio.zero2hero.manager.statistics.StatisticsGroupWrapper;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.DeviceUtil;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.EScreenNames;
import com.zalmerio.zero2hero.view.stock.StringValuePair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AdsManager implements MaxRewardedAdListener {

    /**
     * Id of the session timing object that blocks interstitials in timer mode;
     * increaseInterestialShowTime adds it and tryShowInterstitial looks for it.
     */
    public static final String NEXT_INTERSTITIAL_DATE = "next_interstitial_date";

    /**
     * Where an interstitial request comes from: Main selects the main-screen placement in
     * showInterstitialAd, and tryShowInterstitial treats each value differently when it counts.
     */
    public enum InterstitialSource {
        Main,
        GameScreensExit,
        OtherScreens
    }

    /**
     * The application context, not the activity, is kept so this long-lived object does not hold a
     * screen; it is used for prefs, the engine, analytics and broadcasts.
     */
    private Context context;
    // Run after the player has been rewarded
    private Runnable completion;
    // Run when a pro stock or casino simulator reward is granted
    private Runnable proSimulatorCompletion;
    // Type of the ad currently being shown
    private AdType adType = AdType.FREE_MONEY;

    /**
     * Set by showInterstitialAd and read in onAdHidden to fill the InterstitialScreen analytics
     * parameter.
     */
    private AdIntertitialType adIntertitialType = AdIntertitialType.Automatic;

    public enum AdsLocation {
        WARNING_DIALOG, MAIN_SCREEN
    }

    /**
     * Each source string doubles as the placement sent to showAd and to analytics; CASINO_TICKETS
     * ends in an underscore because showRewardedAd appends the casino step number.
     */
    public enum AdType {
        INTERSTITIAL("interstitial"),
        FREE_MONEY("free_money"),
        EDUCATION_UPGRADE("education_cycle"),
        PRO_STOCK("pro_bets"),
        PRO_CASINO("pro_spins"),
        PRIZE_LIFE_ELIXIR("megabonus_life_elixir"),
        PRIZE_DOUBLE_SAlARY("megabonus_double_salary"),
        PRIZE_MONEY("megabonus_money"),
        CASINO_LOSE_RETURN("casino_refund"),
        REFRESH_SIDEJOBS("refresh_sidejob"),
        CHARACTER_ROLLBACK("character_rollback"),
        CHARACTER_REVIVE("character_revive"),
        ACTION_EVENT_VARIANT("event_action"),
        CASINO_TICKETS("casino_chip_"),
        CASINO_ADS_DOUBLE("casino_double_win");

        private String source;

        AdType(String source) {
            this.source = source;
        }

        public String getSourceValue(){
            return this.source;
        }
    }

    /**
     * placement is the string passed to interstitialAd.showAd, source is the value logged as the
     * interstitial screen when the ad hides.
     */
    public enum AdIntertitialType{
        MainScreen("interstitial_source_main_screen", "main_screen"),
        Automatic("interstitial_source_automatic", "automatic");

        private final String placement;
        private final String source;
        AdIntertitialType(String placement, String source) {
            this.placement = placement;
            this.source = source;
        }
    }

    /**
     * Placement and screen of the current show call, reported with reward analytics; _showSource
     * falls back to "unknown" in rewardPlayer when null.
     */
    private String _placementValue = null;
    private String _showSource = null;

    private MaxInterstitialAd interstitialAd;
    private String interstitialAdIdString;
    /**
     * True from showInterstitialAd until the interstitial is displayed, fails or hides.
     */
    private boolean isInterstitialLoading = false;

    /**
     * Shared-prefs key for the ad segment key; written in onUserRewarded and read in Initialize to
     * restore targeting keywords on the next start.
     */
    private String USER_AD_SEGMENT = "user_ad_segment";

    private MaxRewardedAd rewardedAd;
    private String rewardedAdIdString;
    /**
     * Booster advanced by an EDUCATION_UPGRADE reward; set only by showEducationCycleRewardedAd
     * and cleared by cleanUpProperties.
     */
    private ModifierExperience upgradableExperience;

    /**
     * Weak references let screens register without being kept alive by this manager; cleared
     * references are skipped when notifying.
     */
    private List<WeakReference<AdAvailabilityListener>> rewardedAdAvailabilityListeners = new ArrayList<>();

    /**
     * True from a rewarded showAd until the ad hides or a display or load fails;
     * downloadIfNotInProgress checks it before loading.
     */
    private boolean rewardedAdIsInProgress = false;


    /**
     * Only the context is set here; the ad objects stay null until the SDK finishes initializing,
     * so until then availability checks return false and load calls return at once.
     */
    public AdsManager(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    // MARK: - Initialization

    public void Initialize(Activity activity, AppLovinSdk.SdkInitializationListener listener) {
        // Consent flow is switched on before the SDK instance is obtained so that its settings
        // take effect for this instance.
        AppLovinSdkSettings settings = new AppLovinSdkSettings(activity.getApplicationContext());
        settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);

        settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(Uri.parse("https://studio.example/privacy-policy/"));
        settings.getTermsAndPrivacyPolicyFlowSettings().setTermsOfServiceUri(Uri.parse("https://studio.example/terms-of-use/"));

        AppLovinSdk sdk = AppLovinSdk.getInstance(settings, activity.getApplicationContext());
        sdk.setMediationProvider("max");
        // A device-derived id becomes the SDK user id, tying ad events to the same device across
        // sessions.
        sdk.setUserIdentifier(DeviceUtil.getUniqueDeviceID(activity));

        // Restores the segment that onUserRewarded saved, so the first requests already carry the
        // "segment:<key>" targeting keyword.
        String segment = SharedPrefsHelper.getString(context, USER_AD_SEGMENT,null);
        if(segment != null) {
            List<String> keywords = new ArrayList<>();
            keywords.add("segment:" + segment);
            sdk.getTargetingData().setKeywords(keywords);
        }

        // Ads are created only inside the init callback, and the caller's listener runs after
        // createAds, so by then both ad objects exist and are loading.
        sdk.initializeSdk(config -> {
            createAds(activity);
            listener.onSdkInitialized(config);
        });

    }

    /**
     * Both ad objects use this manager as listener, so each callback checks the ad format or ad
     * unit id to tell rewarded from interstitial.
     */
    private void createAds(Activity activity){
        rewardedAdIdString = activity.getString(R.string.applovin_rewarded_unit_id);
        rewardedAd = MaxRewardedAd.getInstance(rewardedAdIdString , activity);
        rewardedAd.setListener(this);
        downloadRewardedAd("activityStart");

        interstitialAdIdString = activity.getString(R.string.applovin_interstitial_unit_id);
        interstitialAd = new MaxInterstitialAd(interstitialAdIdString, activity);
        interstitialAd.setListener(this);
        downloadInterstitialAd();

    }


    /**
     * true resumes the engine unconditionally after an ad that paused it; false resumes only when
     * the pause did not come from the activity lifecycle, which the failure paths use.
     */
    private void resumeGame(boolean pauseByReward) {
        AudioManager.getInstance(context).playMusic();
        if(pauseByReward) {
            LifeEngine.getSharedEngine(context).resume(context);
        } else {
            LifeEngine.getSharedEngine(context).resumeIfNotPausedByLifeCycle(context);
        }
    }

    private void pauseGame() {
        AudioManager.getInstance(context).pauseMusic();
        LifeEngine.getSharedEngine(context).pause();
    }

    /**
     * Pushes the current readiness of the rewarded ad to every registered listener that is still
     * alive.
     */
    private void updateRewardedAdAvailability() {
        for (WeakReference<AdAvailabilityListener> listener : rewardedAdAvailabilityListeners) {
            AdAvailabilityListener avaListener = listener.get();
            if (avaListener != null) {
                avaListener.onAvailabilityChanged(isRewardedAdAvailable());
            }
        }
    }

    /**
     * Called from onUserRewarded; does shared bookkeeping, then a per-type grant, then analytics
     * income, the interstitial counter reset, the completion and the cleanup. An interstitial or a
     * missing session grants nothing and leaves the stored callbacks in place.
     */
    private void rewardPlayer() {
        if(adType == AdType.INTERSTITIAL) return;
        LifeEngine lifeEngine = LifeEngine.getSharedEngine(context);
        Session session = lifeEngine.getSession();

        if (session == null) {
            return;
        }


        // first_ad_tracked lets tryShowInterstitial show counter-mode interstitials and picks
        // which interval the counter restarts from.
        SharedPrefsHelper.setBoolean(context, "first_ad_tracked", true);
        int trackCount = SharedPrefsHelper.getInt(context, "ads_viewed_counter", 0);
        SharedPrefsHelper.setInt(context, "ads_viewed_counter", trackCount + 1);
        FacebookAuthManager.Companion.getINSTANCE().checkAfterRewardAds(context);
        // A watched ad counts for the daily quest that asks for videos.
        session.getStatisticsManager().getStatisticsGroup(SessionStatisticsManager.Companion.getChristmasGroup())
                .incrementIntValue(SessionStatisticsManager.Companion.getChristmasRewardedAdViewedCount());
        // Quest statuses are refreshed after the statistic changes so a quest counting watched ads
        // can complete at once.
        DailyQuestsManager.getSharedManager(context).updateQuestStatuses();

        // The same parameters go to both the count and the first-time events.
        HashMap<HGAnalyticsEventsParameters, Object> params = new HashMap<HGAnalyticsEventsParameters, Object>() {{
            put(HGAnalyticsEventsParameters.Placement, _placementValue);
            put(HGAnalyticsEventsParameters.Screen, _showSource != null ? _showSource : "unknown");
        }};

        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.AdRewardedCount, params);
        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.AdRewardedFirstTime, params);

        // Stays 0 for types that grant no money, so only money grants reach the job-income
        // analytics below.
        int rewardSum = 0;

        switch (adType) {
            case FREE_MONEY: { //Give player some money as reward
                // The grant amount comes from the engine; e.g. 1234.9 is added to money in full,
                // while rewardSum keeps the truncated 1234.
                double adRewardSum = lifeEngine.adRewardSum(context);
                session.getStat("money_stat").updateValue(context, adRewardSum);
                rewardSum = (int) adRewardSum;

                String moneyText = FormatHelper.money(adRewardSum);
                String notifMsg = String.format(context.getString(R.string.label_rewarded_ad_format), moneyText);
                session.addEventMessage(new Message(context, notifMsg, moneyText, Message.MessageType.POSITIVE));
                break;
            }

            case EDUCATION_UPGRADE: {
                // Each watched ad advances the booster by one cycle; when the current cycle
                // reaches the modifier's cycle count, its modification on the stat is stopped and
                // planned spending is recalculated.
                if (upgradableExperience != null) { //Advance the booster by one cycle
                    upgradableExperience.incrementCycle();

                    Modifier modifier = upgradableExperience.getModifier(context);
                    if (upgradableExperience.getCurrentCycle() >= modifier.getCycleCount()) {
                        session.getStat(modifier.getStatIdentifier())
                                .stopModification(context, modifier.getIdentifier());

                        session.getCharacter().updatePlannedSpend(context);
                    }
                    // The broadcast is sent whether or not the booster finished, so listeners
                    // refresh after every advance.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.zalmerio.zero2hero.BOUGHT_BOOSTER"));
                }
                break;

            }

            case PRO_STOCK:
            case PRO_CASINO: {

                //Pro simulator trial for stock and casino
                LifeEngine.getSharedEngine(context).SetupDelayActionEvents();
                if (proSimulatorCompletion != null)
                    proSimulatorCompletion.run();

                break;
            }

            case PRIZE_LIFE_ELIXIR:
            case PRIZE_DOUBLE_SAlARY: {
                // The elixir prize covers health and happiness, the double salary prize covers the
                // job stat; the ids go in one space-separated string.
                String statids = AdType.PRIZE_LIFE_ELIXIR == adType ? "health_stat happiness_stat" : "job_stat";
                BonusProduct product = new BonusProduct(statids, 300000L);
                TimingManager.getSharedManager().updateTimingForObject(product);

                break;
            }

            case PRIZE_MONEY: {
                Stat moneyStat = session.getStat("money_stat");

                // Three times the normal ad reward, e.g. a base of 500 grants 1500.
                double adRewardSum = lifeEngine.adRewardSum(context) * 3;
                moneyStat.updateValue(context, adRewardSum);
                rewardSum = (int) adRewardSum;

                String moneyText = FormatHelper.money(adRewardSum);
                String notifMsg = String.format(context.getString(R.string.label_rewarded_ad_format), moneyText);

                session.addEventMessage(new Message(context, notifMsg, moneyText, Message.MessageType.POSITIVE));
                break;
            }

            case REFRESH_SIDEJOBS: {
                session.getSettings().setNeedResetSidejobs(true);

                break;
            }

            case CASINO_LOSE_RETURN: {
                LifeEngine.getSharedEngine(context).SetupDelayActionEvents();

                Stat moneyStat = session.getStat("money_stat");

                SessionSettings settings = session.getSettings();
                // Returns the whole amount lost at roulette and then zeroes the lose and played
                // counters so the refund cannot be claimed again for the same losses.
                double returnMoney = settings.getRouletteLoseAmount();
                moneyStat.updateValue(context, returnMoney);
                rewardSum = (int) returnMoney;

                settings.setRouletteLoseGames(0);
                settings.setRouletteLoseAmount(0);
                settings.setRoulettePlayedGames(0);

                //Notification
                String moneyText = FormatHelper.money(returnMoney);
                String notifMsg = context.getString(R.string.casino_refund_notif);

                session.addEventMessage(new Message(context, notifMsg, moneyText, Message.MessageType.POSITIVE));
                break;
            }

            case ACTION_EVENT_VARIANT:
            case CASINO_ADS_DOUBLE:
                LifeEngine.getSharedEngine(context).SetupDelayActionEvents();
                break;
            case CASINO_TICKETS: {
                LifeEngine.getSharedEngine(context).SetupDelayActionEvents();
                StatisticsGroupWrapper statisticsCasino = session.getStatisticsManager()
                        .getStatisticsGroup(SessionStatisticsManager.Companion.getCasinoStatisics());
                if (statisticsCasino != null) {
                    // Grants chips of the nominal at index adStep and advances the step. With
                    // three nominals and adStep 2, the grant uses index 2, nextAdStep 3 is not
                    // below 3, so the step wraps to 0 and a cooldown timing object and a
                    // free-chips notification are set. When adStep is already past the array,
                    // nothing is granted.
                    int adStep = statisticsCasino.intValue(SessionStatisticsManager.Companion.getCasinoStatisticsAdStep());
                    int nextAdStep = adStep + 1;
                    Integer[] casinoRewardStepArray = lifeEngine.getCasinoManager().getAdRewardsNominal();

                    if (casinoRewardStepArray.length > adStep) {
                        session.getCharacter().getCasinoState().changeNominalWithCount(casinoRewardStepArray[adStep], 1);
                        // After the last step the sequence restarts and goes on cooldown
                        boolean isAwaitedAdStepMore = nextAdStep >= casinoRewardStepArray.length;
                        if (isAwaitedAdStepMore) {
                            nextAdStep = 0;
                        }
                        statisticsCasino.setValue(nextAdStep, SessionStatisticsManager.Companion.getCasinoStatisticsAdStep());
                        if (isAwaitedAdStepMore) {
                            long adInterval = LifeEngine.getSharedEngine(context).getCasinoManager().getAdDelayInterval();
                            // The cooldown is stored as a session timing object under the ad-step
                            // statistic id, with the interval from the casino manager.
                            session.getSettings().addTimingObject(SessionStatisticsManager.Companion.getCasinoStatisticsAdStep(), false, adInterval);
                            NotificationsManager.Companion.getInstance().scheduleFreeChipsNotification(context, adInterval);
                        }

                        // Notifies the casino state only when chips were granted.
                        session.getCharacter().getCasinoState().notifyChange(context);
                    }
                }
                break;
            }
        }

        // Reported under the placement of this show call, e.g. "megabonus_money".
        if (rewardSum != 0)
            session.getAnalyticsJobIncome().addReward(_placementValue, rewardSum);

        // In interstitial type 1 a rewarded view restarts the interstitial counter at the
        // after-reward interval, pushing the next interstitial back.
        if (GameManager.getSharedManager().getInterstitialType() == 1) {
            SharedPrefsHelper.setInt(context, "interstitial_ad_counter",
                    GameManager.getSharedManager().getInterstitialAdAfterRewardInterval());
        }

        // The completion runs after the grant, so it sees updated stats, and before
        // cleanUpProperties clears it.
        if (completion != null) {
            completion.run();
        }

        cleanUpProperties();
    }

    public boolean isRewardedAdAvailable() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    private boolean isInterstitialAdAvailable() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * A listener added twice is held twice and notified twice.
     */
    public void addRewardedAdAvailabilityListener(AdAvailabilityListener listener) {
        rewardedAdAvailabilityListeners.add(new WeakReference<>(listener));
    }

    /**
     * Matches by identity, so every entry holding this listener is removed.
     */
    public void removeListener(AdAvailabilityListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rewardedAdAvailabilityListeners.removeIf(weakReference -> weakReference.get() == listener);
        } else {
            // After a removal the next entry slides into index i, so i and the cached size are
            // both reduced to check that index again and stop at the new end.
            for (int i = 0, listenerSize = rewardedAdAvailabilityListeners.size(); i < listenerSize; i++) {
                WeakReference<AdAvailabilityListener> adAvailabilityListenerWeakReference = rewardedAdAvailabilityListeners.get(i);
                if (adAvailabilityListenerWeakReference.get() == listener) {
                    rewardedAdAvailabilityListeners.remove(i);
                    i--;
                    listenerSize--;
                }
            }
        }
    }

    // MARK: - Fetching

    private void downloadAdForType(MaxAdFormat type, String source) {

        // Formats other than rewarded and interstitial are ignored.
        if (type == MaxAdFormat.REWARDED) {
            downloadRewardedAd(source);
        } else if (type == MaxAdFormat.INTERSTITIAL) {
            downloadInterstitialAd();
        }
    }


    private void downloadRewardedAd(String source) {
        if (rewardedAd == null) return;
        // A load starts only when no ad is ready, so repeated calls do not replace a cached ad.
        boolean isReady = isRewardedAdAvailable();
        if (!isReady) {
            rewardedAd.loadAd();
        }
    }

    private void downloadInterstitialAd() {
        if (interstitialAd == null) return;
        boolean isReady = isInterstitialAdAvailable();
        if (!isReady) {
            interstitialAd.loadAd();
        }
    }

    public void downloadIfNotInProgress() {
        // Skipped while a rewarded ad is being shown, so a load is not started under the showing
        // ad.
        if (!rewardedAdIsInProgress) {
            downloadRewardedAd("watchAdButtonFlip");
        }
    }

    void increaseInterestialShowTime(){
        // Only timer mode uses the cooldown; the duration is narrowed to int before being stored
        // as a session timing object, and nothing is added without a session.
        if(GameManager.getSharedManager().get_adTimerDuration() == null)
            return;
        Session session = LifeEngine.getSharedEngine(ZTHApplication.getInstance()).getSession();
        if (session != null) {
            session.getSettings().addTimingObject(NEXT_INTERSTITIAL_DATE, true,
                    GameManager.getSharedManager().get_adTimerDuration().intValue());
        }
    }

    // MARK: - Showing Ads

    public void showInterstitialAd(AdsManager.InterstitialSource source , String showSource) {
        // With no ready ad this only starts a load and returns; the caller gets no sign that
        // nothing was shown.
        if (!isInterstitialAdAvailable()){
            downloadInterstitialAd();
            return;
        }

        _showSource = showSource;
        // Main selects the main-screen placement; GameScreensExit and OtherScreens both use the
        // automatic one.
        String type = AdIntertitialType.Automatic.placement;
        AdIntertitialType intertitialType = AdIntertitialType.Automatic;

        if(source == InterstitialSource.Main){
            type = AdIntertitialType.MainScreen.placement;
            intertitialType = AdIntertitialType.MainScreen;
        }

        // adType is set to INTERSTITIAL so rewardPlayer grants nothing and onAdHidden logs
        // interstitial analytics and cleans up.
        isInterstitialLoading = true;
        adType = AdType.INTERSTITIAL;
        adIntertitialType = intertitialType;
        interstitialAd.showAd(type);

    }

    public void showFreeMoneyAd(String source) {
        showRewardedAd(AdType.FREE_MONEY, source);
    }

    public void showCasinoLoseReward() {
        showRewardedAd(AdType.CASINO_LOSE_RETURN, EScreenNames.Casino.getScreenName());
    }

    /**
     * Both callbacks are stored before the show; if no ad is ready nothing runs and the listeners
     * are notified instead.
     */
    public void showProSimulatorRewardedAd(Runnable proSimulatorCompletion, Runnable completion, AdType type, String source) {
        this.proSimulatorCompletion = proSimulatorCompletion;
        this.completion = completion;
        showRewardedAd(type, source, completion);
    }

    public void showEducationCycleRewardedAd(ModifierExperience modifier, String source, Runnable completion) {
        // Stored for rewardPlayer, which advances this booster's cycle when the reward arrives.
        upgradableExperience = modifier;
        this.completion = completion;
        showRewardedAd(AdType.EDUCATION_UPGRADE, source, completion);
    }

    public void showMegaBonusRewardedAd(AdType adType, String source) {
        showRewardedAd(adType, source);
    }



    public void showRewardedAd(AdType type, String source) {
        showRewardedAd(type, source, null);
    }

    public void showRewardedAd(AdType type, String source, Runnable onCompletion) {
        // When no rewarded ad is ready nothing is stored and listeners just receive the current
        // availability.
        if (isRewardedAdAvailable()) {
            adType = type;
            _showSource = source;
            String placeType = type.getSourceValue();
            // Replaces any callback left from an earlier rewarded ad that was closed without a
            // reward.
            completion = onCompletion;

            switch (type) {
                case ACTION_EVENT_VARIANT:
                case FREE_MONEY:
                case EDUCATION_UPGRADE:
                case PRO_STOCK:
                case PRO_CASINO:
                case PRIZE_LIFE_ELIXIR:
                case PRIZE_DOUBLE_SAlARY:
                case PRIZE_MONEY:
                case REFRESH_SIDEJOBS:
                case CASINO_LOSE_RETURN:
                case CASINO_ADS_DOUBLE:
                case CHARACTER_ROLLBACK:
                case CHARACTER_REVIVE:
                case INTERSTITIAL:
                    _placementValue = type.getSourceValue();
                    break;
                // For casino chips the placement gets the 1-based step, e.g. adStep 0 gives
                // "casino_chip_1".
                case CASINO_TICKETS:
                    _placementValue = type.getSourceValue();
                    Session session = LifeEngine.getSharedEngine(context).getSession();
                    if (session != null) {
                        StatisticsGroupWrapper statisticsCasino = session.getStatisticsManager()
                                .getStatisticsGroup(SessionStatisticsManager.Companion.getCasinoStatisics());
                        if (statisticsCasino != null) {
                            int adStep = statisticsCasino.intValue(SessionStatisticsManager.Companion.getCasinoStatisticsAdStep());
                            // Placement gets the 1-based step number appended
                            placeType += String.format(Locale.ENGLISH, "%d", adStep + 1);
                            _placementValue += String.format(Locale.ENGLISH, "%d", adStep + 1);
                        }
                    }
                    break;
            }

            // The placement kept for analytics is placeType, the same string passed to showAd.
            _placementValue = placeType;
            rewardedAd.showAd(placeType);
            // The flag is set after showAd and cleared again in onAdHidden or the failure
            // callbacks.
            rewardedAdIsInProgress = true;
        } else {
            updateRewardedAdAvailability();
        }
    }

    // MARK: - MaxAdListener

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("ZTH_ADS", "onAdLoaded");
        // Only rewarded loads change what availability listeners see; the analytics event below is
        // sent for both formats.
        if (ad.getFormat() == MaxAdFormat.REWARDED) {
            updateRewardedAdAvailability();
        }

        // The event is tagged with the source of the ad type stored from the last show call.
        GameAnalytics.addAdEvent(GAAdAction.Loaded,
                ad.getFormat() == MaxAdFormat.REWARDED ? GAAdType.RewardedVideo : GAAdType.Interstitial , "max", adType.getSourceValue());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Both flags are reset because this callback serves both formats.
        rewardedAdIsInProgress = false;
        isInterstitialLoading = false;

        // The failed format is reloaded and the game resumed unless the lifecycle paused it, since
        // the ad never covered the screen.
        downloadAdForType(ad.getFormat(), "adDisplayFailed");
        updateRewardedAdAvailability();
        resumeGame(false);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        isInterstitialLoading = false;
        rewardedAdIsInProgress = false;

        GAAdType adType;
        // Only the ad unit id is given here, so it is compared with the interstitial id and
        // anything else counts as rewarded.
        if(adUnitId.equals(interstitialAdIdString)){
            adType = GAAdType.Interstitial;
        } else {
            adType = GAAdType.RewardedVideo;
        }
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, adType, "max", this.adType.getSourceValue());
        updateRewardedAdAvailability();
        resumeGame(false);

        // The Handler is bound to the looper of the calling thread; the retry reloads the same
        // unit after 3000 ms.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if(adUnitId.equals(interstitialAdIdString)){
                downloadInterstitialAd();
            } else {
                downloadRewardedAd("adLoadingFailed");
            }
        }, 3000);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Either format pauses music and engine while on screen; onAdHidden or onAdDisplayFailed
        // resumes them.
        isInterstitialLoading = false;
        pauseGame();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d("ZTH_ADS", "onAdClicked");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Hiding ends a show of either format, so both flags reset and listeners see that the used
        // rewarded ad is no longer ready.
        rewardedAdIsInProgress = false;
        isInterstitialLoading = false;

        updateRewardedAdAvailability();
        resumeGame(true);

        // Interstitials have no reward step, so their callbacks are cleared and their analytics
        // logged here; for rewarded ads rewardPlayer does the cleanup.
        if(adType == AdType.INTERSTITIAL) {
            cleanUpProperties();
            HashMap<HGAnalyticsEventsParameters,Object> eventParams = new HashMap<HGAnalyticsEventsParameters, Object>() {{
                put(HGAnalyticsEventsParameters.InterstitialScreen, adIntertitialType.source);
            }};
            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.AdInterstitialCount, eventParams);
            AnalyticsManager.getInstance().logEvent(context,HGAnalyticsEvents.AdInterstitialFirstTime, eventParams);

            LifeEngine.getSharedEngine(context).getSession();
            // In timer mode this starts the cooldown that tryShowInterstitial checks.
            increaseInterestialShowTime();
        }

        // Reloads the format just shown so the next request has an ad ready.
        downloadAdForType(ad.getFormat(), "adShown");
    }

    // MARK: - MaxRewardedAdListener

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.d("ZTH_ADS", "onUserRewarded");

        // Picks the last segment in list order whose value is at least the ad revenue, else the
        // last entry. With values 0.05, 0.02, 0.01 and revenue 0.015, the loop takes the first and
        // then the second entry, so the second wins.
        StringValuePair adSegment = GameManager.getSharedManager().UserAdSegments.get(GameManager.getSharedManager().UserAdSegments.size() - 1);
        for(StringValuePair segment : GameManager.getSharedManager().UserAdSegments){
            if(segment.value >= ad.getRevenue()){
                adSegment = segment;
            }
        }

        List<String> keywords = new ArrayList<>();
        keywords.add("segment:" + adSegment.key);
        // Targeting changes only if the SDK returns targeting data; the key is stored either way
        // for the next Initialize.
        if (AppLovinSdk.getInstance(context).getTargetingData() != null){
            AppLovinSdk.getInstance(context).getTargetingData().setKeywords(keywords);
        }

        SharedPrefsHelper.setString(context, USER_AD_SEGMENT, adSegment.key);

        AnalyticsManager.getInstance().sendAdRevenue(ad);

        // The grant runs before the cooldown and availability updates; in timer mode a rewarded
        // view also starts the interstitial cooldown.
        rewardPlayer();

        increaseInterestialShowTime();

        updateRewardedAdAvailability();

        // The engine records the time of this view for the mega bonus before the game resumes.
        LifeEngine.getSharedEngine(context).updateMegaBonusDate(context);
        resumeGame(true);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
    }

    // MARK: - Tracking Ads Show Logs

    public boolean tryShowInterstitial(Context context, InterstitialSource location) {
        // Passes false, so outside timer mode a Main request made through this overload never
        // returns true.
        return tryShowInterstitial(context, location, false);
    }

    /**
     * Only decides and may change the counter in shared prefs; the caller still has to call
     * showInterstitialAd.
     */
    public boolean tryShowInterstitial(Context context, InterstitialSource location, boolean canAddNegativeInterval) {
        LifeEngine lifeEngine = LifeEngine.getSharedEngine(context);
        Session session = lifeEngine.getSession();
        // No interstitial without a running session or while isFreeGame is false.
        if (session == null || !TutorialManager.getSharedManager(context).isFreeGame()) return false;
        // Timer mode: show only when the interstitial cooldown has expired
        if(GameManager.getSharedManager().get_adTimerDuration() != null){
            boolean isAdShownInInterval = false;
            for (SessionSettings.TimingObject obj: session.getSettings().getTimingObjects()) {
                if(obj.id.equals(NEXT_INTERSTITIAL_DATE)){
                    isAdShownInInterval = true;
                    break;
                }
            }
            // Timer mode returns here, before the ads_enabled and purchase checks, so those do not
            // apply to it.
            return !isAdShownInInterval;
        }

        boolean isAdsEnabled = SharedPrefsHelper.getBoolean(context, "ads_enabled", true);
        if (!isAdsEnabled)
            return false;

        boolean firstAdTracked = SharedPrefsHelper.getBoolean(context, "first_ad_tracked", false);

        // Once a purchase is tracked, counter-mode interstitials stop.
        if (SharedPrefsHelper.getBoolean(context, "first_purchase_tracked", false)) {
            Log.d("ZTH_ADS", "Shouldn't show interstitial");
            return false;
        }

        int interstitialBeforeReward = GameManager.getSharedManager().getInterstitialAdInterval();
        int interstitialAfterReward = GameManager.getSharedManager().getInterstitialAdAfterRewardInterval();
        int interstitialType = GameManager.getSharedManager().getInterstitialType();


        // Type 0 counts game-screen exits upward. With an interval of 3 the counter goes 0, 1, 2,
        // 3 over three exits, and the fourth exit resets it to 0 and returns true; other locations
        // never show.
        if(interstitialType == 0){
            if (!firstAdTracked) {
                return false;
            }

            if (location == InterstitialSource.GameScreensExit) {
                int adCounter = SharedPrefsHelper.getInt(context, "interstitial_ad_counter", 0);
                if (adCounter >= interstitialBeforeReward) { //Show once the counter reaches the interval
                    SharedPrefsHelper.setInt(context, "interstitial_ad_counter", 0);
                    return true;
                }
                Log.d("ZTH_ADS", "Will show interstitial next time, counter: " + adCounter);
                SharedPrefsHelper.setInt(context, "interstitial_ad_counter", adCounter + 1);
            } else {
                return false;
            }
        } else {
            // Any other type counts down from the before-reward interval. Only OtherScreens
            // without the flag subtracts one, and only Main with the flag shows, once the counter
            // is at or below zero. With an interval of 2, two OtherScreens visits bring it to 0
            // and the next flagged Main shows.
            if(location == InterstitialSource.GameScreensExit)
                return false;


            int adCounter =  SharedPrefsHelper.getInt(context, "interstitial_ad_counter", interstitialBeforeReward);
            if(location == InterstitialSource.OtherScreens && !canAddNegativeInterval)
                adCounter -= 1;

            SharedPrefsHelper.setInt(context, "interstitial_ad_counter", adCounter);
            // After showing, the countdown restarts from the after-reward interval if a rewarded
            // ad was ever watched, else from the before-reward interval.
            if(adCounter <= 0 && location == InterstitialSource.Main && canAddNegativeInterval){
                if(firstAdTracked){
                    SharedPrefsHelper.setInt(context, "interstitial_ad_counter", interstitialAfterReward);
                } else{
                    SharedPrefsHelper.setInt(context, "interstitial_ad_counter", interstitialBeforeReward);
                }

                return true;
            }
        }

        // A type 0 exit below the interval and a type 1 call that does not reach zero end here.
        return false;
    }

    /**
     * Cleans ths completion and upgradable experience properties so they don't get accidentally executed
     */
    private void cleanUpProperties() {
        upgradableExperience = null;
        completion = null;
        proSimulatorCompletion = null;
    }

    /**
     * Called with isRewardedAdAvailable after loads, shows, hides, failures and rewards.
     */
    public interface AdAvailabilityListener {
        void onAvailabilityChanged(boolean available);
    }

    /**
     * Lets callers see that an interstitial show was requested but not yet displayed, failed or
     * hidden.
     */
    public boolean isInterstitialLoading() {
        return isInterstitialLoading;
    }
}
