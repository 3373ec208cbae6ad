/*
 * Sends game analytics events to Adjust and to the Facebook events logger, and keeps certain
 * milestone events to one send per game session. Each event constant maps to a logger key and an
 * Adjust token, and some map to time buckets built from elapsed seconds. logEvent is the central
 * path: it looks up the current session's Analytics instance, skips once-per-session events that
 * already fired, turns values into strings, and builds one parameter bundle that goes to both
 * services. Session time builds up through trackCheckInWithTimeInterval, which fires the 30 and
 * 120 minute milestones. Ad, first-use and purchase events live in separate static helpers.
 */
package com.zalmerio.zero2hero.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.social.OtherAppBonusState;
import com.zalmerio.zero2hero.manager.social.SocialNetManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks analytics events through Adjust and the Facebook events logger
 */
public class Analytics {

    /**
     * Fallback string for events with no key, token or bucket table, for missing event values, and
     * for a null product id.
     */
    private static String NilValue = "unknown";

    /**
     * Once-per-session events still waiting to fire for this instance; removing an entry marks it
     * as sent, so later logEvent calls skip it.
     */
    private List<AnalyticsEvent> events = null;
    /**
     * Elapsed session time in milliseconds, added to by trackCheckInWithTimeInterval and divided
     * by 1000 into seconds before bucketing.
     */
    private long estimatedTime = 0;

    /**
     * These events are sent only once on session (game)
     */
    private static List<AnalyticsEvent> analyticsInstanceRequiredEvents() {
        // Builds a fresh list on each call, so logEvent can test membership against the fixed set
        // while each instance changes only its own copy.
        return new ArrayList<AnalyticsEvent>() {{
            add(AnalyticsEvent.SINGLE_EARN_10_K_PER_SESSION);
            add(AnalyticsEvent.SINGLE_EARN_50_K_PER_SESSION);
            add(AnalyticsEvent.SINGLE_30_MINS_PER_SESSION);
            add(AnalyticsEvent.SINGLE_120_MINS_PER_SESSION);
            add(AnalyticsEvent.GAME_TIME_PER_COMPLETED_SESSION);
        }};
    }

    /**
     * This function is used to mark event as completed
     */
    private void completeEvent(AnalyticsEvent event) {
        // Removal is by equality; removing an event that was already removed does nothing.
        events.remove(event);
    }

    /*
     * Analytics helper Start
     * */

    public enum AnalyticsEvent {
        /**
         * Each constant needs an entry in both AnalyticsEventKey and AnalyticsEventToken; without
         * one it falls to the NilValue default.
         */
        NEW_SESSION_CREATED,
        NEW_JOB_FOUND,
        FIRST_JOB_FOUND_PER_SESSION,
        EXCHANGE_MARKET_TRADING_TIME,
        SINGLE_EARN_10_K_PER_SESSION,
        SINGLE_EARN_50_K_PER_SESSION,
        SINGLE_30_MINS_PER_SESSION,
        SINGLE_120_MINS_PER_SESSION,
        GAME_TIME_PER_COMPLETED_SESSION,
        CASINO_TUTORIAL_COMPLETED,
        EXCHANGE_MARKET_TUTORIAL_COMPLETED,
        SINGLE_AD_VIEWED,
        SINGLE_PRODUCT_PURCHASED,
        SINGLE_CAPITALIST_APP_BONUS_STATUS,
        AD_VIEWED_COUNTER,
        IN_APP_PURCHASE_COMPLETED,
        STARTER_PACK_PURCHASE_COMPLETED,
        BOOSTER_PACK_PURCHASE_COMPLETED,
        REWARDED_AD_LOADING,
        REWARDED_AD_CLICKED,
        INTERSTITIAL_AD_STARTED
    }

    /**
     * The key is the event name sent to the Facebook logger; logEvent adds the job id to the end
     * of the NEW_JOB_FOUND key.
     */
    private static String AnalyticsEventKey(AnalyticsEvent event) {
        switch (event) {
            case NEW_SESSION_CREATED:
                return "newSessionCreated";
            case NEW_JOB_FOUND:
                return "newJobFound";
            case FIRST_JOB_FOUND_PER_SESSION:
                return "firstJobFoundPerSession";
            case EXCHANGE_MARKET_TRADING_TIME:
                return "exchangeMarketTradingTime";
            case SINGLE_EARN_10_K_PER_SESSION:
                return "earn10KPerSession";
            case SINGLE_EARN_50_K_PER_SESSION:
                return "earn50KPerSession";
            case SINGLE_30_MINS_PER_SESSION:
                return "30MinsPerSession";
            case SINGLE_120_MINS_PER_SESSION:
                return "120MinsPerSession";
            case GAME_TIME_PER_COMPLETED_SESSION:
                return "gameTimePerCompletedSession";
            case CASINO_TUTORIAL_COMPLETED:
                return "casinoTutorialCompleted";
            case EXCHANGE_MARKET_TUTORIAL_COMPLETED:
                return "exchangeMarketTutorialCompleted";
            case SINGLE_AD_VIEWED:
                return "first_adViewed";
            case SINGLE_PRODUCT_PURCHASED:
                return "first_productPurchased";
            case AD_VIEWED_COUNTER:
                return "ad_viewed_counter";
            case IN_APP_PURCHASE_COMPLETED:
                return "inAppPurchaseCompleted";
            case STARTER_PACK_PURCHASE_COMPLETED:
                return "starterPackPurchaseCompleted";
            case BOOSTER_PACK_PURCHASE_COMPLETED:
                return "boosterPackPurchaseCompleted";
            case SINGLE_CAPITALIST_APP_BONUS_STATUS:
                return "capitalistAppBonusStatus";
            case REWARDED_AD_LOADING:
                return "rewardedAdLoading";
            case REWARDED_AD_CLICKED:
                return "rewardedAdClicked";
            case INTERSTITIAL_AD_STARTED:
                return "interstitialAdStarted";
            default:
                return NilValue;
        }
    }

    //Adjust tokens
    private static String AnalyticsEventToken(AnalyticsEvent event) {
        // Adjust identifies events by these tokens; an unmatched event would build its AdjustEvent
        // with NilValue.
        switch (event) {
            case NEW_SESSION_CREATED:
                return "6f9ptb";
            case NEW_JOB_FOUND:
                return "fir5zl";
            case FIRST_JOB_FOUND_PER_SESSION:
                return "77zaj2";
            case EXCHANGE_MARKET_TRADING_TIME:
                return "mgycuh";
            case SINGLE_EARN_10_K_PER_SESSION:
                return "b72yb6";
            case SINGLE_EARN_50_K_PER_SESSION:
                return "tk8dmq";
            case SINGLE_30_MINS_PER_SESSION:
                return "ktgnja";
            case SINGLE_120_MINS_PER_SESSION:
                return "1bo6y5";
            case GAME_TIME_PER_COMPLETED_SESSION:
                return "v1gwgc";
            case CASINO_TUTORIAL_COMPLETED:
                return "q0rroe";
            case EXCHANGE_MARKET_TUTORIAL_COMPLETED:
                return "b2znke";
            case SINGLE_AD_VIEWED:
                return "uyzics";
            case SINGLE_PRODUCT_PURCHASED:
                return "40rp2t";
            case AD_VIEWED_COUNTER:
                return "bpl7tj";
            case IN_APP_PURCHASE_COMPLETED:
                return "6i2z4u";
            case STARTER_PACK_PURCHASE_COMPLETED:
                return "7rppry";
            case BOOSTER_PACK_PURCHASE_COMPLETED:
                return "tc9inv";
            case SINGLE_CAPITALIST_APP_BONUS_STATUS:
                return "fw9flp";
            case REWARDED_AD_CLICKED:
                return "azcdpa";
            case REWARDED_AD_LOADING:
                return "cd8pft";
            case INTERSTITIAL_AD_STARTED:
                return "9m5i2d";
            default:
                return NilValue;
        }
    }

    /**
     * Maps a count of seconds, given as a numeric string, to a bucket label; only the time-based
     * events below have tables. For EXCHANGE_MARKET_TRADING_TIME with "250", bounds 60, 120, 180
     * and 240 are passed and 300 fits, giving "4 - 5".
     */
    private static String AnalyticsTimeInterval(AnalyticsEvent event, String seconds) {
        Map<Integer, String> intervalRange = null;
        switch (event) {
            case SINGLE_EARN_10_K_PER_SESSION:
            case SINGLE_EARN_50_K_PER_SESSION:
            case GAME_TIME_PER_COMPLETED_SESSION: //Estimated strip
                intervalRange = new HashMap<Integer, String>() {{
                    put(1, "0 - 1");
                    put(6, "1 - 6");
                    put(12, "6 - 12");
                    put(30, "12 - 30");
                    put(60, "30 - 1h.");
                    put(120, "1h - 2h");
                    put(240, "2h - 4h");
                    put(360, "4h - 6h");
                    put(480, "6h - 8h");
                    put(481, "8h +");
                }};
                break;
            case EXCHANGE_MARKET_TRADING_TIME:
                intervalRange = new HashMap<Integer, String>() {{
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
            default:
                break;
        }

        // Events without a bucket table get NilValue instead of a label.
        if (intervalRange == null) {
            return NilValue;
        }

        //Sort collection by keys
        List<Integer> sortedKey = new ArrayList<>(intervalRange.keySet());
        // HashMap keys have no order, so sorting is needed for the first bound that fits to be the
        // smallest one.
        Collections.sort(sortedKey, Integer::compareTo);

        String timeInterval = null;

        // Keys are upper bounds in minutes, and seconds are compared against key * 60 in ascending
        // order. For example, 700 seconds passes 360 (6 min) but fits 720 (12 min), so it gives "6
        // - 12". Anything above the last bound, such as 481 * 60 + 1 = 28861 seconds, falls into
        // the open-ended last bucket.
        for (Integer key : sortedKey) {
            Integer timeFrame = key * 60;
            // A string that is not an integer, such as "250.0", throws NumberFormatException,
            // which reaches the catch block in logEvent.
            if (Integer.parseInt(seconds) <= timeFrame) {
                timeInterval = intervalRange.get(key);
                break;
            }
        }

        return timeInterval != null ? timeInterval : intervalRange.get(sortedKey.get(sortedKey.size() - 1));
    }

    /*
     * Analytics helper End
     * */

    /*
     * Logic related
     * */

    /**
     * Initializing analytics class with required default params
     */
    public static Analytics createAnalytics() {
        // Factory for a per-session instance with every once-per-session event pending and the
        // elapsed time at zero.
        Analytics _self = new Analytics();
        // Copies into a mutable ArrayList because completeEvent removes entries from it.
        _self.events = new ArrayList<>(analyticsInstanceRequiredEvents());
        _self.estimatedTime = 0; //Session time

        return _self;
    }

    /**
     * Logs an ad view with a running total kept in shared preferences, so the count carries across
     * sessions.
     */
    public static void logAdEvent(Context context, AnalyticsSumEvent sum) {
        int counter = SharedPrefsHelper.getInt(context, "ads_viewed_counter", 0);
        // The counter is increased before any sending, so the first ad ever viewed reports 1.
        counter++;
        SharedPrefsHelper.setInt(context, "ads_viewed_counter", counter);

        // Any value other than FREE_MONEY, null included, is reported as education_cycle.
        String summarType = sum == AnalyticsSumEvent.FREE_MONEY ? "free_money" : "education_cycle";

        Bundle params = new Bundle();
        params.putString("fb_content_type", summarType);
        // The running total is passed as the numeric value of the Facebook event; this call sits
        // outside the try block, so its exceptions reach the caller.
        SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_content_view", counter, params);

        try {
            AdjustEvent event = new AdjustEvent(Analytics.AnalyticsEventToken(AnalyticsEvent.AD_VIEWED_COUNTER));
            // Adjust partner parameters are strings, so the counter is converted first.
            event.addPartnerParameter("counter", String.valueOf(counter));

            Adjust.trackEvent(event);

        } catch (Exception e) {
            AppManager.recordError(e.getMessage());
        }
    }

    /**
     * Main events logger
     */
    public static void logEvent(Context context, AnalyticsEvent event) {
        // Shorthand for events that carry no parameter and no value.
        logEvent(context, event, null, null);
    }

    public static void logEvent(Context context, AnalyticsEvent event, Object value) {
        // Shorthand that puts the argument in the value slot and leaves params null.
        logEvent(context, event, null, value);
    }

    /**
     * Every step runs inside one try block, so a failure anywhere, such as a missing session stat
     * or a bad value, is passed to AppManager.recordError and nothing more is sent.
     */
    public static void logEvent(Context context, AnalyticsEvent event, Object params, Object value) {

        try {
            Session session = LifeEngine.getSharedEngine(context).getSession();
            Analytics analytics = session.getAnalytics();

            // Once-per-session events need an instance to track completion, so they are dropped
            // when the session has none.
            Boolean wrongInstanceEvent = analytics == null && analyticsInstanceRequiredEvents().contains(event);
            // An instance exists but the required event is no longer pending, which means it was
            // already sent this session. Events outside the required set pass both checks.
            Boolean eventAlreadyTriggered = (analytics != null) && !analytics.events.contains(event) && analyticsInstanceRequiredEvents().contains(event);

            if (wrongInstanceEvent || eventAlreadyTriggered) {
                return; //Skipping this event tracking
            }

            // Double, Integer and Long values become strings here so the cast below works; value
            // must otherwise be null or a String, or the cast throws into the catch block.
            if (params != null || value != null) {
                if (params instanceof Double) {
                    params = params.toString();
                }
                if (value instanceof Double) {
                    value = value.toString();
                } else if (value instanceof Integer) {
                    value = value.toString();
                } else if (value instanceof Long) {
                    value = value.toString();
                }
            }

            String eventKey = AnalyticsEventKey(event);
            Bundle analyticsParams = new Bundle();
            // Null values are reported as NilValue.
            String eventParams = value != null ? (String) value : NilValue;

            switch (event) {
                case NEW_JOB_FOUND:
                    analyticsParams.putString("modifierIdentifier", eventParams); //modifierIdentifier
                    String jobId = params == null ? "0" : params.toString();
                    // For example, key "newJobFound" with params 7 becomes "newJobFound7"; null
                    // params gives "newJobFound0".
                    eventKey = String.format("%s%s", eventKey, jobId);
                    break;
                case SINGLE_EARN_10_K_PER_SESSION:
                case SINGLE_EARN_50_K_PER_SESSION:
                    // analytics cannot be null here, because the check above drops these events
                    // when there is no instance. For example, 700000 ms becomes "700", which
                    // buckets to "6 - 12".
                    String earnTime = String.valueOf(analytics.estimatedTime / 1000);
                    String earn = AnalyticsTimeInterval(event, earnTime);
                    analyticsParams.putString("timeSpent", earn); //timeSpent
                    // Marked complete after the bundle is built, so a second call this session is
                    // dropped by the pending check.
                    analytics.completeEvent(event);
                    break;
                case SINGLE_30_MINS_PER_SESSION:
                case SINGLE_120_MINS_PER_SESSION:
                    // Reports the session's current job stat value at the moment the milestone is
                    // reached.
                    analyticsParams.putString("jobLevel", String.valueOf(session.getStat("job_stat").getValue(context)));
                    analytics.completeEvent(event);
                    break;
                case GAME_TIME_PER_COMPLETED_SESSION:
                    // Reports total session time with the same bucket table as the earn
                    // milestones.
                    String totalTimeSpent = AnalyticsTimeInterval(event, String.valueOf(analytics.estimatedTime / 1000));
                    analyticsParams.putString("totalTime", totalTimeSpent); //totalTime
                    break;
                case CASINO_TUTORIAL_COMPLETED:
                    analyticsParams.putString("spinsBeforeDismiss", eventParams); //Spins before dismiss
                    break;
                case EXCHANGE_MARKET_TRADING_TIME:
                    // value must be non-null here; it is read as seconds and bucketed.
                    String trading = AnalyticsTimeInterval(event, value.toString()) != null ? AnalyticsTimeInterval(event, value.toString()) : NilValue;
                    analyticsParams.putString("tradingTime", trading); //tradingTime
                    break;
                case SINGLE_AD_VIEWED:
                    // Reads the current age stat from the shared engine's session rather than
                    // using the value passed in.
                    analyticsParams.putString("age", Double.toString(LifeEngine.getSharedEngine(context).getSession().getStat("age_stat").getValue(context)));
                    break;
                case SINGLE_PRODUCT_PURCHASED:
                    analyticsParams.putString("productId", eventParams); //productId
                    break;
                case AD_VIEWED_COUNTER:
                    analyticsParams.putString("adsViewedTotal", eventParams); //adsViewedTotal
                    break;
                case SINGLE_CAPITALIST_APP_BONUS_STATUS:
                    // The value is read as an ordinal of OtherAppBonusState; for example "1"
                    // selects the second constant, and an index out of range throws into the catch
                    // block.
                    OtherAppBonusState state = OtherAppBonusState.values()[Integer.parseInt(value.toString())];
                    String stateTrackingValue;
                    switch (state) {
                        case SKIPPED:
                            stateTrackingValue = "skipped";
                            break;
                        case ACCEPTED:
                            stateTrackingValue = "accepted";
                            break;
                        case COMPLETED:
                            stateTrackingValue = "completed";
                            break;
                        // Any other state returns early, so nothing is sent to either service.
                        default:
                            return;
                    }

                    analyticsParams.putString("status", stateTrackingValue);
                    break;
                case REWARDED_AD_CLICKED:
                    analyticsParams.putString("adPlacement", eventParams);
                    break;
                case REWARDED_AD_LOADING:
                    analyticsParams.putString("reason", eventParams);
                default:
                    break;
            }

            // The same bundle is used for both services: each entry becomes an Adjust partner
            // parameter, and then the whole bundle goes to Facebook under eventKey.
            AdjustEvent adjustEvent = new AdjustEvent(AnalyticsEventToken(event));
            for (String key : analyticsParams.keySet()) {
                adjustEvent.addPartnerParameter(key, analyticsParams.getString(key));
            }

            Adjust.trackEvent(adjustEvent);

            SocialNetManager.getSharedManager().getFbEventsLogger().logEvent(eventKey, analyticsParams);
        } catch (Exception e) {
            AppManager.recordError(e.getMessage());
        }
    }

    public static void logFirstAdViewed(Context context, Session session) {
        // A persisted flag limits this to once per install. It is set before logging, so the first
        // ad counts as tracked even if sending fails.
        boolean first = SharedPrefsHelper.getBoolean(context, "first_ad_tracked", false);
        if (!first) {
            SharedPrefsHelper.setBoolean(context, "first_ad_tracked", true);
            double age = session.getStat("age_stat").getValue(context);
            // The age is passed as a Double and becomes a string in logEvent, although the
            // SINGLE_AD_VIEWED case reads the age stat again.
            logEvent(context, AnalyticsEvent.SINGLE_AD_VIEWED, age);
        }
    }

    /**
     * Same persisted-flag pattern as logFirstAdViewed; the product id goes out as the productId
     * parameter.
     */
    public static void logFirstPurchase(Context context, String productId) {
        boolean first = SharedPrefsHelper.getBoolean(context, "first_purchase_tracked", false);
        if (!first) {
            SharedPrefsHelper.setBoolean(context, "first_purchase_tracked", true);
            logEvent(context, AnalyticsEvent.SINGLE_PRODUCT_PURCHASED, productId);
        }
    }

    /**
     * Reports revenue to Adjust with the token as order id, then logs a Facebook purchase, then
     * sends extra pack events for certain product ids.
     */
    public static void logPurchaseWithProduct(Context context, Product product, String token) {
        try {
            AdjustEvent event = new AdjustEvent(AnalyticsEventToken(AnalyticsEvent.IN_APP_PURCHASE_COMPLETED));

            event.setRevenue(product.getPrice(), product.getCurrencyCode());
            event.setOrderId(token);

            String productId = product.getProductId();
            event.addPartnerParameter("productId", productId == null ? NilValue : productId); // Skipping null value to avoid crash

            Adjust.trackEvent(event);

            Bundle params = new Bundle();
            params.putString("productId", token);

            // This method only reads the flag: isFirst is "Yes" while has_purchases is false.
            boolean isFirst = SharedPrefsHelper.getBoolean(context, "has_purchases", false);
            params.putString("isFirst", isFirst ? "No" : "Yes");

            // An unrecognised currency code throws here, after the Adjust revenue event has
            // already been sent, so only the Facebook part is skipped.
            Currency currency = Currency.getInstance(product.getCurrencyCode());

            SocialNetManager.getSharedManager().getFbEventsLogger().logPurchase(
                    BigDecimal.valueOf(product.getPrice()),
                    currency,
                    params
            );

            Log.i("FB purchase logger", "Purchase logged");

            // A null product id throws in this switch after both revenue events have been sent;
            // other ids not listed send no pack event.
            switch (product.getProductId()) {
                // The starter pack sends a Starter Pack Purchase Completed event to Adjust and a
                // spent-credits event to Facebook.
                case "game.zerotohero.product.pack.starter.1.c": {
                    //Adjust
                    Adjust.trackEvent(new AdjustEvent(Analytics.AnalyticsEventToken(Analytics.AnalyticsEvent.STARTER_PACK_PURCHASE_COMPLETED)));

                    //Facebook log event
                    Bundle logStarterPackPurchase = new Bundle();
                    logStarterPackPurchase.putString("type", "Starter");

                    SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_spent_credits", logStarterPackPurchase);

                    break;
                }
                // This id and the next both send BOOSTER_PACK_PURCHASE_COMPLETED to Adjust and a
                // level-achieved event to Facebook; only the type label differs.
                case "game.zerotohero.product.pack.career.4.c": {
                    //Adjust
                    Adjust.trackEvent(new AdjustEvent(Analytics.AnalyticsEventToken(Analytics.AnalyticsEvent.BOOSTER_PACK_PURCHASE_COMPLETED)));

                    //Facebook log event
                    Bundle logStarterPackPurchase = new Bundle();
                    logStarterPackPurchase.putString("type", "Career 4");

                    SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_level_achieved", logStarterPackPurchase);
                    break;
                }
                case "game.zerotohero.product.pack.career.9.c": {
                    //Adjust
                    Adjust.trackEvent(new AdjustEvent(Analytics.AnalyticsEventToken(Analytics.AnalyticsEvent.BOOSTER_PACK_PURCHASE_COMPLETED)));

                    //Facebook log event
                    Bundle logStarterPackPurchase = new Bundle();
                    logStarterPackPurchase.putString("type", "Career 9");

                    SocialNetManager.getSharedManager().getFbEventsLogger().logEvent("fb_mobile_level_achieved", logStarterPackPurchase);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Log.i("FB purchase logger", "Purchase log failed");
            AppManager.recordError(e.getMessage());
        }
    }

    /**
     * Check for analytics and make sure events saved
     * Otherwise it will be triggered multiple times
     */
    public void trackCheckInWithTimeInterval(Context context, Long timeInterval) {
        // The interval is in milliseconds, matching the thresholds below; a null Long throws when
        // it is unboxed.
        estimatedTime += timeInterval;

        // Only the larger threshold that has been passed is tried on each call. For example,
        // 2000000 ms passes 1800000 and sends the 30-minute event. If the first check-in already
        // lands past 7200000 ms, the 30-minute event is never tried. Repeat calls are dropped by
        // the pending check on the session's instance.
        if (estimatedTime > 120 * 60000) { //Trigger complete 120 minutes timer
            Analytics.logEvent(context, AnalyticsEvent.SINGLE_120_MINS_PER_SESSION);
        } else if (estimatedTime > 30 * 60000) { //Trigger complete 30 minutes timer
            Analytics.logEvent(context, AnalyticsEvent.SINGLE_30_MINS_PER_SESSION);
        }
    }

    /**
     * Chooses the fb_content_type value that logAdEvent sends with each ad view.
     */
    public enum AnalyticsSumEvent {
        FREE_MONEY,
        EDUCATION_CYCLE
    }

}
