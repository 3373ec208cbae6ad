/*
 * Stores app settings, flags, counters and per-environment balance data in one private
 * SharedPreferences file. Every accessor opens that file through getPreferences, and every writer
 * commits with apply, so reads see the new value at once while the disk write runs in the
 * background. Balance, session, fail-reason and connection keys are the environment's balance
 * prefix plus a fixed name, so each environment keeps its own copy. Reads fall back to a default
 * when a key is absent, and reset wipes the whole file.
 */
package com.zalmerio.zero2hero.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.EAppEnvironment;

import java.util.HashSet;
import java.util.Set;

public class SharedPrefsHelper {

    /**
     * Name of the single preferences file that every method reads and writes; values saved under
     * another file name are not seen here.
     */
    private static final String PREF_FILE = "appPreference";

    /**
     * These strings are the stored key names, so renaming one leaves data saved under the old name
     * unreachable.
     */
    public static final String SOUNDS_ENABLED = "sounds_enabled";
    public static final String MUSIC_ENABLED = "music_enabled";
    public static final String ROULETTE_ANIMATION_ENABLED = "roulette_animation_enabled";
    public static final String NOTIFICATIONS_ENABLED = "notifications_enabled";

    public static final String SUPPORT_KEY = "support_key";
    public static final String CAPITALIST_APP = "capitalist_app";
    public static final String ZTH_COMMI_CROSS_PROMO_APP = "zth_commi_cross_promo_app";
    public static final String HAS_PURCHASES = "has_purchases";
    public static final String GAME_CENTER_DISABLED = "game_center_disabled";

    public static final String FIRST_LAUNCH = "first_launch";
    public static final String LAUNCH_SESSIONS_COUNT = "launch_sessions_count";

    public static final String FIRST_AD_TRACKED = "first_ad_tracked";
    public static final String FIRST_PURCHASE_TRACKED = "first_purchase_tracked";
    public static final String FIRST_INTERSTITIAL_AD_TRACKED = "first_interestial_ad_tracked";

    public static final String EDUCATION_COMPLETED = "education_completed";

    /**
     * Contains a %s placeholder, so it is a template that must be formatted into a concrete key;
     * PASSPORT_ISSUED and MEGA_BONUS_DATE work the same way.
     */
    public static final String LAST_OFFERED_JOB = "last_offered_job_%s";
    public static final String LAST_PURCHASED_PRODUCT = "last_purchased_product";
    public static final String STARTER_PACK_SHOWN = "starter_pack_shown";
    public static final String UPGRADE_PACK_1_SHOWN = "update_pack_1_shown";
    public static final String UPGRADE_PACK_2_SHOWN = "update_pack_2_shown";

    public static final String BONUS_DAY = "bonus_day";
    public static final String BONUS_LAST_CLAIMED_DAY = "bonus_last_claimed_day";
    public static final String BONUS_REWARD = "bonus_reward";

    public static final String INTERSTITIAL_AD_COUNTER = "interstitial_ad_counter";
    public static final String INTERSTITIAL_ALL_AD_COUNTER = "interstitial_ad_counter";

    public static final String ADS_VIEWED_COUNTER = "ads_viewed_counter";
    public static final String PRIZE_ADS_VIEWED_COUNTER = "prize_ads_viewed_counter";
    public static final String ADS_ENABLED = "ads_enabled";

    public static final String PASSPORT_ISSUED = "passport_issued_%s";
    public static final String MEGA_BONUS_DATE = "mega_bonus_date_%s";

    public static final String PRO_BETS_LEFT = "pro_bets_left";
    public static final String PRO_SPINS_LEFT = "pro_spins_left";

    public static final String BALANCE_VERSION = "balance_version";
    public static final String BALANCE_MARKER = "balance_marker";
    public static final String BALANCE_PATH = "balance_path";
    private static final String LAST_SESSION = "last_session";
    public static final String SHOULD_OFFER_LAST_SESSION = "should_offer_last_session";

    /**
     * apply updates the in-memory value immediately and writes the file asynchronously, reporting
     * no failure; every setter here follows the same pattern.
     */
    public static void setString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // An absent key yields null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static Set<String> getStringSet(Context context, String key) {
        // An absent key yields a new empty HashSet rather than null, so callers can iterate
        // without a null check.
        return getPreferences(context).getStringSet(key, new HashSet<>());
    }

    public static void setStringSet(Context context, String key, Set<String> value) {
        getEditor(context).putStringSet(key, value).apply();
    }

    public static void removeKey(Context context, String key) {
        getEditor(context).remove(key).apply();
    }

    public static void reset(Context context) {
        // Clears every key in the file, including the balance entries of all environments, the
        // overridden environment and the tutorial flag.
        getEditor(context).clear().apply();
    }

    public static String getLastSession(Context context, EAppEnvironment env) {
        // The key is the environment's balance prefix plus last_session, matching setLastSession;
        // an absent value reads as an empty string rather than null.
        return getString(context, env.getBalancePrefix() +  "last_session", "");
    }

    public static void setLastSession(Context context, EAppEnvironment env, String session) {
        getEditor(context).putString(env.getBalancePrefix() +  "last_session", session).apply();
    }

    public static String getBalanceVersion(Context context, EAppEnvironment env) {
        // Null when this environment has never stored a version; isDefaultBalance relies on that
        // null.
        return getPreferences(context).getString(env.getBalancePrefix() +  BALANCE_VERSION, null);
    }

    public static String getBalanceVersion(Context context) {
        // Uses whatever environment AppConfigurator reports at call time, so the result changes if
        // the environment is switched.
        return getBalanceVersion(context, AppConfigurator.getInstance().getEnvironment());
    }

    /**
     * True while no balance version is stored for the current environment, so the game runs on the
     * balance it ships with.
     */
    public static boolean isDefaultBalance(Context context) {
        return getBalanceVersion(context) == null;
    }

    /**
     * Set once the tutorial has been reset for a returning player, so it is reset only once.
     */
    public static boolean IsTuturialReseted(Context context) {
        return getBoolean(context, "tutorial_reseted", false);
    }

    public static void SetTuturialReseted(Context context) {
        setBoolean(context, "tutorial_reseted", true);
    }

    public static void setBalanceVersion(Context context, EAppEnvironment env, String version) {
        getEditor(context).putString(env.getBalancePrefix() +  BALANCE_VERSION, version).apply();
    }

    public static String getBalanceMarker(Context context, EAppEnvironment env) {
        return getPreferences(context).getString(env.getBalancePrefix() +  BALANCE_MARKER, null);
    }

    public static void setBalanceMarker(Context context, EAppEnvironment env, String marker) {
        getEditor(context).putString(env.getBalancePrefix() +  BALANCE_MARKER, marker).apply();
    }

    public static String getBalancePath(Context context, EAppEnvironment env) {
        return getPreferences(context).getString(env.getBalancePrefix() + BALANCE_PATH, null);
    }

    public static void setBalancePath(Context context, EAppEnvironment env, String path) {
        getEditor(context).putString(env.getBalancePrefix() +  BALANCE_PATH, path).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void setBalanceFailReason(Context context, EAppEnvironment env, String reason) {
        getEditor(context).putString(env.getBalancePrefix() + "balance_fail_reason", reason).apply();
    }

    public static String getBalanceFailReason(Context context, EAppEnvironment env) {
        // Reads as none when no reason has been stored for this environment.
        return getPreferences(context).getString(env.getBalancePrefix() + "balance_fail_reason", "none");
    }

    public static void setBalanceConnection(Context context, EAppEnvironment env, String connectionType) {
        getEditor(context).putString(env.getBalancePrefix() + "balance_connection", connectionType).apply();
    }

    public static String getBalanceConnection(Context context, EAppEnvironment env) {
        // Reads as unknown when no connection type has been stored for this environment.
        return getPreferences(context).getString(env.getBalancePrefix() + "balance_connection", "unknown");
    }

    public static Set<String> getActivatedAddons(Context context) {
        // Goes through getStringSet, so an absent entry gives an empty set.
        return SharedPrefsHelper.getStringSet(context, "activated_addons");
    }

    public static void setActivatedAddons(Context context, Set<String> activatedAddons) {
        SharedPrefsHelper.setStringSet(context, "activated_addons", activatedAddons);
    }

    public static void setAskedAddonBuy(Context context, boolean asked) {
        SharedPrefsHelper.setBoolean(context, "asked_addon", asked);
    }

    public static boolean getAskedAddonBuy(Context context) {
        return SharedPrefsHelper.getBoolean(context, "asked_addon", false);
    }

    public static void setOverridedEnvironment(Context context, EAppEnvironment env) {
        // Stores the enum ordinal, not its name, so reordering EAppEnvironment constants changes
        // which environment a saved value maps back to.
        SharedPrefsHelper.setInt(context, "overrided_env", env.ordinal());
    }
    public static EAppEnvironment getOverridedEnvironment(Context context) {
        // An absent key reads as 0, the first declared environment; the stored int indexes
        // values() directly.
        return EAppEnvironment.values()[SharedPrefsHelper.getInt(context, "overrided_env", 0)];
    }

    public static boolean getNeedHighlightAddon(Context context) {
        // Defaults to true, so highlighting stays on until false is stored.
        return SharedPrefsHelper.getBoolean(context, "need_highlight_addon", true);
    }

    public static void setNeedHighlightAddon(Context context, boolean need) {
        SharedPrefsHelper.setBoolean(context, "need_highlight_addon", need);
    }

    public static String fbEmail(Context context) {
        return getPreferences(context).getString("fb_email", "");
    }

    public static void setFbEmail(Context context, String email) {
        // Null is stored as an empty string, so after setFbEmail(null) isFBEmailExist returns
        // false.
        getEditor(context).putString("fb_email", email == null ? "" : email).apply();
    }

    public static boolean isFBEmailExist(Context context) {
        return !fbEmail(context).isEmpty();
    }

    public static int incrementInt(Context context, String key){
        SharedPreferences preferences = getPreferences(context);
        // A missing key counts as 0, so the first call stores and returns 1, the next 2.
        int value = preferences.getInt(key, 0) + 1;
        preferences.edit().putInt(key, value).apply();

        return value;
    }

    public static void setDisableLogPurchases(Context context, boolean disable) {
        getEditor(context).putBoolean("disable_log_purchases", disable).apply();
    }

    public static boolean isDisabledLogPurchases(Context context) {
        return getPreferences(context).getBoolean("disable_log_purchases", false);
    }
}
