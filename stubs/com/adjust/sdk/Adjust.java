// Stand-in for the Adjust SDK (attribution and event tracking): no server; tracked events and ad
// revenue are kept in memory (the last few hundred) and dropped, getAdid answers with a random id
// made once per process.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    private static final int KEPT = 200;
    private static final List<Object> tracked = new ArrayList<>();
    private static final String adid = UUID.randomUUID().toString().replace("-", "");
    private static AdjustConfig config;
    private static boolean resumed;

    private Adjust() {
    }

    public static synchronized void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        initSdk(adjustConfig);
    }

    public static void getAdid(OnAdidReadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(adid));
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        keep(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        keep(adRevenue);
    }

    private static synchronized void keep(Object item) {
        if (config == null) return;
        if (tracked.size() == KEPT) tracked.remove(0);
        tracked.add(item);
    }
}
