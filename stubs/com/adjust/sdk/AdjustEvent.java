// Stand-in for the Adjust SDK: an event for Adjust.trackEvent (kept in memory, not sent).
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    final Map<String, String> partnerParameters = new LinkedHashMap<>();
    Double revenue;
    String currency;
    String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * No key or value check in this stub, unlike the SDK.
     */
    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }
}
