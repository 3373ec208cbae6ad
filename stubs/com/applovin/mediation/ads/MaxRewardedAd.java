// Stand-in for the AppLovin MAX SDK: a rewarded ad that loads and shows locally (see LocalAd):
// shown, it reports displayed, video started/completed, user rewarded and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends LocalAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        listen(listener);
    }

    @Override
    void played(MaxAd ad) {
        MaxReward reward = new MaxReward() {
            @Override
            public String getLabel() {
                return "";
            }

            @Override
            public int getAmount() {
                return 0;
            }
        };
        post(() -> ((MaxRewardedAdListener) listener()).onRewardedVideoStarted(ad));
        post(() -> ((MaxRewardedAdListener) listener()).onRewardedVideoCompleted(ad));
        post(() -> ((MaxRewardedAdListener) listener()).onUserRewarded(ad, reward));
    }
}
