// Stand-in for the AppLovin MAX SDK: no network; initializeSdk reports success on the main looper,
// and the ads (MaxRewardedAd, MaxInterstitialAd) load and show locally.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final TargetingData targetingData = new TargetingData();
    private String mediationProvider;
    private String userIdentifier;

    private AppLovinSdk() {
    }

    /**
     * The settings are ignored here, unlike MAX, which applies them to the instance it creates.
     */
    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        return getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public TargetingData getTargetingData() {
        return targetingData;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static class TargetingData {
        private List<String> keywords = new ArrayList<>();

        public void setKeywords(List<String> keywords) {
            this.keywords = new ArrayList<>(keywords);
        }

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
