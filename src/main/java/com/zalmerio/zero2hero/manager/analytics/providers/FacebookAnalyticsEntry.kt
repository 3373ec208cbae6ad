/*
 * Activates the Facebook app-events logger and sends no events or ad revenue itself.
 */
package com.zalmerio.zero2hero.manager.analytics.providers

import android.app.Application
import android.content.Context
import com.applovin.mediation.MaxAd
import com.facebook.appevents.AppEventsLogger
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager

class FacebookAnalyticsEntry (val context: Context) : AnalyticsManager.IAnalyticsManagerEntry {

    init {
        // The context must be the Application; any other Context fails this cast.
        AppEventsLogger.activateApp(context as Application)
    }

    override fun sendLog(eventName: String, params: Map<String, Any>?) {

    }

    override fun sendAdRevenue(ad: MaxAd) {}

}
