/*
 * Starts the Facebook SDK and logs an app activation event for the given application.
 */
package com.zalmerio.zero2hero.analytics

import android.app.Application
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.zalmerio.zero2hero.R

class FacebookManager {
    fun initialize(application: Application) {
        val context = application.applicationContext
        // The app ID is set first so that sdkInitialize starts with this ID.
        FacebookSdk.setApplicationId(context.getString(R.string.facebook_app_id))
        FacebookSdk.sdkInitialize(context)
        AppEventsLogger.activateApp(application)
    }
}
