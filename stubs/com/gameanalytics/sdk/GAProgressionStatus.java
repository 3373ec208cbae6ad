// Stand-in for the GameAnalytics SDK: a progression event's status.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start, Complete, Fail
}
