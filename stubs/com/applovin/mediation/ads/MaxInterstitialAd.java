// Stand-in for the AppLovin MAX SDK: an interstitial that loads and shows locally (see LocalAd):
// shown, it reports displayed and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends LocalAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        listen(listener);
    }
}
