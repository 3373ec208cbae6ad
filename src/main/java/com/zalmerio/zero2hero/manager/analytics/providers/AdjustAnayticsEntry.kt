/*
 * Forwards app events and ad revenue to Adjust. An event is sent only when AnalyticsTokens maps
 * its name to a token. Completed in-app purchases also carry revenue, and every parameter is
 * attached as a partner parameter.
 */
package com.zalmerio.zero2hero.manager.analytics.providers

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.applovin.mediation.MaxAd
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager
import com.zalmerio.zero2hero.manager.analytics.AnalyticsTokens
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters
import com.zalmerio.zero2hero.manager.analytics.nilValue

class AdjustAnayticsEntry(val context: Context) : AnalyticsManager.IAnalyticsManagerEntry {

    override fun sendLog(eventName: String, params: Map<String, Any>?) {
        val token = AnalyticsTokens.sharedInstance(context).getToken(eventName)
        // Names without a configured token are dropped silently.
        if (token != nilValue) {
            val adjustEvent = AdjustEvent(token)
            if (eventName == HGAnalyticsEvents.InAppPurchaseCompleted.eventName) {
                val price =
                    params?.get(HGAnalyticsEventsParameters.PurchasePrice.parameterName)
                val currency =
                    params?.get(HGAnalyticsEventsParameters.PurchaseCurrency.parameterName)
                // Revenue is set only when both the price and the currency are present.
                if (price != null && currency != null) {
                    try {
                        // A non-String price is parsed as the empty string. Any exception from
                        // parsing or from the currency cast is swallowed, so the event is still
                        // tracked without revenue.
                        AnalyticsManager.priceFormatter.parse(price as? String ?: "")?.let {
                            adjustEvent.setRevenue(
                                it.toDouble(),
                                currency as String)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            if (params != null) {
                for (entry in params.entries) {
                    // Values are sent as their text, so 5 becomes "5" and a map becomes its
                    // toString form.
                    adjustEvent.addPartnerParameter(entry.key, entry.value.toString())
                }
            }
            Adjust.trackEvent(adjustEvent)
        }
    }

    /**
     * Reports each ad's revenue as coming from AppLovin MAX, always in USD.
     */
    override fun sendAdRevenue(maxAd: MaxAd) {
        val adRevenue = AdjustAdRevenue("applovin_max_sdk")
        adRevenue.setRevenue(maxAd.revenue, "USD")
        adRevenue.setAdRevenueNetwork(maxAd.networkName)
        adRevenue.setAdRevenueUnit(maxAd.adUnitId)
        // The placement is set only when the ad has one.
        if (maxAd.placement != null) {
            adRevenue.setAdRevenuePlacement(maxAd.placement)
        }
        Adjust.trackAdRevenue(adRevenue)
    }
}
