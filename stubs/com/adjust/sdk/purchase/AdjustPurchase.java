// Stand-in for the Adjust Purchase SDK (server-side purchase verification): there is no
// verification server here, so every verification is refused (Failed), on the main looper.
package com.adjust.sdk.purchase;

import android.os.Handler;
import android.os.Looper;

public final class AdjustPurchase {
    private static ADJPConfig config;

    private AdjustPurchase() {
    }

    public static synchronized void init(ADJPConfig adjpConfig) {
        config = adjpConfig;
    }

    public static void verifyPurchase(String sku, String purchaseToken, String developerPayload,
                                      OnADJPVerificationFinished listener) {
        ADJPVerificationInfo info = new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateFailed,
                "No verification server is reachable; purchase " + sku + " is not verified");
        new Handler(Looper.getMainLooper()).post(() -> listener.onVerificationFinished(info));
    }
}
