/*
 * Routes game analytics to several backends: Adjust events keyed by tokens from AnalyticsTokens,
 * Firebase Analytics, GameAnalytics design, progression, resource, ad and business events, and the
 * social-network events logger held by SocialNetManager. Most callers use the static logEvent
 * family. It reads the current Session from LifeEngine, turns an AnalyticsEvent into a string key
 * plus a parameter Bundle, and sends that key and bundle to each backend. A per-session Analytics
 * instance stored on the Session tracks play time and which once-per-session events are still
 * pending; trackCheckInWithTimeInterval feeds it and logEvent consumes it. Other once-only facts
 * live in shared preferences or session settings, and fillParams stamps most outgoing bundles with
 * balance version and environment.
 */
package com.zalmerio.zero2hero.manager.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.CharacterCasinoState;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.engine.session.SessionSettings;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.EAppEnvironment;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.action_events.ActionEventActionType;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.analytics.gameanalytics.MoneySource;
import com.zalmerio.zero2hero.manager.crosspromo.CrossPromo;
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestsManager;
import com.zalmerio.zero2hero.manager.inapp.PacksInfo;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.ProductsProvider;
import com.zalmerio.zero2hero.manager.social.SocialNetManager;
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager;
import com.zalmerio.zero2hero.manager.statistics.StatisticsGroupWrapper;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.util.FacebookAuthManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Holds per-session state as an instance, while all sending goes through static methods; instances
 * come from createAnalytics, which fills both fields.
 */
public class Analytics {

    /**
     * Once-per-session events not yet sent for this session; completeEvent removes an entry, and
     * logEvent skips any required event that is no longer here.
     */
    private List<AnalyticsEvent> events;
    /**
     * Accumulated play time in milliseconds, summed by trackCheckInWithTimeInterval; logEvent
     * divides it by 1000 before bucketing it into a time label.
     */
    private long estimatedTime;

    /**
     * Rewarded-ad view counts at which checkLogAdsEvent sends a milestone Adjust event; any other
     * count sends nothing.
     */
    static List<Integer> points = Arrays.asList(5, 10, 15, 25, 30, 50);

    /**
     * Each instance gets its own mutable copy of the required events, so removing one after it
     * fires affects only this session.
     */
    public static Analytics createAnalytics() {
        Analytics sessionAnalytics = new Analytics();
        sessionAnalytics.events = new ArrayList<>(analyticsInstanceRequiredEvents());
        sessionAnalytics.estimatedTime = 0;
        return sessionAnalytics;
    }

    /**
     * Events limited to one send per session. The double-brace initializer builds a new list on
     * each call, so callers may change the result freely. GAME_TIME_PER_COMPLETED_SESSION is
     * listed but never passed to completeEvent in this class, so it stays pending.
     */
    private static List<AnalyticsEvent> analyticsInstanceRequiredEvents() {
        return new ArrayList<AnalyticsEvent>() {{
            add(AnalyticsEvent.FIRST_EARN_10_K_PER_SESSION);
            add(AnalyticsEvent.FIRST_EARN_50_K_PER_SESSION);
            add(AnalyticsEvent.FIRST_30_MINS_PER_SESSION);
            add(AnalyticsEvent.FIRST_120_MINS_PER_SESSION);
            add(AnalyticsEvent.GAME_TIME_PER_COMPLETED_SESSION);
        }};
    }

    /**
     * Events logged through logEvent or used only for key lookups; the JOB_LEVEL_*, PER_* and
     * NEW_MODIFIER_AFTER_TUTORIAL values have no plain key in AnalyticsEventKey.
     */
    public enum AnalyticsEvent {
        NEW_SESSION_CREATED,
        COMMI_SESSSION_CREATED,
        NEW_JOB_FOUND,
        FIRST_JOB_FOUND_PER_SESSION,
        EXCHANGE_MARKET_TRADING_TIME,
        CASINO_MARKET_TRADING_TIME,
        FIRST_EARN_10_K_PER_SESSION,
        FIRST_EARN_50_K_PER_SESSION,
        FIRST_30_MINS_PER_SESSION,
        FIRST_120_MINS_PER_SESSION,
        GAME_TIME_PER_COMPLETED_SESSION,
        CASINO_TUTORIAL_COMPLETED,
        EXCHANGE_MARKET_TUTORIAL_COMPLETED,
        FIRST_AD_VIEWED,
        FIRST_PRODUCT_PURCHASED,
        AD_VIEWED_COUNTER,
        PRIZE_AD_VIEWED_COUNTER,
        IN_APP_PURCHASE_COMPLETED,
        STARTER_PACK_PURCHASE_COMPLETED,
        BOOSTER_PACK_PURCHASE_COMPLETED,
        REWARDED_AD_LOADING,
        REWARDED_AD_CLICKED,
        INTERSTITIAL_AD_STARTED,
        ZTH_COMMI_CROSS_PROMO_STATUS,
        TUTORIAL_STEP_COMPLETED,
        JOB_LEVEL_COMPLETED,
        JOB_LEVEL_AD_VIEWED,
        JOB_LEVEL_PURCHASE_COMPLETED,
        JOB_LEVEL_ONCE_PER_SESSION_AD_VIEWED,
        JOB_LEVEL_ONCE_PER_SESSION_PURCHASE_COMPLETED,
        PASSPORT_NAME_ASKED,
        PER_MONTH_STATISTICS,
        NEW_MODIFIER_AFTER_TUTORIAL,
        PER_JOB_STATISTICS,
        PER_JOB_CASINO,
        PER_JOB_EXCHANGE,
        AB_BALANCE_APPLIED,
        TUTORIAL_CURRENT_STEP,
        NOTIFICATION_CLICKED,
        FIRST_INTERSTITIAL_AD_VIEWED,
        INTERSTITIAL_AD_VIEWED_COUNTER
    }

    /**
     * Rewarded-prize types passed to logPrizeAdEvent; eventValue is sent as the content type
     * parameter and as the Adjust type parameter.
     */
    public enum AnalyticsSumEvent {
        FREE_MONEY("free_money"),
        EDUCATION_CYCLE("education"),
        PRIZE_LIFE_ELIXIR("megabonus_elixir"),
        PRIZE_X2_SALARY("megabonus_salary"),
        PRIZE_MONEY("megabonus_money"),
        REFUND_CASINO_MONEY("casino_refund"),
        FREE_SALARY("free_salary"),
        PRO_STOCK("pro_stock"),
        PRO_CASINO("pro_casino"),
        REFRESH_SIDEJOBS("refresh_sidejob"),
        CHARACTER_ROLLBACK("character_rollback"),
        CHARACTER_REVIVE("character_revive"),
        ACTION_EVENT("quest_event"),
        CASINO_DOUBLE_WIN("casino_double_win");

        private String eventValue;

        AnalyticsSumEvent(String eventValue) {
            this.eventValue = eventValue;
        }

        public String getEventValue() {
            return eventValue;
        }
    }

    /**
     * Sentinel for missing keys, tokens and parameters. Key and token checks compare against it,
     * so a key or token equal to it suppresses sending to the backends that check it.
     */
    public static String NilValue = "unknown";

    /**
     * Maps an event to its backend key. Events with no case here, such as the JOB_LEVEL_* and
     * PER_* values, fall through to NilValue; logEvent and logEventByKeyAndToken then skip Adjust,
     * Firebase and the social-network logger for that key.
     */
    private static String AnalyticsEventKey(AnalyticsEvent analyticsEvent) {
        switch (analyticsEvent) {
            case NEW_SESSION_CREATED:
                return "newSessionCreated";
            case COMMI_SESSSION_CREATED:
                return "commi_newSessionCreated";
            case NEW_JOB_FOUND:
                return "newJobFound";
            case FIRST_JOB_FOUND_PER_SESSION:
                return "firstJobFoundPerSession";
            case EXCHANGE_MARKET_TRADING_TIME:
                return "exchangeMarketTradingTime";
            case CASINO_MARKET_TRADING_TIME:
                return "casinoMarketTradingTime";
            case FIRST_EARN_10_K_PER_SESSION:
                return "earn10KPerSession";
            case FIRST_EARN_50_K_PER_SESSION:
                return "earn50KPerSession";
            case FIRST_30_MINS_PER_SESSION:
                return "30MinsPerSession";
            case FIRST_120_MINS_PER_SESSION:
                return "120MinsPerSession";
            case GAME_TIME_PER_COMPLETED_SESSION:
                return "gameTimePerCompletedSession";
            case CASINO_TUTORIAL_COMPLETED:
                return "casinoTutorialCompleted";
            case EXCHANGE_MARKET_TUTORIAL_COMPLETED:
                return "exchangeMarketTutorialCompleted";
            case FIRST_AD_VIEWED:
                return "first_adViewed";
            case FIRST_PRODUCT_PURCHASED:
                return "first_productPurchased";
            case AD_VIEWED_COUNTER:
                return "adViewedCounter";
            case PRIZE_AD_VIEWED_COUNTER:
                return "prizeAdViewed";
            case IN_APP_PURCHASE_COMPLETED:
                return "inAppPurchaseCompleted";
            case STARTER_PACK_PURCHASE_COMPLETED:
                return "starterPackPurchaseCompleted";
            case BOOSTER_PACK_PURCHASE_COMPLETED:
                return "boosterPackPurchaseCompleted";
            case REWARDED_AD_CLICKED:
                return "rewardedAdClicked";
            case REWARDED_AD_LOADING:
                return "rewardedAdLoading";
            case INTERSTITIAL_AD_STARTED:
                return "interstitialAdStarted";
            case ZTH_COMMI_CROSS_PROMO_STATUS:
                return "zthCommiCrossPromoStatus";
            case TUTORIAL_STEP_COMPLETED:
                return "tutorialStep";
            case PASSPORT_NAME_ASKED:
                return "passportNameAsked";
            case AB_BALANCE_APPLIED:
                return "abBalanceApplied";
            case TUTORIAL_CURRENT_STEP:
                return "tutorialCurrentStep";
            case NOTIFICATION_CLICKED:
                return "push_notification_tapped";
            case FIRST_INTERSTITIAL_AD_VIEWED:
                return "first_interstitial_ad_viewed";
            case INTERSTITIAL_AD_VIEWED_COUNTER:
                return "interstitial_ad_viewed_counter";
        }
        return NilValue;
    }

    /**
     * Builds a job-level-specific key by formatting the level into a template; for example
     * JOB_LEVEL_AD_VIEWED at level 3 gives jobAction_3_adViewed. Locale.ENGLISH keeps the digits
     * ASCII whatever the device locale is. Events outside the five job cases return NilValue.
     */
    private static String AnalyticsJobActionsEventKey(AnalyticsEvent analyticsEvent, int jobLevel) {
        String dstring = null;
        switch (analyticsEvent) {
            case JOB_LEVEL_COMPLETED:
                dstring = "newJobFound_%d";
                break;
            case JOB_LEVEL_AD_VIEWED:
                dstring = "jobAction_%d_adViewed";
                break;
            case JOB_LEVEL_PURCHASE_COMPLETED:
                dstring = "jobAction_%d_purchaseCompleted";
                break;
            case JOB_LEVEL_ONCE_PER_SESSION_AD_VIEWED:
                dstring = "firstPerSession_jobAction_%d_adViewed";
                break;
            case JOB_LEVEL_ONCE_PER_SESSION_PURCHASE_COMPLETED:
                dstring = "firstPerSession_jobAction_%d_purchaseCompleted";
                break;
        }
        if (dstring != null)
            return String.format(Locale.ENGLISH, dstring, jobLevel);
        return NilValue;
    }

    /**
     * Turns a whole number of seconds, passed as a decimal string, into a bucket label. Map keys
     * are inclusive upper bounds in minutes. Example for trading time with "150": 60 and 120 are
     * below 150, 180 is not, so the result is "2 - 3". Values above the last key (21 min = 1260 s,
     * or 481 min = 28860 s) fall into the open-ended last bucket. A non-integer or out-of-int-range
     * string makes Integer.valueOf throw NumberFormatException.
     */
    private static String AnalyticsTimeInterval(AnalyticsEvent analyticsEvent, String value) {
        Map<Integer,String> intervals = null;
        switch (analyticsEvent) {
            case EXCHANGE_MARKET_TRADING_TIME:
            case CASINO_MARKET_TRADING_TIME:
                intervals = new HashMap<Integer,String>() {{
                    put(1, "0 - 1");
                    put(2, "1 - 2");
                    put(3, "2 - 3");
                    put(4, "3 - 4");
                    put(5, "4 - 5");
                    put(7, "5 - 7");
                    put(10, "7 - 10");
                    put(15, "10 - 15");
                    put(20, "15 - 20");
                    put(21, "20 +");
                }};
                break;
            case FIRST_EARN_10_K_PER_SESSION:
            case FIRST_EARN_50_K_PER_SESSION:
            case GAME_TIME_PER_COMPLETED_SESSION:
                // Longer buckets for session play time, from 1 minute up to 8 hours. Example: 2700
                // s (45 min) passes the 30-minute bound (1800 s) and stops at 60 minutes (3600 s),
                // giving "30 - 1h.".
                intervals = new HashMap<Integer,String>() {{
                    put(1, "0 - 1");
                    put(6, "1 - 6");
                    put(12, "6 - 12");
                    put(30, "12 - 30");
                    put(60, "30 - 1h.");
                    put(2 * 60, "1h - 2h");
                    put(4 * 60, "2h - 4h");
                    put(6 * 60, "4h - 6h");
                    put(8 * 60, "6h - 8h");
                    put(8 * 60 + 1, "8h +");
                }};
                break;
        }
        if (intervals == null)
            return NilValue;

        // HashMap keys have no order, so they are sorted ascending; the first bound at or above
        // the value wins.
        List<Integer> sortedTimesMinutes = new ArrayList<Integer>(intervals.keySet());
        Collections.sort(sortedTimesMinutes, Integer::compareTo);
        String dstring = null;
        for (Integer timeMinutes : sortedTimesMinutes) {
            Integer timeSeconds = timeMinutes * 60;
            // The string is parsed again on every pass, so a non-numeric value throws on the first
            // comparison. The value is in seconds, while the key is in minutes.
            if (Integer.valueOf(value) <= timeSeconds) {
                dstring = intervals.get(timeMinutes);
                break;
            }
        }

        if (dstring == null) return intervals.get(sortedTimesMinutes.get(sortedTimesMinutes.size() - 1));
        else return dstring;
    }

    /**
     * Resolves the key first, so an event without a key asks AnalyticsTokens for the token of the
     * NilValue key.
     */
    private static String analyticsEventToken(Context context, AnalyticsEvent analyticsEvent) {
        String key = AnalyticsEventKey(analyticsEvent);
        return AnalyticsTokens.Companion.sharedInstance(context).getToken(key);
    }

    /**
     * Token lookup by an already-built key, used where the key is changed before the lookup, as
     * with the environment-specific session key.
     */
    private static String analyticsEventToken(Context context, String key) {
        return AnalyticsTokens.Companion.sharedInstance(context).getToken(key);
    }

    /* Logs an event to Adjust and Facebook without requiring an active session. */
    public static void logNonSessionEvent(Context context, AnalyticsEvent event, Bundle facebookParams) {
        // The token is resolved and sent to Adjust before the bundle is handled, so Adjust gets
        // this event without partner parameters.
        String tokenKey = analyticsEventToken(context, event);
        String key = AnalyticsEventKey(event);
        AdjustEvent itoksEvent = new AdjustEvent(tokenKey);
        Adjust.trackEvent(itoksEvent);
        // A null bundle is replaced so fillParams always has somewhere to write.
        if (facebookParams == null) {
            facebookParams = new Bundle();
        }
        fillParams(context, facebookParams);
        SocialNetManager.getSharedManager().getFbEventsLogger().logEvent(key, facebookParams);
    }

    /**
     * Shorthand with no identifier and no time; string parameters built from them read NilValue.
     */
    public static void logEvent(Context context, AnalyticsEvent analyticsEvent) {
        logEvent(context, analyticsEvent, null, null);
    }

    /**
     * The single value goes into the time position, not the identifier position. logEvent derives
     * its string parameter and numeric design value from time, so product ids, ages and step ids
     * passed here arrive that way.
     */
    public static void logEvent(Context context, AnalyticsEvent analyticsEvent, Object identifier) {
        logEvent(context, analyticsEvent, null, identifier);
    }

    /**
     * Central send path. It checks once-per-session state, builds a GameAnalytics design event id
     * and a parameter Bundle for the event, and sends the design event. Then, unless the key
     * became NilValue, it sends the same key and bundle to Adjust, Firebase and the social-network
     * logger. Any exception, such as a failed cast or a missing stat, is recorded through
     * AppManager.recordError and the event is dropped.
     */
    public static void logEvent(Context context, AnalyticsEvent analyticsEvent, Object identifier, Object time) {
        try {
            Session session = LifeEngine.getSharedEngine(context).getSession();
            // Without a session nothing is logged, not even to GameAnalytics.
            if (session == null) return;
            Analytics sessionAnalytics = session.getAnalytics();
            // Required events need a per-session Analytics instance; without one they are skipped.
            Boolean skipAnalyticsEventNotRequired = (sessionAnalytics == null)
                    && (analyticsInstanceRequiredEvents().contains(analyticsEvent));
            // A required event already removed from the pending list has fired this session and is
            // skipped. Together the two checks make sessionAnalytics non-null in the
            // required-event cases below.
            Boolean skipAnalyticsCompletedEvent = (sessionAnalytics != null && !sessionAnalytics.events.contains(analyticsEvent))
                    && (analyticsInstanceRequiredEvents().contains(analyticsEvent));

            if (skipAnalyticsEventNotRequired || skipAnalyticsCompletedEvent) {
                return;
            }

            // Numeric value attached to the GameAnalytics design event; it stays 0 unless time or
            // an event case supplies a number.
            double designValue = 0;

            StringBuilder designEvent = new StringBuilder();
            Object identifierDesign = identifier;
            Object timeDesign = time;

            // Numbers become strings for the bundle, and a numeric time also sets designValue.
            // Example: time = 12 as an Integer gives timeDesign "12" and designValue 12.0. A
            // String time passes through unchanged; any other non-null type is later cast to
            // String, throws, and ends in the catch.
            if (identifier != null || time != null) {
                if ((identifier instanceof Double)) identifierDesign = identifier.toString();
                if ((time instanceof Double)) {
                    designValue = (double) time;
                    timeDesign = time.toString();
                } else if ((time instanceof Integer)) {
                    designValue = (int) time;
                    timeDesign = time.toString();
                } else if ((time instanceof Long)) {
                    designValue = (long) time;
                    timeDesign = time.toString();
                }
            }

            // Read up front for the JOB_LEVEL_* cases further down.
            int jobLevel = session.getCharacter().getJobLevel(context);
            String key = AnalyticsEventKey(analyticsEvent);
            // In the COMMI environment a new session is reported under the separate commi key, and
            // its token is looked up from that key.
            if(analyticsEvent == AnalyticsEvent.NEW_SESSION_CREATED && AppConfigurator.getInstance().getEnvironment() == EAppEnvironment.COMMI){
                key = AnalyticsEventKey(AnalyticsEvent.COMMI_SESSSION_CREATED);
            }
            String tokenKey = analyticsEventToken(context, key);
            String identifierFacebook;
            String identifierFirebase;
            String timeString;

            Bundle facebookParams = new Bundle();

            // The string form of time feeds every string parameter below; identifier matters only
            // for the NEW_JOB_FOUND key suffix.
            if (timeDesign != null) {
                identifierFirebase = (String) timeDesign;
            } else {
                identifierFirebase = NilValue;
            }
            identifierFacebook = identifierFirebase;
            // The design event id starts with the key and gains colon-separated segments per case,
            // for example a key followed by ":timeSpent:30 - 1h.".
            designEvent.append(key);

            switch (analyticsEvent) {
                case FIRST_EARN_10_K_PER_SESSION:
                case FIRST_EARN_50_K_PER_SESSION:
                    // Play time in seconds is bucketed, then the event is marked complete so the
                    // pending-list check blocks a second send this session.
                    timeString = AnalyticsTimeInterval(analyticsEvent, String.valueOf(sessionAnalytics.estimatedTime / 1000));
                    facebookParams.putString("timeSpent", timeString);
                    designEvent.append(":timeSpent:").append(timeString);
                    sessionAnalytics.completeEvent(analyticsEvent);
                    break;
                case FIRST_30_MINS_PER_SESSION:
                case FIRST_120_MINS_PER_SESSION:
                    // This is the current value of job_stat; it is sent as the job level and
                    // parsed back into a number for the design value.
                    timeString = session.getStat("job_stat").getValue(context) + "";
                    facebookParams.putString("jobLevel", timeString);
                    designEvent.append(":jobLevel");
                    designValue = Float.valueOf(timeString);
                    sessionAnalytics.completeEvent(analyticsEvent);
                    break;
                // Unlike the cases above, this one does not call completeEvent, so the
                // pending-list check never blocks it.
                case GAME_TIME_PER_COMPLETED_SESSION:
                    timeString = AnalyticsTimeInterval(analyticsEvent, String.valueOf(sessionAnalytics.estimatedTime / 1000));
                    facebookParams.putString("totalTime", timeString);
                    designEvent.append(":totalTime:").append(timeString);
                    break;
                // The time string is used as the job modifier identifier; when a modifier with
                // that identifier exists, its current cycle count is added as a parameter.
                case NEW_JOB_FOUND:
                    Stat jobStat = session.getStat("job_stat");
                    ModifierExperience jobModifier = jobStat.getModifierExperience(identifierFacebook);

                    if (jobModifier != null) {
                        facebookParams.putString("cycles",
                                String.format(Locale.ENGLISH, "%d",
                                        jobModifier.getCurrentCycle()));
                    }
                    String _identifierFacebook = "modifierIdentifier";
                    facebookParams.putString(_identifierFacebook, identifierFacebook);
                    designEvent.append(":").append(_identifierFacebook).append(":").append(identifierFacebook);
                    // Only the outgoing key gains a suffix, either identifier or "0"; the Adjust
                    // token was already resolved from the unsuffixed key. Example: through the
                    // one-value overload identifier is null, so the key becomes newJobFound0.
                    key = String.format(Locale.ENGLISH, "%s%s", key, identifierDesign == null ? "0" : identifierDesign);
                    break;
                case EXCHANGE_MARKET_TRADING_TIME:
                case CASINO_MARKET_TRADING_TIME:
                    // Time must be non-null here; a null or non-numeric time throws and the event
                    // is dropped in the catch.
                    timeString = AnalyticsTimeInterval(analyticsEvent, time.toString()) != null ?
                            AnalyticsTimeInterval(analyticsEvent, time.toString())
                            : NilValue;
                    facebookParams.putString("tradingTime", timeString);
                    designEvent.append(":tradingTime:").append(timeString);
                    break;
                case CASINO_TUTORIAL_COMPLETED:
                    facebookParams.putString("spinsBeforeDismiss", identifierFacebook);
                    designEvent.append(":spinsBeforeDismiss");
                    break;
                case FIRST_AD_VIEWED:
                    double age = LifeEngine.getSharedEngine(context).getSession().getStat("age_stat").getValue(context);
                    facebookParams.putString("age", Double.toString(age));
                    designEvent.append(":age");
                    designValue = (float) age;
                    break;
                case FIRST_INTERSTITIAL_AD_VIEWED:
                    double age2 = LifeEngine.getSharedEngine(context).getSession().getStat("age_stat").getValue(context);
                    facebookParams.putString("age", Double.toString(age2));
                    designEvent.append(":age");
                    designValue = (float) age2;
                    break;
                case FIRST_PRODUCT_PURCHASED:
                    facebookParams.putString("productId", identifierFacebook);
                    designEvent.append(":productId:").append(identifierFacebook);
                    break;
                case AD_VIEWED_COUNTER:
                    facebookParams.putString("adsViewedTotal", identifierFacebook);
                    designEvent.append(":adsViewedTotal");
                    break;
                case INTERSTITIAL_AD_VIEWED_COUNTER:
                    facebookParams.putString("adsViewedTotal", identifierFacebook);
                    designEvent.append(":adsViewedTotal");
                    break;
                case PRIZE_AD_VIEWED_COUNTER:
                    facebookParams.putString("prizeAdsViewedTotal", identifierFacebook);
                    designEvent.append(":prizeAdsViewedTotal");
                    break;
                case ZTH_COMMI_CROSS_PROMO_STATUS:
                    String status;
                    // Only the three known bonus states are reported; any other state returns
                    // without sending anything, including the GameAnalytics design event.
                    switch (CrossPromo.bonusStateForIndex(time.toString())) {
                        case SKIPPED:
                            status = "skipped";
                            break;
                        case ACCEPTED:
                            status = "accepted";
                            break;
                        case COMPLETED:
                            status = "completed";
                            break;
                        default:
                            return;
                    }
                    facebookParams.putString("status", status);
                    designEvent.append(":status:").append(status);
                    break;
                case REWARDED_AD_CLICKED:
                    facebookParams.putString("adPlacement", identifierFacebook);
                    designEvent.append(":adPlacement:").append(identifierFacebook);
                    break;
                case REWARDED_AD_LOADING:
                    facebookParams.putString("reason", identifierFacebook);
                    designEvent.append(":reason:").append(identifierFacebook);
                    break;
                // The step id comes from time; without it the id is NilValue. This event also
                // triggers the Firebase tutorial_complete event further down.
                case TUTORIAL_STEP_COMPLETED: {
                    String tutId = NilValue;
                    if (timeDesign != null)
                        tutId = String.valueOf(timeDesign);
                    _identifierFacebook = "id";
                    facebookParams.putString(_identifierFacebook, tutId);
                    designEvent.append(":").append(_identifierFacebook).append(":").append(tutId);
                    break;
                }
                case TUTORIAL_CURRENT_STEP: {
                    String tutId = NilValue;
                    if (timeDesign != null)
                        tutId = String.valueOf(timeDesign);
                    facebookParams.putString("id", tutId);
                    designEvent.append(":id:").append(tutId);
                    break;
                }
                // Level 1 has no job-completed event: key becomes NilValue, so only the
                // GameAnalytics design event, built from the original key, is sent. For higher
                // levels the key and token are rebuilt from the job level, for example
                // newJobFound_4 at level 4.
                case JOB_LEVEL_COMPLETED:
                    if (jobLevel > 1) {
                        key = Analytics.AnalyticsJobActionsEventKey(analyticsEvent, jobLevel);
                        tokenKey = Analytics.AnalyticsJobActionsEventToken(context, key);
                        if (timeDesign != null) {
                            facebookParams.putString("cycles", String.valueOf(timeDesign));
                        }
                    } else {
                        key = NilValue;
                    }
                    break;
                // These keys start with firstPerSession_, which the once-per-session guard further
                // down depends on.
                case JOB_LEVEL_ONCE_PER_SESSION_AD_VIEWED:
                    key = Analytics.AnalyticsJobActionsEventKey(analyticsEvent, jobLevel);
                    tokenKey = Analytics.AnalyticsJobActionsEventToken(context, key);
                    break;
                case JOB_LEVEL_ONCE_PER_SESSION_PURCHASE_COMPLETED:
                    key = Analytics.AnalyticsJobActionsEventKey(analyticsEvent, jobLevel);
                    tokenKey = Analytics.AnalyticsJobActionsEventToken(context, key);
                    if (timeDesign != null)
                        facebookParams.putString("productId", String.valueOf(timeDesign));
                    break;
            }

            // Sent before the NilValue and once-per-session checks, so GameAnalytics receives it
            // even when the other backends are skipped.
            GameAnalytics.addDesignEventWithEventId(designEvent.toString(), designValue);

            if (Objects.equals(key, NilValue)) {
                return;
            }

            // Balance version and environment are added only after the checks. They appear in the
            // Adjust, Firebase and social-network copies but not in the design event id.
            fillParams(context, facebookParams);

            // Once-per-session keys are remembered in session settings: the first send stores
            // true, and later sends with the same key return early. The flag is stored before
            // sending, so a failure afterwards still counts as sent.
            if (key.contains("firstPerSession_")) {
                if (session.getSettings().getValue(key) == Boolean.valueOf(true))
                    return;
                session.getSettings().setValue(key, Boolean.valueOf(true));
            }

            // Every bundle entry becomes an Adjust partner parameter; all entries put in this
            // method are strings, so getString reads each one.
            AdjustEvent itoksEvent = new AdjustEvent(tokenKey);
            for (String fKey : facebookParams.keySet()) {
                itoksEvent.addPartnerParameter(fKey, facebookParams.getString(fKey));
            }

            Adjust.trackEvent(itoksEvent);

            FirebaseAnalytics.getInstance(context).logEvent(key, facebookParams);

            // A completed tutorial step also sends the Firebase tutorial_complete event, which has
            // no parameters.
            if (analyticsEvent == AnalyticsEvent.TUTORIAL_STEP_COMPLETED) {
                FirebaseAnalytics.getInstance(context).logEvent("tutorial_complete", null);
            }

            SocialNetManager.getSharedManager().getFbEventsLogger().logEvent(key, facebookParams);

        } catch (Exception e) {
            AppManager.recordError(e.getMessage());
        }
    }

    /**
     * Adds the stored balance version when one exists, and always adds the environment's event
     * value under addon. A bundle that already holds these keys gets them overwritten with the
     * same values.
     */
    static void fillParams(Context context, Bundle facebookParams) {
        String bal = SharedPrefsHelper.getBalanceVersion(context, AppConfigurator.getInstance().getEnvironment());
        if (bal != null)
            facebookParams.putString("balanceVer", bal);
        facebookParams.putString("addon", AppConfigurator.getInstance().getEnvironment().eventValue());
    }

    /**
     * Sends a registration event with value 0 and fixed method and currency parameters, to the
     * social-network logger only.
     */
    public static void logFirstStart(Context context) {
        Bundle FBParams = new Bundle();

        FBParams.putString("fb_registration_method", "Facebook");
        FBParams.putString("fb_currency", "USD");
        FBParams.putDouble("_valueToSum", 0);

        fillParams(context, FBParams);

        SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_complete_registration", FBParams);
    }

    /**
     * Sends a prebuilt key, token and bundle, without the enum mapping and without GameAnalytics.
     * A NilValue key sends nothing. A NilValue token, compared case-insensitively, skips only
     * Adjust, so Firebase and the social-network logger still get the event. Errors are recorded
     * and swallowed.
     */
    public static void logEventByKeyAndToken(Context context, String key, String tokenKey, Bundle facebookParams) {
        try {
            Session session = LifeEngine.getSharedEngine(context).getSession();

            if (facebookParams == null) {
                facebookParams = new Bundle();
            }

            if (Objects.equals(key, NilValue)) {
                return;
            }

            fillParams(context, facebookParams);

            // Unlike logEvent, a once-per-session key is checked here with no prior session check,
            // so a null session drops the event.
            if (key.contains("firstPerSession_")) {
                if (session == null || session.getSettings().getValue(key) == Boolean.valueOf(true))
                    return;
                session.getSettings().setValue(key, Boolean.valueOf(true));
            }

            if (!NilValue.equalsIgnoreCase(tokenKey)) {
                AdjustEvent itoksEvent = new AdjustEvent(tokenKey);
                for (String fKey : facebookParams.keySet()) {
                    itoksEvent.addPartnerParameter(fKey, facebookParams.getString(fKey));
                }
                Adjust.trackEvent(itoksEvent);
            }

            SocialNetManager.getSharedManager().getFbEventsLogger().logEvent(key, facebookParams);
            FirebaseAnalytics.getInstance(context).logEvent(key, facebookParams);

        } catch (Exception e) {
            AppManager.recordError(e.getMessage());
        }
    }

    public static void logActionEvent(Context context, String eventId, String action) {
    }

    /**
     * Reports an applied action of an action event under a key built from the event id; eventId 7
     * gives action_event_7_action_applied. The NilValue token skips Adjust. Exceptions, such as a
     * null actionType, are ignored without being recorded.
     */
    public static void logActionEvent(Context context, String eventId, String actionId, ActionEventActionType actionType) {
        try {
            String key = String.format(Locale.ENGLISH, "action_event_%s_action_applied", eventId);

            Bundle params = new Bundle();
            params.putString("action_index", actionId);
            params.putString("action_type", actionType.getValue());
            logEventByKeyAndToken(context, key, NilValue, params);
        } catch (Exception e) {
        }
    }

    /**
     * Collects per-job casino and market figures into a bundle. The modifier identifier is split
     * on underscores; identifiers with more than four parts return early, and the fourth part is
     * parsed as the job id.
     */
    public static void logJobSimulatorsStatistics(Context context, int currentJobIndex, boolean skillCompleted, Modifier jobModifier, double jobValue) {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null) return;

        String[] identifier = jobModifier.getIdentifier().split("_");
        if (identifier.length > 4) return;

        int jobID = Integer.parseInt(identifier[3]);
        int jobSkill = Integer.parseInt(identifier[identifier.length - 1]);
        // True when the int form of the modifier value differs from its double value.
        boolean jobRelated = jobModifier.getValueInt(context) != jobModifier.getValue(context);

        String key = String.format(Locale.ENGLISH, "simulators_report_by_job_%d_%d_%d", jobID, jobRelated ? 1 : 0, jobSkill);

        SessionSettings.JobStatistics jobStatistics = session.getSettings().getJobStatisticsByIndex(currentJobIndex);

        Bundle eventParams = new Bundle();

        String money = "money";
        Stat moneyStat = session.getStat("money_stat");
        int moneyValue = moneyStat.getValueInt(context);
        eventParams.putString(money, String.format(Locale.ENGLISH, "%d", moneyValue));

        String casinoVisits = "casino_enters_count";
        // Missing statistics default to 0 through getValueAs.
        int casinoVisitsCount = (int) jobStatistics.getValueAs("casino_launches", 0);
        eventParams.putString(casinoVisits, String.valueOf(casinoVisitsCount));

        String casinoBetsCount = "casino_bets_count";
        int casinoBets = (int) jobStatistics.getValueAs("casino_bets", 0);
        eventParams.putString(casinoBetsCount, String.valueOf(casinoBets));

        // Chip figures are added only for casino type 1. Chips held are the sum of count times
        // nominal over all nominals; for example 3 chips of 100 and 2 of 500 give 1300.
        if (GameManager.getSharedManager().getCasino_type() == 1) {
            String casinoChipsSpend = "casino_chips_spend";
            int casinoChipsCount = (int) jobStatistics.getValueAs("casino_chips_spend", 0);
            eventParams.putString(casinoChipsSpend, String.valueOf(casinoChipsCount));

            String casinoChipsHold = "casino_chips_hold";
            int nominalSum = 0;

            for (CharacterCasinoState.Nominal nominal : session.getCharacter().getCasinoState().getAllNominals()) {
                nominalSum += nominal.count * nominal.nominal;
            }
            eventParams.putString(casinoChipsHold, String.format(Locale.ENGLISH, "%d", nominalSum));
        }

        String exchangeVisits = "market_enters_count";
        int exchangeVisitsCount = (int) jobStatistics.getValueAs("exchange_launches", 0);
        eventParams.putString(exchangeVisits, String.valueOf(exchangeVisitsCount));

        String exchangeBets = "market_bets_count";
        int exchangeBetsCount = (int) jobStatistics.getValueAs("exchange_bets", 0);
        eventParams.putString(exchangeBets, String.valueOf(exchangeBetsCount));

        String moneyCasinoNetKey = "casino_money_net";
        // Net results are wins minus losses, so a negative value means money was lost there.
        double casinoNet = jobStatistics.getValueAs("casino_win", 0.0) - jobStatistics.getValueAs("casino_lose", 0.0);

        String moneyMarketNetKey = "market_money_net";
        double marketNet = jobStatistics.getValueAs("exchange_win", 0.0) - jobStatistics.getValueAs("exchange_lose", 0.0);

        eventParams.putDouble(moneyCasinoNetKey, casinoNet);
        eventParams.putDouble(moneyMarketNetKey, marketNet);
    }

    /**
     * Sends up to three per-job reports, each only when AnalyticsTokens returns a real token for
     * its key. currentJobIndex is zero-based and the key uses it plus one, so index 0 gives
     * report_statistics_by_job_1_1.
     */
    public static void logJobStatistics(Context context, int currentJobIndex, double moneyValueStart) {

        int currentJobNumber = currentJobIndex+1;

        Session session = LifeEngine.getSharedEngine(context).getSession();

        String key = String.format(Locale.ENGLISH, "report_statistics_by_job_%d_%d", 1, currentJobNumber);
        String tokenKey = AnalyticsTokens.Companion.sharedInstance(context).getToken(key);

        SessionSettings.JobStatistics jobStatistics = session.getSettings().getJobStatisticsByIndex(currentJobIndex);

        if (!NilValue.equalsIgnoreCase(tokenKey)) {
            // Amounts are divided by the starting money. A start of 0 is replaced with 1 so the
            // division stays finite, which leaves the ratios equal to the raw amounts in that
            // case.
            if (moneyValueStart == 0) moneyValueStart = 1;

            Bundle eventParams = new Bundle();

            String adsViewedCount = "ads_count";
            int ads = (int) jobStatistics.getValueAs("ads_viewed", 0);
            eventParams.putString(adsViewedCount, String.valueOf(ads));

            String purchasesCount = "purchases_count";
            int purchases = (int) jobStatistics.getValueAs("purchases", 0);
            eventParams.putString(purchasesCount, String.valueOf(purchases));

            String casinoWinRel = "casino_win_rel";
            // Example: casino_win 500 with a start of 2000 gives 0.25, reported as "25 - 50%".
            double casinoWin = jobStatistics.getValueAs("casino_win", 0.0) / moneyValueStart;
            eventParams.putString(casinoWinRel, formatPercentToRange(casinoWin));

            String casinoLoseRel = "casino_lose_rel";
            double casinoLose = jobStatistics.getValueAs("casino_lose", 0.0) / moneyValueStart;
            eventParams.putString(casinoLoseRel, formatPercentToRange(casinoLose));

            String exchangeWinRel = "exchange_win_rel";
            double marketWin = jobStatistics.getValueAs("exchange_win", 0.0) / moneyValueStart;
            eventParams.putString(exchangeWinRel, formatPercentToRange(marketWin));

            String exchangeLoseRel = "exchange_lose_rel";
            double marketLose = jobStatistics.getValueAs("exchange_lose", 0.0) / moneyValueStart;
            eventParams.putString(exchangeLoseRel, formatPercentToRange(marketLose));

            Analytics.logEventByKeyAndToken(context, key, tokenKey, eventParams);
        }

        // The casino and exchange reports carry raw counts, not ratios.
        String key2 = String.format(Locale.ENGLISH, "report_casino_by_job_%d_%d", 1, currentJobNumber);
        String tokenKey2 = AnalyticsTokens.Companion.sharedInstance(context).getToken(key2);
        if (!NilValue.equalsIgnoreCase(tokenKey2)) {
            Bundle eventParams = new Bundle();

            String enterCount = "enters_count";
            int enters = (int) jobStatistics.getValueAs("casino_launches", 0);
            eventParams.putString(enterCount, String.valueOf(enters));

            String betsCount = "bets_count";
            int bets = (int) jobStatistics.getValueAs("casino_bets", 0);
            eventParams.putString(betsCount, String.valueOf(bets));

            Analytics.logEventByKeyAndToken(context, key2, tokenKey2, eventParams);
        }

        String key3 = String.format(Locale.ENGLISH, "report_exchange_by_job_%d_%d", 1, currentJobNumber);
        String tokenKey3 = AnalyticsTokens.Companion.sharedInstance(context).getToken(key3);
        if (!NilValue.equalsIgnoreCase(tokenKey3)) {
            Bundle eventParams = new Bundle();

            String enterCount = "enters_count";
            int enters = (int) jobStatistics.getValueAs("exchange_launches", 0);
            eventParams.putString(enterCount, String.valueOf(enters));

            String betsCount = "bets_count";
            int bets = (int) jobStatistics.getValueAs("exchange_bets", 0);
            eventParams.putString(betsCount, String.valueOf(bets));

            Analytics.logEventByKeyAndToken(context, key3, tokenKey3, eventParams);
        }
    }

    /**
     * Sends a milestone Adjust event only when the count is in points: 10 sends
     * rewardedAd_viewed_10, while 11 sends nothing. The token looked up for that key is used
     * without a NilValue check.
     */
    public static void checkLogAdsEvent(Context context, int adsCount) {
        if (points.contains(adsCount)) {
            String key = "rewardedAd_viewed_" + adsCount;
            String tokenKey = AnalyticsTokens.Companion.sharedInstance(context).getToken(key);
            com.adjust.sdk.AdjustEvent itoksEvent = new com.adjust.sdk.AdjustEvent(tokenKey);
            Adjust.trackEvent(itoksEvent);

        }
    }

    /**
     * Reports any applied modifier under a key suffixed with its type; a null identifier is sent
     * as NilValue. The NilValue token skips Adjust.
     */
    public static void logApplyModifier(Context context, String identifier, String type) {
        Bundle facebookParams = new Bundle();

        String key = "modifier_id";
        facebookParams.putString(key, identifier == null ? NilValue : identifier);

        Analytics.logEventByKeyAndToken(context, "modifier_applied_" + type, NilValue, facebookParams);
    }

    /**
     * Runs only in free game mode, as reported by TutorialManager. job_stat modifiers are ignored
     * entirely, and health_stat and happiness_stat reach only the Firebase select_content event.
     * Other types also get up to six numbered events per session, counted in session settings.
     */
    public static void logApplyModifierAfterTutorial(Context context, String type, String identifier, Double value) {
        if (!TutorialManager.getSharedManager(context).isFreeGame())
            return;

        if (type.equalsIgnoreCase("job_stat")) {
            return;
        }

        Bundle firebaseParams = new Bundle();

        firebaseParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        firebaseParams.putString(FirebaseAnalytics.Param.ITEM_ID, identifier);
        fillParams(context, firebaseParams);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", firebaseParams);

        if (type.equalsIgnoreCase("health_stat") || type.equalsIgnoreCase("happiness_stat"))
            return;

        SessionSettings settings = LifeEngine.getSharedEngine(context).getSession().getSettings();
        // Once the stored index reaches 6, no more numbered events are sent; the index returned by
        // incrementNewModifierIndex is the number used in the key.
        if (settings.getNewModifierAnalyticsIndex() >= 6)
            return;

        int index = settings.incrementNewModifierIndex();

        String key = String.format(Locale.ENGLISH, "newModifierApplied_afterTutorial_n%d", index);
        String tokenKey = AnalyticsTokens.Companion.sharedInstance(context).getToken(key);

        Bundle facebookParams = new Bundle();
        String keyModifier = "index";
        facebookParams.putString(keyModifier, String.valueOf(index));

        String keyIdentifier = "identifier";
        facebookParams.putString(keyIdentifier, identifier);

        String keyLevel = "level";
        // String.valueOf turns a null value into the text "null".
        facebookParams.putString(keyLevel, String.valueOf(value));

        Analytics.logEventByKeyAndToken(context, key, tokenKey, facebookParams);
    }

    /**
     * Same free-game gate and six-event cap as the modifier report, with its own counter; income,
     * expense and balance are sent as plain strings.
     */
    public static void logMonthEndAnalytics(Context context, double income, double expense, double balance) {
        if (!TutorialManager.getSharedManager(context).isFreeGame())
            return;

        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session.getSettings().getMonthAnalyticsIndex() >= 6)
            return;

        int index = session.getSettings().incrementMonthAnalyticsIndex();

        String key = String.format(Locale.ENGLISH, "monthEnd_n%d", index);
        String tokenKey = AnalyticsTokens.Companion.sharedInstance(context).getToken(key);

        Bundle facebookParams = new Bundle();
        String keyIndex = "index";
        facebookParams.putString(keyIndex, String.valueOf(index));

        String keyIncome = "income";
        facebookParams.putString(keyIncome, String.valueOf(income));

        String keyExpense = "expense";
        facebookParams.putString(keyExpense, String.valueOf(expense));

        String keyBalance = "balance";
        facebookParams.putString(keyBalance, String.valueOf(balance));

        Analytics.logEventByKeyAndToken(context, key, tokenKey, facebookParams);
    }

    /**
     * Adds elapsed milliseconds and fires the threshold events. Both checks are strict: 30 minutes
     * is 1,800,000 ms and 2 hours is 7,200,000 ms. Each call attempts one event. Once the total
     * passes 2 hours only the 120-minute event is attempted, so a single call that jumps from
     * under 30 minutes to over 2 hours never sends the 30-minute event through this path. Repeat
     * calls send nothing more, because logEvent drops completed required events.
     */
    public void trackCheckInWithTimeInterval(Context context, Long timeInterval) {
        estimatedTime += timeInterval;
        if (estimatedTime > 2 * 60 * 60 * 1000) {
            logEvent(context, AnalyticsEvent.FIRST_120_MINS_PER_SESSION);
        } else if (estimatedTime > 30 * 60 * 1000) {
            logEvent(context, AnalyticsEvent.FIRST_30_MINS_PER_SESSION);
        }
    }

    /**
     * List.remove on an absent element does nothing, so completing an event twice is harmless.
     */
    private void completeEvent(AnalyticsEvent analyticsEvent) {
        events.remove(analyticsEvent);
    }

    /**
     * Increments a device-wide counter in shared preferences, so the count persists across
     * sessions. It then sends the prize type and the count to the social-network logger as the
     * value to sum, to Firebase as counter, and to Adjust as partner parameters. Only the Adjust
     * part is wrapped in a try.
     */
    public static void logPrizeAdEvent(Context context, AnalyticsSumEvent type) {
        int adsViewedCounter = SharedPrefsHelper.getInt(context, "prize_ads_viewed_counter", 0);
        adsViewedCounter++;
        SharedPrefsHelper.setInt(context, "prize_ads_viewed_counter", adsViewedCounter);

        Bundle FBParams = new Bundle();
        FBParams.putString("fb_content_type", type.getEventValue());

        String bal = SharedPrefsHelper.getBalanceVersion(context, AppConfigurator.getInstance().getEnvironment());
        if (bal != null)
            FBParams.putString("balanceVer", bal);

        fillParams(context, FBParams);
        SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_content_view", adsViewedCounter, FBParams);

        // The Firebase bundle copies the social-network one, so it already holds balanceVer and
        // addon; counter is added on top.
        Bundle FirBParams = new Bundle(FBParams);
        FirBParams.putLong("counter", adsViewedCounter);
        fillParams(context, FirBParams);
        FirebaseAnalytics.getInstance(context).logEvent(AnalyticsEventKey(AnalyticsEvent.PRIZE_AD_VIEWED_COUNTER), FirBParams);

        try {
            com.adjust.sdk.AdjustEvent itoksEvent = new com.adjust.sdk.AdjustEvent(analyticsEventToken(context, AnalyticsEvent.PRIZE_AD_VIEWED_COUNTER));
            itoksEvent.addPartnerParameter("counter", String.valueOf(adsViewedCounter));

            if (bal != null)
                itoksEvent.addPartnerParameter("balanceVer", bal);

            itoksEvent.addPartnerParameter("type", type.getEventValue());
            Adjust.trackEvent(itoksEvent);
        } catch (Exception e) {
            AppManager.recordError(e.getMessage());
        }
    }

    /**
     * Sends a summed value under one key: as the value to sum for the social-network logger, as
     * sum for Firebase, as the design value for GameAnalytics, and with all bundle entries as
     * Adjust partner parameters. tokenKey goes straight to AdjustEvent with no lookup or NilValue
     * check.
     */
    public static void logSumEvent(Context context, String key, String tokenKey, int adsViewedCounter, Bundle FBParams) {
        if (FBParams == null) {
            FBParams = new Bundle();
        }
        fillParams(context, FBParams);
        SocialNetManager.getSharedManager().getFbEventsLogger().logEvent(key, adsViewedCounter, FBParams);

        Bundle FIRParams = new Bundle(FBParams);
        FIRParams.putLong("sum", adsViewedCounter);
        FirebaseAnalytics.getInstance(context).logEvent(key, FIRParams);
        GameAnalytics.addDesignEventWithEventId(key, adsViewedCounter);

        try {
            com.adjust.sdk.AdjustEvent itoksEvent = new com.adjust.sdk.AdjustEvent(tokenKey);

            if (FBParams != null) {
                for (String fKey : FBParams.keySet()) {
                    itoksEvent.addPartnerParameter(fKey, String.valueOf(FBParams.get(fKey)));
                }
            }

            Adjust.trackEvent(itoksEvent);
        } catch (Exception e) {
            AppManager.recordError(e.getMessage());
        }
    }

    /**
     * The first interstitial ever on this device, tracked by a shared-preferences flag, also logs
     * the character's age. Every call increments a persistent counter, sends it as the value to
     * sum, and then logs the counter event through logEvent.
     */
    public static void logInterstitialFinish(Context context, Session session) {
        if (!SharedPrefsHelper.getBoolean(context, "first_interestial_ad_tracked", false)) {
            SharedPrefsHelper.setBoolean(context, "first_interestial_ad_tracked", true);

            double age = session.getStat("age_stat").getValue(context);
            logEvent(context, AnalyticsEvent.FIRST_INTERSTITIAL_AD_VIEWED, age);
        }

        int adsViewedCounter = SharedPrefsHelper.getInt(context, "interstitial_ad_counter", 0);
        adsViewedCounter++;
        SharedPrefsHelper.setInt(context, "interstitial_ad_counter", adsViewedCounter);

        Bundle FBParams = new Bundle();
        FBParams.putString("fb_content_type", "interstitial");

        String bal = SharedPrefsHelper.getBalanceVersion(context, AppConfigurator.getInstance().getEnvironment());
        if (bal != null)
            FBParams.putString("balanceVer", bal);

        Bundle FBParamsFacebook = new Bundle(FBParams);
        FBParamsFacebook.putString("fb_currency", "USD");
        SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_content_view", adsViewedCounter, FBParamsFacebook);

        // Called without a value, so its adsViewedTotal parameter is NilValue.
        logEvent(context, AnalyticsEvent.INTERSTITIAL_AD_VIEWED_COUNTER);
    }

    /**
     * The first rewarded ad ever on this device logs the age once; every call reports a
     * reward-received ad event to GameAnalytics with the ad type's source value.
     */
    public static void logRewardFinish(Context context, Session session, AdsManager.AdType adType) {
        if (!SharedPrefsHelper.getBoolean(context, "first_ad_tracked", false)) {
            SharedPrefsHelper.setBoolean(context, "first_ad_tracked", true);
            double age = session.getStat("age_stat").getValue(context);
            logEvent(context, AnalyticsEvent.FIRST_AD_VIEWED, age);
        }
        GameAnalytics.addAdEvent(GAAdAction.RewardReceived, GAAdType.RewardedVideo, "max", adType.getSourceValue());
    }


    /**
     * Reads the stored rewarded-ad counter without changing it, and reports it with the event name
     * as content type to the social-network logger, Firebase and Adjust. It then runs the
     * post-reward checks: FacebookAuthManager, the Christmas statistics counter when that group
     * exists, and the daily quest status update. The last two run only with an active session.
     */
    public static void logAdEvent(Context context, String event) {
        int adsViewedCounter = SharedPrefsHelper.getInt(context, "ads_viewed_counter", 0);

        Bundle FBParams = new Bundle();
        FBParams.putString("fb_content_type", event);
        String bal = SharedPrefsHelper.getBalanceVersion(context, AppConfigurator.getInstance().getEnvironment());
        if (bal != null)
            FBParams.putString("balanceVer", bal);

        // The social-network copy gets a USD currency tag that the Firebase copy does not carry.
        Bundle FBParamsFacebook = new Bundle(FBParams);
        FBParamsFacebook.putString("fb_currency", "USD");
        fillParams(context, FBParamsFacebook);
        SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_content_view", adsViewedCounter, FBParamsFacebook);

        Bundle FirBParams = new Bundle(FBParams);
        FirBParams.putLong("counter", adsViewedCounter);
        fillParams(context, FirBParams);
        FirebaseAnalytics.getInstance(context).logEvent(AnalyticsEventKey(AnalyticsEvent.AD_VIEWED_COUNTER), FirBParams);

        try {
            com.adjust.sdk.AdjustEvent itoksEvent = new com.adjust.sdk.AdjustEvent(analyticsEventToken(context, AnalyticsEvent.AD_VIEWED_COUNTER));
            itoksEvent.addPartnerParameter("counter", String.valueOf(adsViewedCounter));

            if (bal != null)
                itoksEvent.addPartnerParameter("balanceVer", bal);
            Adjust.trackEvent(itoksEvent);
        } catch (Exception e) {
            AppManager.recordError(e.getMessage());
        }

        FacebookAuthManager.Companion.getINSTANCE().checkAfterRewardAds(context);
        Session session = LifeEngine.getSharedEngine(context).getSession();

        if (session != null) {
            SessionStatisticsManager sessionStatisticsManager = session.getStatisticsManager();

            StatisticsGroupWrapper groupOne = sessionStatisticsManager.getStatisticsGroup(SessionStatisticsManager.Companion.getChristmasGroup());
            if (groupOne != null) {
                groupOne.incrementIntValue(SessionStatisticsManager.Companion.getChristmasRewardedAdViewedCount());
            }


            DailyQuestsManager.getSharedManager(context).updateQuestStatuses();
        }
    }

    /**
     * A device-wide shared-preferences flag means only the first purchase ever is logged; the flag
     * is set before logging.
     */
    public static void logFirstPurchase(Context context, String productId) {
        if (!SharedPrefsHelper.getBoolean(context, "first_purchase_tracked", false)) {
            SharedPrefsHelper.setBoolean(context, "first_purchase_tracked", true);
            logEvent(context, AnalyticsEvent.FIRST_PRODUCT_PURCHASED, productId);
            FacebookAuthManager.Companion.getINSTANCE().checkAfterPurchase(context);
        }
    }

    /**
     * Reports a completed purchase in this order: a GameAnalytics business event, Adjust revenue
     * with the order id, the per-job purchase counters, a social-network purchase, a Firebase
     * event, then pack events when the product is a pack. An exception at any step skips all later
     * ones. For example, an unknown currency code makes Currency.getInstance throw, so the
     * social-network, Firebase and pack events are not sent.
     */
    public static void logPurchaseWithProduct(Context context, Product product, String purchaseId) {
        try {
            String productId = product.getProductId();
            // The price is sent in minor units: 2.5 becomes 250, and the int cast drops any
            // remaining fraction.
            GameAnalytics.addBusinessEventWithCurrency(product.getCurrencyCode(), (int) (product.getPrice() * 100), product.getProductType().toString(), product.getProductId(), null);

            com.adjust.sdk.AdjustEvent itoksEvent = new com.adjust.sdk.AdjustEvent(analyticsEventToken(context, AnalyticsEvent.IN_APP_PURCHASE_COMPLETED));
            itoksEvent.setRevenue(product.getPrice(), product.getCurrencyCode());
            itoksEvent.setOrderId(purchaseId);
            itoksEvent.addPartnerParameter("productId", productId != null ? productId : NilValue);

            String bal = SharedPrefsHelper.getBalanceVersion(context, AppConfigurator.getInstance().getEnvironment());
            if (bal != null)
                itoksEvent.addPartnerParameter("balanceVer", bal);

            Adjust.trackEvent(itoksEvent);

            logJobPurchaseCompleted(context, productId);

            Bundle FBParams = new Bundle();
            // This bundle's productId parameter holds the purchase id, while Adjust received the
            // product id.
            FBParams.putString("productId", purchaseId);
            // "Yes" unless the has_purchases preference is true.
            String isFirstPurchase = SharedPrefsHelper.getBoolean(context, "has_purchases", false) ? "No" : "Yes";
            FBParams.putString("isFirst", isFirstPurchase);

            fillParams(context, FBParams);

            Currency currency = Currency.getInstance(product.getCurrencyCode());

            SocialNetManager.getSharedManager().getFbEventsLogger().logPurchase(BigDecimal.valueOf(product.getPrice()), currency, FBParams);

            FirebaseAnalytics.getInstance(context).logEvent(AnalyticsEventKey(AnalyticsEvent.IN_APP_PURCHASE_COMPLETED), FBParams);

            Log.i("FB purchase logger", "Purchase logged");

            //Analytics for starter and booster packs

            PacksInfo pack = ProductsProvider.Companion.getInstance().getPack(productId);
            // Only products that ProductsProvider knows as packs get the extra events; isBooster
            // picks the booster token over the starter token.
            if (pack != null) {
                com.adjust.sdk.AdjustEvent itoksEventPack = new com.adjust.sdk.AdjustEvent(analyticsEventToken(context, pack.isBooster() ? AnalyticsEvent.BOOSTER_PACK_PURCHASE_COMPLETED : AnalyticsEvent.STARTER_PACK_PURCHASE_COMPLETED));
                Adjust.trackEvent(itoksEventPack);

                // A new bundle, so the pack event carries only type, balanceVer and addon.
                FBParams = new Bundle();
                FBParams.putString("type", pack.getName());
                fillParams(context, FBParams);

                SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_spent_credits", FBParams);
            }
        } catch (Exception e) {
            Log.i("FB purchase logger", "Purchase log failed");
            AppManager.recordError(e.getMessage());
        }
    }

    /**
     * Same lookup as analyticsEventToken(Context, String).
     */
    private static String AnalyticsJobActionsEventToken(Context context, String key) {
        return AnalyticsTokens.Companion.sharedInstance(context).getToken(key);
    }

    /**
     * Increments the purchase count for the current job level in session settings, sends the
     * once-per-session purchase event for that level, then sends a sum event whose value is the
     * new count. At level 2 the sum key is jobAction_2_purchaseCompleted.
     */
    public static void logJobPurchaseCompleted(Context context, String productId) {
        int jobLevel = LifeEngine.getSharedEngine(context).getSession().getCharacter().getJobLevel(context);
        int i = LifeEngine.getSharedEngine(context).getSession().getSettings().incrementPurchasesCount(jobLevel);
        Bundle params = new Bundle();
        params.putString("productId", productId);
        Analytics.logEvent(context, Analytics.AnalyticsEvent.JOB_LEVEL_ONCE_PER_SESSION_PURCHASE_COMPLETED, productId);
        Analytics.logSumEvent(context, AnalyticsJobActionsEventKey(AnalyticsEvent.JOB_LEVEL_PURCHASE_COMPLETED, jobLevel), AnalyticsJobActionsEventKey(AnalyticsEvent.JOB_LEVEL_PURCHASE_COMPLETED, jobLevel), i, params);
    }

    /**
     * Same flow as logJobPurchaseCompleted for ad views; at level 2 the sum key is
     * jobAction_2_adViewed, and no product parameters are sent.
     */
    public static void logJobAdViewed(Context context) {
        int jobLevel = LifeEngine.getSharedEngine(context).getSession().getCharacter().getJobLevel(context);
        int i = LifeEngine.getSharedEngine(context).getSession().getSettings().incrementAdsViewed(jobLevel);
        Analytics.logEvent(context, AnalyticsEvent.JOB_LEVEL_ONCE_PER_SESSION_AD_VIEWED);
        Analytics.logSumEvent(context, AnalyticsJobActionsEventKey(AnalyticsEvent.JOB_LEVEL_AD_VIEWED, jobLevel), AnalyticsJobActionsEventKey(AnalyticsEvent.JOB_LEVEL_AD_VIEWED, jobLevel), i, null);
    }

    /**
     * Sends the Firebase post_score event with the age as level; a null age throws here.
     */
    public static void fir_logEndGame(Context context, String characterName, Integer age, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("character", characterName);
        bundle.putString("level", age.toString());
        bundle.putString("score", score);
        fillParams(context, bundle);
        FirebaseAnalytics.getInstance(context).logEvent("post_score", bundle);
    }

    /**
     * Job progression events go only to GameAnalytics; the start event carries no level.
     */
    public static void logJobFailed(Context context, String jobName, double level) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, jobName, level);
    }

    public static void logJobStart(Context context, String jobName) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, jobName);
    }

    public static void logJobCompleted(Context context, String jobName, double level) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, jobName, level);

    }

    /**
     * Positive changes are sources, and everything else, zero included, is a sink with the amount
     * negated, so the amount sent is not negative. Example: -150 becomes a sink of 150 gold.
     */
    public static void logMoneyChange(Context context, MoneySource moneySource, double value) {
        if (value > 0) {
            GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, "gold",
                    (float) value, moneySource.getSourceValue(), MoneySource.BALANCE.getSourceValue());
        } else {
            GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, "gold",
                    (float) -value, moneySource.getSourceValue(), MoneySource.BALANCE.getSourceValue());
        }
    }

    /**
     * Reports the end of a session with the identifier of the job modifier that has the highest
     * value, plus the ending reason.
     */
    public static void logDeath(Context context, Session session) {
        String maxJobId = NilValue;

        Stat jobStat = session.getStat("job_stat");
        List<ModifierExperience> jobsModifiersList = new ArrayList<>(jobStat.getModifierExperiencesList());
        // Ascending sort by value, so the last element has the largest; with no job modifiers the
        // id stays NilValue. The list is copied before sorting, so the stat's own list keeps its
        // order.
        Collections.sort(jobsModifiersList, (first, second) -> Double.valueOf(first.getValue(context)).compareTo(Double.valueOf(second.getValue(context))));

        if (jobsModifiersList.size() > 0) {
            maxJobId = jobsModifiersList.get(jobsModifiersList.size() - 1).getIdentifier();
        }



        String endingReason = NilValue;
        // Life states other than the three game-over cases leave the reason as NilValue.
        switch (session.lifeStateEnum()) {
            case GAME_OVER_ILLNESS:
                endingReason = "illness";
                break;
            case GAME_OVER_UNHAPPINESS:
                endingReason = "unhappiness";
                break;
            case GAME_OVER_ELD:
                endingReason = "eld";
                break;
        }

        Bundle params = new Bundle();
        params.putString("max_job_id", maxJobId);
        params.putString("ending_reason", endingReason);

        logEventByKeyAndToken(context, "session_ended", NilValue, params);
    }

    /**
     * Buckets casino time with the trading-time table and sends the profit truncated toward zero;
     * 12.9 gives "12" and -3.7 gives "-3".
     */
    public static void logCasinoTime(Context context, long sec, double money) {
        String timeInterval = AnalyticsTimeInterval(AnalyticsEvent.CASINO_MARKET_TRADING_TIME, String.valueOf(sec));

        if (timeInterval == null) {
            timeInterval = NilValue;
        }

        Bundle params = new Bundle();
        params.putString("tradingTime", timeInterval);
        params.putString("profit", String.valueOf((int) money));

        logEventByKeyAndToken(context,
                AnalyticsEventKey(AnalyticsEvent.CASINO_MARKET_TRADING_TIME),
                analyticsEventToken(context, AnalyticsEvent.CASINO_MARKET_TRADING_TIME),
                params);
    }

    /**
     * Sends under the plain newJobFound key, unlike logEvent's NEW_JOB_FOUND case, which appends a
     * suffix.
     */
    public static void logNewJobWithOldJobCycles(Context context, String modifierId, int oldJobCycles) {
        Bundle params = new Bundle();
        params.putString("modifier_id", modifierId);
        params.putString("previous_job_cycles", String.format(Locale.ENGLISH, "%d", oldJobCycles));

        logEventByKeyAndToken(context,
                AnalyticsEventKey(AnalyticsEvent.NEW_JOB_FOUND),
                analyticsEventToken(context, AnalyticsEvent.NEW_JOB_FOUND),
                params);
    }

    /**
     * Sends two Firebase events, month expenses as spent gold and month income as earned gold;
     * fillParams is not applied to either.
     */
    public static void fir_logMonthMoney(Context context, double money, double expenses) {
        Bundle bundle = new Bundle();

        String keyItemName = "item_name";
        bundle.putString(keyItemName, "all_month_spend");

        String keyVCName = "virtual_currency_name";
        bundle.putString(keyVCName, "gold");

        String keyValue = "value";
        bundle.putDouble(keyValue, expenses);

        FirebaseAnalytics.getInstance(context).logEvent("spend_virtual_currency", bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putString(keyVCName, "gold");
        bundle2.putDouble(keyValue, money);
        FirebaseAnalytics.getInstance(context).logEvent("earn_virtual_currency", bundle2);
    }

    /**
     * The level value comes from LifeEngine's mapping of the job id.
     */
    public static void fir_logNewJob(Context context, String jobId) {
        Bundle bundle = new Bundle();

        String value = LifeEngine.getSharedEngine(context).getJobFIBKey(jobId);
        bundle.putString("level", value);

        FirebaseAnalytics.getInstance(context).logEvent("level_up", bundle);
    }

    public static void fir_logAchivment(Context context, String keyId) {
        Bundle bundle = new Bundle();

        String keyItemName = "achievement_id";
        bundle.putString(keyItemName, keyId);

        fillParams(context, bundle);
        FirebaseAnalytics.getInstance(context).logEvent("unlock_achievement", bundle);
    }

    public static void fir_startTutorial(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("tutorial_begin", null);
    }

    /**
     * Reports whether the default balance was applied, with the stored fail reason and connection;
     * the token is looked up with the event key string.
     */
    public static void logApplyBalance(Context context, boolean isDefault) {
        Bundle bundle = new Bundle();

        String key = "isDefault";
        bundle.putString(key, isDefault ? "true" : "false");
        bundle.putString("failReason", SharedPrefsHelper.getBalanceFailReason(context, AppConfigurator.getInstance().getEnvironment()));
        bundle.putString("connection", SharedPrefsHelper.getBalanceConnection(context, AppConfigurator.getInstance().getEnvironment()));

        String event = AnalyticsEventKey(AnalyticsEvent.AB_BALANCE_APPLIED);
        Analytics.logEventByKeyAndToken(context, event, analyticsEventToken(context, event), bundle);
    }

    /**
     * Buckets a ratio, where 1.0 means 100%, into labels; each lower bound is inclusive. Example:
     * 0.25 fails the < 0.25 test and lands in "25 - 50%". Negative values fall into "< 10%".
     */
    public static String formatPercentToRange(double value) {
        if (value < 0.1) {
            return "< 10%";
        } else if (value < 0.25) {
            return "10 - 25%";
        } else if (value < 0.5) {
            return "25 - 50%";
        } else if (value < 1.0) {
            return "50 - 100%";
        } else if (value < 2.0) {
            return "100 - 200%";
        } else if (value < 5.0) {
            return "200 - 500%";
        } else {
            return "500%+";
        }
    }

    /**
     * No token, so Adjust is skipped; Firebase and the social-network logger receive the event.
     */
    public static void logChristmasQuestCompletion(Context context, String questId) {
        Bundle bundle = new Bundle();
        bundle.putString("quest_id", questId);

        Analytics.logEventByKeyAndToken(context, "christmas_quest_completed_finally", NilValue, bundle);
    }

}
