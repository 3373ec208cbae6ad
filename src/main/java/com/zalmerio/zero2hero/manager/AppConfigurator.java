/*
 * Central startup configuration for the app, held as one lazily created instance. The application
 * calls configureServices at start: it records installer and emulator warnings, resets preferences
 * on a first launch, counts launch sessions, registers a connectivity receiver and creates the
 * purchase, game, daily bonus and daily quest managers. The connectivity receiver calls
 * registerDevice, which sends the device model and locale language to the Api. closeServices
 * unregisters that receiver. The rest of the class reports version data and keeps the game
 * environment in a field that is also saved to preferences.
 */
package com.zalmerio.zero2hero.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestsManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.network.Api;
import com.zalmerio.zero2hero.util.AppUtil;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppConfigurator {

    public enum EAppType {
        CITYMAN,
        COMMUNIST,
        TRICKY_GOBLINS,
        IDLE_DWARFS,
        GOLDY,
        IDLE_GUY
    };

    private static volatile AppConfigurator instance;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Read from preferences before the first_launch flag is cleared, so it stays true for the
     * whole first session.
     */
    private boolean firstLaunch;
    private EAppEnvironment environment;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static AppConfigurator getInstance() {
        if (instance == null) {
            instance = new AppConfigurator();
        }
        return instance;
    }

    private static EAppType _appType;
    /**
     * Falls back to CITYMAN when _appType has not been set.
     */
    public static EAppType currentAppType() {
        if (_appType == null) {
            _appType = EAppType.CITYMAN;
        }

        return _appType;
    }

    public void configureServices(Application application) {

        Context context = application.getApplicationContext();

        FacebookSdk.setAutoLogAppEventsEnabled(false);

        if (!AppUtil.isVerifiedInstaller(context)) {
            AppManager.recordError("App has unverified installer");
        }
        if (AppUtil.isRunOnEmulator()) {
            AppManager.recordError("App is running on emulator");
        }

        SharedPrefsHelper.setBoolean(context, "should_offer_last_session", true);

        firstLaunch = SharedPrefsHelper.getBoolean(context, "first_launch", true);
        if (firstLaunch) {
            // The reset runs before the default flags are written, so those defaults are the
            // values kept after it.
            SharedPrefsHelper.reset(context);
            SharedPrefsHelper.setBoolean(context, "first_launch", false);
            SharedPrefsHelper.setBoolean(context, "education_completed", false);
            SharedPrefsHelper.setBoolean(context, "ads_enabled", true);
        }

        // This runs after the first-launch block, so on a first launch the count is incremented
        // after the reset.
        SharedPrefsHelper.incrementInt(context, "launch_sessions_count");

        // Registers the device once a connection is available and no token is stored yet
        connectivityReceiver = new ConnectivityReceiver(isConnected -> {
            if (isConnected) {
                AppManager manager = AppManager.getSharedManager(context);
                String token = manager.getToken();
                if (token == null || TextUtils.isEmpty(token)) {
                    registerDevice(context);
                }
            }
        });
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        // These calls only make sure each shared manager exists at startup; their return values
        // are not used.
        PurchaseManager.getSharedManager(context);
        GameManager.getSharedManager();
        DailyBonusManager.getSharedManager(context);
        DailyQuestsManager.getSharedManager(context);

    }

    private void registerDevice(Context context) {
        String model = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
        // Takes the language code of the default locale, for example "en", and sends it as
        // country_code; an empty value becomes "NON".
        String countryCode = Locale.getDefault().getLanguage();

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "NON";
        }

        Map<String, String> params = new HashMap<>();
        params.put("device_model", model);
        params.put("country_code", countryCode);

        // The plain map is passed through Api.wrapParameters, and the wrapped string is what
        // registerDevice sends.
        String wrappedParams = Api.wrapParameters(context, params);

        Api api = Api.getInstance();
        api.registerDevice(context, wrappedParams);
    }

    public String infoMessage() {
        String manufacturer = Build.MANUFACTURER;
        String device = Build.DEVICE;
        // With manufacturer "Google" and device "bluejay" this gives "ver. 1.8.8 (6513) Google
        // bluejay".
        return String.format("ver. %s (%d) %s %s", "1.8.8", Long.valueOf(6513L), manufacturer, device);
    }
    
    public Integer appVersion() {
        // Removing the dots turns "1.8.8" into "188", which parses to 188.
        return Integer.parseInt("1.8.8".replace(".",""));
    }

    public static String AppVersionFlatten() {
        return  "1.8.8" ;
    }
    
    public long appVersionCode() {
        return 6513L;
    }

    public void closeServices(ZTHApplication application) {
        // The check lets closeServices run even when configureServices never created a receiver.
        if (connectivityReceiver != null) {
            application.unregisterReceiver(connectivityReceiver);
        }
    }

    public void configurateAnalytics(Activity activity) {
    }

    /**
     * The game environment (original or add-on), kept in prefs across launches; ZTH until one is set.
     */
    public EAppEnvironment getEnvironment() {
        if (environment == null) {
            environment = SharedPrefsHelper.getOverridedEnvironment(ZTHApplication.getInstance());
            if (environment == EAppEnvironment.UNKNOWN) {
                environment = EAppEnvironment.ZTH;
            }
        }
        return environment;
    }

    public void setEnvironment(EAppEnvironment environment) {
        // The value is also saved to preferences, so getEnvironment reads it back after the field
        // is empty again.
        this.environment = environment;
        SharedPrefsHelper.setOverridedEnvironment(ZTHApplication.getInstance(), environment);
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }
}
