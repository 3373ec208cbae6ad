// Stand-in for the GameAnalytics SDK: an ad event's ad type.
package com.gameanalytics.sdk;

public enum GAAdType {
    RewardedVideo, Interstitial
}
