/*
 * Starts the Adjust SDK in production mode with the key from string resources, then sets up
 * Adjust's purchase module with that same key.
 */
package com.zalmerio.zero2hero.analytics

import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.purchase.ADJPConfig
import com.adjust.sdk.purchase.AdjustPurchase
import com.zalmerio.zero2hero.R

class AdjustManager {
    fun initialize(application: Application) {
        val context = application.applicationContext
        val adjustKey = context.getString(R.string.adjust_key)
        val config = AdjustConfig(
            context,
            adjustKey,
            AdjustConfig.ENVIRONMENT_PRODUCTION
        )
        // The SDK is created before the lifecycle callbacks are registered, so they only see
        // activity events afterwards.
        Adjust.onCreate(config)
        application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        AdjustPurchase.init(ADJPConfig(adjustKey, AdjustConfig.ENVIRONMENT_PRODUCTION))
    }
}
