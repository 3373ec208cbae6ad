// Stand-in for the GameAnalytics SDK: a resource event's direction.
package com.gameanalytics.sdk;

public enum GAResourceFlowType {
    Source, Sink
}
