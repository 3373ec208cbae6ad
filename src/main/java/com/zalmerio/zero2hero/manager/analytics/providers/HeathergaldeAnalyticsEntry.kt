/*
 * Passes events to HGAnalytics as raw key–value data and ignores ad revenue.
 */
package com.zalmerio.zero2hero.manager.analytics.providers

import android.content.Context
import com.applovin.mediation.MaxAd
import com.zalmerio.heathergladeanalytics.HGAnalytics
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager

class HeathergaldeAnalyticsEntry(val context: Context) : AnalyticsManager.IAnalyticsManagerEntry {

    override fun sendLog(eventName: String, params: Map<String, Any>?) {
        HGAnalytics.instance.logEventRaw(
            eventName, params?.mapValues {
                if (it.value is Map<*, *>) {
                    it.value
                } else {
                    it.value.toString()
                }
            })
    }

    override fun sendAdRevenue(ad: MaxAd) {}
}
