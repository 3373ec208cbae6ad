// Stand-in for the GameAnalytics SDK: events are accepted and dropped (nothing is sent).
package com.gameanalytics.sdk;

/**
 * Each event method drops its event here, unlike GameAnalytics, which queues and sends events.
 */
public final class GameAnalytics {
    private GameAnalytics() {
    }

    public static void addAdEvent(GAAdAction action, GAAdType type, String sdkName, String placement) {
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId, String cartType) {
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression) {
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression, double score) {
    }

    public static void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, float amount, String itemType, String itemId) {
    }
}
