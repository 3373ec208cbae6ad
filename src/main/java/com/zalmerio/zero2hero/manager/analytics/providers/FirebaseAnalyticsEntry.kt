/*
 * Sends events and ad impressions to Firebase Analytics, converting parameter maps into Bundles.
 */
package com.zalmerio.zero2hero.manager.analytics.providers

import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager

class FirebaseAnalyticsEntry(val context: Context) : AnalyticsManager.IAnalyticsManagerEntry {

    override fun sendLog(eventName: String, params: Map<String, Any>?) {
        // Null params give a null bundle, so the event is logged without parameters.
        val bundle: Bundle? = if (params != null) {
            Bundle()
        } else {
            null
        }
        bundle?.let { putCustomParams(it, params) }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }

    /**
     * Numbers and booleans keep their type; anything else goes in as its text.
     */
    private fun putCustomParams(bundle: Bundle, params: Map<String, Any>?) {
        // Int and Long are matched before Number, so whole numbers stay integral. For example, 3
        // is stored as 3L and 2.5f as 2.5.
        params?.forEach { (key, value) ->
            when (value) {
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is Number -> bundle.putDouble(key, value.toDouble())
                is Boolean -> bundle.putBoolean(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
    }

    override fun sendAdRevenue(ad: MaxAd) {
        // Each ad is logged as an ad_impression with AppLovin as the platform and its revenue in
        // USD.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.AD_IMPRESSION) {
            param("ad_platform", "appLovin")
            param("ad_unit_name", ad.adUnitId)
            param("ad_format", ad.format.label)
            param("ad_source", ad.networkName)
            param("value", ad.revenue)
            param("currency", "USD")
        }
    }
}
