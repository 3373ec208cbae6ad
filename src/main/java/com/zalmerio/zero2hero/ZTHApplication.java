/*
 * Sets up the app's SDKs in two phases and answers once-only questions for the analytics layer.
 * onCreate configures the API client, Facebook, night mode, the Realm database, BlurKit and VK. A
 * later startInitialize call from a landing activity starts the ads SDK. When the ads SDK reports
 * ready, applovinReady runs on the main thread to start Firebase, Adjust, purchases, social and
 * analytics, and then isServicesInitialized is set. The static instance and the activity tracker
 * let other code reach the application and the resumed activity.
 */
package com.zalmerio.zero2hero;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.zalmerio.heathergladeanalytics.EServer;
import com.zalmerio.heathergladeanalytics.HGAnalytics;
import com.zalmerio.hgpurchaseverify.HGPurchaseVerify;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters;
import com.zalmerio.zero2hero.manager.analytics.providers.AdjustAnayticsEntry;
import com.zalmerio.zero2hero.manager.analytics.providers.FacebookAnalyticsEntry;
import com.zalmerio.zero2hero.manager.analytics.providers.FirebaseAnalyticsEntry;
import com.zalmerio.zero2hero.manager.analytics.providers.HeathergaldeAnalyticsEntry;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.social.SocialNetManager;
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.network.Api;
import com.zalmerio.zero2hero.util.DeviceUtil;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.modifier.BlurKit;
import com.savegame.SavesRestoringPortable;
import com.vk.sdk.VKSdk;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Acts as the analytics statistics delegate, so AnalyticsManager asks this class through isSend
 * and isSendInSession whether an event was already reported.
 */
public class ZTHApplication extends Application implements  AnalyticsManager.IAnalyticsManagerStatisticsDelegate {
    private AdjustLifecycleCallbacks lifecycleCallbacks; // keep weak reference to currently resumed activity
    private static ZTHApplication instance;

    /**
     * Stays "UNKNOWN" until an asynchronous Adjust.getAdid callback stores the real id, so
     * attribution events sent earlier carry that placeholder.
     */
    private String AdjustAdID = "UNKNOWN";


    /**
     * The framework builds the Application before any component, so getInstance returns this
     * object from then on.
     */
    public ZTHApplication() {
        instance = this;
    }

    /**
     * Returns null until applovinReady registers the tracker, and also after the tracked activity
     * is destroyed or garbage-collected.
     */
    public  Activity getCurrentActivity() {
        if (lifecycleCallbacks == null || lifecycleCallbacks.currentActivity == null)
            return null;

        return lifecycleCallbacks.currentActivity.get();
    }

    /**
     * Only AppCompatActivity exposes a Lifecycle here, so any other activity type, or no activity,
     * counts as not in the foreground.
     */
    public boolean isCurrentAcvtivityForeground() {
        Activity acv = getCurrentActivity();
        boolean isForeground = false;
        if (acv != null && acv instanceof AppCompatActivity) {
            isForeground = ((AppCompatActivity) acv).getLifecycle().getCurrentState() ==  Lifecycle.State.RESUMED;
        }
        return isForeground;
    }

    /**
     * Runs only from the posted block in startInitialize, so every SDK below starts on the main
     * thread after the ads SDK. Order matters: SocialNetManager must be initialised before its
     * Facebook logger is used, and the analytics entries are registered last.
     */
    void applovinReady() {
        AppEventsLogger.activateApp(this);
        FirebaseApp.initializeApp(ZTHApplication.this);

        String adjust_App_token = getString(R.string.adjust_key);
        AdjustConfig config = new AdjustConfig(ZTHApplication.this, adjust_App_token, AdjustConfig.ENVIRONMENT_PRODUCTION);
        // Ignores attributions that are null or lack a tracker token. Otherwise it fetches the ad
        // id first, so the logged event carries the current id rather than the placeholder.
        config.setOnAttributionChangedListener((attribution) -> {
            if (attribution == null)
                return;
            if (attribution.trackerToken == null)
                return;

            Adjust.getAdid((ad_id) -> {
                this.AdjustAdID = ad_id;
                UpdateAttribution(attribution);
            });

        });
        config.setLogLevel(LogLevel.VERBOSE);


        // The listener and log level must be set on the config before this call, because the SDK
        // reads them at init.
        Adjust.initSdk(config);

        // Fills AdjustAdID even when no attribution change ever fires.
        Adjust.getAdid((ad_id) -> this.AdjustAdID = ad_id);



        // Registered only here, so activities resumed before services start are not tracked until
        // they resume again.
        lifecycleCallbacks = new AdjustLifecycleCallbacks();
        ZTHApplication.this.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        AdjustPurchase.init(new ADJPConfig(adjust_App_token, AdjustConfig.ENVIRONMENT_PRODUCTION));


        AppConfigurator.getInstance().configureServices(ZTHApplication.this);
        SocialNetManager.getSharedManager().init(getApplicationContext(), AppEventsLogger.newLogger(ZTHApplication.this));

        SocialNetManager.getSharedManager().getFbEventsLogger().logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
        initializeAnalyticsServices();


        Log.i("INITIALIZE", "FINISH INITIALIZE");
    }

    /**
     * Sends the attribution to every analytics entry, with IsFirst marking the first attribution
     * ever logged on this install.
     */
    private void UpdateAttribution(AdjustAttribution attribution) {
        boolean first_trafic_logged;
        first_trafic_logged = SharedPrefsHelper.getBoolean(ZTHApplication.this, "first_traffic", false);
        AnalyticsManager.getInstance().logEvent(ZTHApplication.this, HGAnalyticsEvents.Attribution, new HashMap<HGAnalyticsEventsParameters, Object>() {{
            put(HGAnalyticsEventsParameters.TrafficSource, attribution.trackerToken);
            put(HGAnalyticsEventsParameters.TrafficSourceName, attribution.trackerName);
            put(HGAnalyticsEventsParameters.TrafficNetwork, attribution.network);
            put(HGAnalyticsEventsParameters.TrafficCampaign, attribution.campaign);
            put(HGAnalyticsEventsParameters.TrafficAdGroup, attribution.adgroup);
            put(HGAnalyticsEventsParameters.TrafficCreative, attribution.creative);
            put(HGAnalyticsEventsParameters.TrafficClickLabel, attribution.clickLabel);
            put(HGAnalyticsEventsParameters.TrafficAdId, AdjustAdID);
            put(HGAnalyticsEventsParameters.TrafficCostType, attribution.costType);
            put(HGAnalyticsEventsParameters.TrafficCostAmount, attribution.costAmount);
            put(HGAnalyticsEventsParameters.TrafficCostCurrency, attribution.costCurrency);
            // Example: on a fresh install the flag reads false, so IsFirst is 1 and the flag is
            // then saved as true. Every later attribution sends 0.
            put(HGAnalyticsEventsParameters.IsFirst, first_trafic_logged ? 0 : 1);
        }}, true);

        if (!first_trafic_logged)
            SharedPrefsHelper.setBoolean(ZTHApplication.this, "first_traffic", true);
    }

    /**
     * SavesRestoringPortable.DoSmth runs before super.onCreate, ahead of every other setup step.
     */
    @Override
    public void onCreate() {
        SavesRestoringPortable.DoSmth(this);

        super.onCreate();

        Api.getInstance().configure(this);
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        // The application id and client token are set before sdkInitialize so the SDK starts with
        // these values.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_NO);

        // Replaces the default Realm configuration before any code opens Realm through it.
        setupDb();
        BlurKit.init(this);

        VKSdk.initialize(getApplicationContext());
    }


    /**
     * Written on the main thread by the posted block in startInitialize. It stays false until
     * applovinReady returns.
     */
    private boolean isServicesInitialized = false;

    /**
     * Each call starts a new ads SDK initialisation, and each completion runs applovinReady again.
     */
    public  void startInitialize(Activity landing_activity) {

        LifeEngine.getSharedEngine(this).getAdsManager(landing_activity).Initialize(landing_activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                Log.i("INITIALIZE", "AppLovinSdk initialized");

                // The SDK callback thread is not assumed, so the rest of the startup is moved onto
                // the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Log.i("INITIALIZE", "READY");
                    applovinReady();
                    isServicesInitialized = true;
                });

            }
        });
    }

    /**
     * Gives a per-session once rule through the shared session statistics. Example: for event name
     * "X" the key is "even_X". The first call sees count 0, stores 1 and returns false, meaning
     * not yet sent. Later calls in the session see 1 and return true. With no shared statistics
     * manager, it always returns true.
     */
    @Override
    public boolean isSendInSession(Context context, HGAnalyticsEvents eventName) {
        final String key = "even_"+eventName.getEventName();
        SessionStatisticsManager main_stats = SessionStatisticsManager.Companion.getShared();
        if (main_stats != null) {
            int r_count = main_stats.getMainStatisticsGroup().intValue(key);
            if (r_count == 0) {
                main_stats.getMainStatisticsGroup().setValue(1, key);
                return  false;
            }
            return true;
        }
        return  true;
    }

    /**
     * Same idea as isSendInSession but stored in shared preferences, so it holds across launches:
     * the first call ever stores true and returns false, and every later call returns true.
     */
    @Override
    public boolean isSend(Context context, HGAnalyticsEvents analyticsEvents) {
        final String key = "even_"+analyticsEvents.getEventName();
        boolean is_ok = SharedPrefsHelper.getBoolean(ZTHApplication.this, key, false);
        if (is_ok) {
            return true;
        } else  {
            SharedPrefsHelper.setBoolean(ZTHApplication.this, key, true);
        }
       return false;
    }

    /**
     * Forwards resume and pause to Adjust for session tracking and keeps a weak reference to the
     * last resumed activity.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
            currentActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the reference only when the destroyed activity is the tracked one, so
            // destroying an older activity does not drop a newer one that has since resumed.
            if (currentActivity.get() == activity)
                currentActivity = new WeakReference<Activity>(null);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState){}
        @Override
        public void onActivityStarted(Activity activity){}

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }


    private void initializeAnalyticsServices() {
        HGPurchaseVerify.instance().setDebug(BuildConfig.DEBUG_SERVER);
        // The purchase verification server follows the app type: CITYMAN maps to ZTH, and any
        // other type maps to COMMI.
        HGPurchaseVerify.instance().setup(this, AppConfigurator.currentAppType() == AppConfigurator.EAppType.CITYMAN ? HGPurchaseVerify.EServer.ZTH : HGPurchaseVerify.EServer.COMMI);

        AnalyticsManager.getInstance().registerStatistics(this);
        EServer heathergalde_server = EServer.CITYMAN;

        // The analytics server defaults to CITYMAN. Only the COMMUNIST app type switches it, so
        // other app types keep CITYMAN.
        if (AppConfigurator.currentAppType() == AppConfigurator.EAppType.COMMUNIST)
            heathergalde_server = EServer.COMMUNIST;



        // HGAnalytics is set up before the entries are registered, so the Heatherglade entry can
        // use it.
        HGAnalytics.getInstance().setup(this, heathergalde_server, DeviceUtil.getUniqueDeviceID(this));
        AnalyticsManager.getInstance().registerEntry(AnalyticsManager.getAdjust(), new AdjustAnayticsEntry(this));
        AnalyticsManager.getInstance().registerEntry(AnalyticsManager.getFacebook(), new FacebookAnalyticsEntry(this));
        AnalyticsManager.getInstance().registerEntry(AnalyticsManager.getFirbase(), new FirebaseAnalyticsEntry(this));
        AnalyticsManager.getInstance().registerEntry(AnalyticsManager.getZalmerio(), new HeathergaldeAnalyticsEntry(this));
        AnalyticsManager.getInstance().registerActivityCallbacksInApplication(this);
    }

    /**
     * Opens the current file with DynamicRealm, which reads the schema without needing model
     * classes. If the old SessionModel class is found, the whole file is deleted, which loses all
     * stored data.
     */
    private void setupDb() {
        Realm.init(this);
        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        DynamicRealm realm = DynamicRealm.getInstance(configuration);
        // an old schema containing SessionModel is dropped
        if (realm.getSchema().contains("SessionModel")) {
            realm.close();
            Realm.deleteRealm(configuration);
        }
        // Realm.deleteRealm needs every instance closed, so the delete branch closes first. This
        // check closes the instance in the other branch without closing it twice.
        if (!realm.isClosed()) {
            realm.close();
        }
        // The new default configuration sets schema version 2 and allows reads and writes on the
        // UI thread.
        configuration = new RealmConfiguration.Builder()
                .schemaVersion(2)
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(configuration);
    }

    @Override

    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        // Runs after super.attachBaseContext, so a base context exists, and before onCreate, so
        // classes in secondary dex files load when onCreate needs them.
        MultiDex.install(this);

    }

    /**
     * Shuts down analytics, audio, configured services and the purchase receiver before the
     * framework's own teardown.
     */
    @Override
    public void onTerminate() {
        AnalyticsManager.getInstance().onTerminate();
        AudioManager.getInstance(getApplicationContext()).release();
        AppConfigurator.getInstance().closeServices(this);
        PurchaseManager.getSharedManager(this).unregisterReceiver(this);
        super.onTerminate();
    }

    public static ZTHApplication getInstance() {
        return instance;
    }
    public boolean isServicesInitialized() {
        return isServicesInitialized;
    }
}
