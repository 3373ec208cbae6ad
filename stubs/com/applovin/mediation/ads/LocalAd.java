// Stand-in for the AppLovin MAX SDK: the shared part of MaxRewardedAd and MaxInterstitialAd. No
// network: loadAd makes the ad ready, showAd "plays" it at once; every callback is posted on the
// main looper, in the order a shown ad reports them.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class LocalAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private boolean ready;
    private boolean loading;

    LocalAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    MaxAdListener listener() {
        return listener;
    }

    void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) callback.run();
        });
    }

    public void loadAd() {
        if (ready || loading) return;
        loading = true;
        MaxAd ad = ad(null);
        post(() -> {
            loading = false;
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
        MaxAd ad = ad(placement);
        if (!ready) {
            post(() -> listener.onAdDisplayFailed(ad, new Error(-23, "No ad is loaded")));
            return;
        }
        ready = false;
        post(() -> listener.onAdDisplayed(ad));
        played(ad);
        post(() -> listener.onAdHidden(ad));
    }

    /** What the ad reports between being displayed and hidden. */
    void played(MaxAd ad) {
    }

    private MaxAd ad(String placement) {
        return new MaxAd() {
            @Override
            public MaxAdFormat getFormat() {
                return format;
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getNetworkName() {
                return "local";
            }

            @Override
            public String getPlacement() {
                return placement;
            }

            // Always 0 here, unlike MAX, which reports the served ad's estimated revenue.
            @Override
            public double getRevenue() {
                return 0;
            }
        };
    }

    private static final class Error implements MaxError {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
