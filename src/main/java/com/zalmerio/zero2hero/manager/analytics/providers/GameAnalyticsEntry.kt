/*
 * Analytics entry that accepts log events and ad revenue reports and discards both, sending
 * nothing anywhere.
 */
package com.zalmerio.zero2hero.manager.analytics.providers

import android.content.Context
import com.applovin.mediation.MaxAd
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager

class GameAnalyticsEntry(context: Context) : AnalyticsManager.IAnalyticsManagerEntry {

    val context = context

    override fun sendLog(eventName: String, params: Map<String, Any>?) {
    }

    override fun sendAdRevenue(ad: MaxAd) {
    }
}
