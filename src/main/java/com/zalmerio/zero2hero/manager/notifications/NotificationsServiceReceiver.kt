package com.zalmerio.zero2hero.manager.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Target of the alarms NotificationsManager sets: shows the notification their extras describe.
 */
class NotificationsServiceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        NotificationsManager.instance.showNotification(context, extras)
    }
}
