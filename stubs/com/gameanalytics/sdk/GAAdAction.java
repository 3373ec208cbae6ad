// Stand-in for the GameAnalytics SDK: an ad event's action.
package com.gameanalytics.sdk;

public enum GAAdAction {
    Show, FailedShow, RewardReceived, Loaded
}
