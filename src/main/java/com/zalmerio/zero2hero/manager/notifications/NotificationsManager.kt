/*
 * Schedules and shows the game's reminder notifications. Each schedule method packs a notification
 * id, a title, a message and a tap-data bundle into extras. scheduleNotification then sets an
 * alarm that broadcasts those extras to NotificationsServiceReceiver. showNotification turns such
 * extras into a custom-layout notification, with a tap action built from the nested data bundle.
 * Each id is also used as the PendingIntent request code, so one kind of reminder never stacks.
 * The shared instance is created lazily through a holder object.
 */
package com.zalmerio.zero2hero.manager.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.ZTHApplication
import com.zalmerio.zero2hero.manager.action_events.CHRISTMAS_EVENT_DELAY

class NotificationsManager {

    companion object {
        /**
         * Both lazy and the holder object create the single instance on first access.
         */
        val instance: NotificationsManager by lazy {
            HOLDER.INSTANCE
        }

        val NOTIFICATION_CHANNEL_ID = "zth_notifications"

        /**
         * These are the extras keys. PENDING_INTENT holds a nested Bundle that is handed on when
         * the user taps the notification.
         */
        const val NOTIFICATION_ID = "notification_id"
        const val TITLE_TEXT_STRING = "title_text"
        const val MESSAGE_TEXT_STRING = "message_text"
        const val PENDING_INTENT = "pending_intent"

        /**
         * Each code serves as the notification id and as the request code of its PendingIntents.
         */
        const val MEGABONUS_REQUEST_CODE = 1001
        const val CHRISTMAS_REQUEST_CODE = 1002
        const val FREECHIPS_REQUEST_CODE = 1003

        /**
         * These extras are optional. Missing images fall back to default drawables, and a missing
         * REQUIRED_BACKGROUND counts as true.
         */
        const val BACKGROUND_RES_ID = "background_res"
        const val IMAGE_RES_ID = "image_res"
        const val REQUIRED_BACKGROUND = "required_background"

    }

    private object HOLDER {
        val INSTANCE = NotificationsManager()
    }

    private fun createNotificationChannel(context: Context) {
        // Channels only exist from API 26. Creating one with an existing id again is harmless, so
        // this runs on every show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val name = context.getString(R.string.notification_channel_name)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    fun scheduleChristmasEventNotification(context: Context) {
        val data = Bundle()
        data.putString("type", "christmasEvent")

        val extras = Bundle()
        extras.putInt(NOTIFICATION_ID, CHRISTMAS_REQUEST_CODE)
        extras.putString(TITLE_TEXT_STRING, context.getString(R.string.christmas_event_popup_title))
        extras.putString(MESSAGE_TEXT_STRING, context.getString(R.string.christmas_event_popup_text))
        extras.putBundle(PENDING_INTENT, data)

        // The delay is scaled by 1000 because AlarmManager takes milliseconds, so
        // CHRISTMAS_EVENT_DELAY is read as seconds.
        scheduleNotification(context, extras, null, CHRISTMAS_EVENT_DELAY * 1000)
    }

    fun scheduleFreeChipsNotification(context: Context, delay: Long) {
        val data = Bundle()
        data.putString("type", "casino2FreeChip")

        val extras = Bundle()
        extras.putInt(NOTIFICATION_ID, FREECHIPS_REQUEST_CODE)
        extras.putString(TITLE_TEXT_STRING, context.getString(R.string.free_chips_cooldown_push_title))
        extras.putString(MESSAGE_TEXT_STRING, context.getString(R.string.free_chips_cooldown_push_text))
        extras.putBundle(PENDING_INTENT, data)

        // delay is in seconds, so 3600 becomes 3,600,000 ms.
        scheduleNotification(context, extras, null, delay * 1000)
    }

    fun scheduleDailyBonusNotification(context: Context, afterDelay: Long) {
        val data = Bundle()
        data.putString("deep_link", "zth://game/megabonus")
        data.putString("type", "daily_bonus")

        val extras = Bundle()
        extras.putInt(NOTIFICATION_ID, MEGABONUS_REQUEST_CODE)
        extras.putString(TITLE_TEXT_STRING, context.getString(R.string.notif_short_01))
        extras.putString(MESSAGE_TEXT_STRING, context.getString(R.string.notif_full_01))
        extras.putBundle(PENDING_INTENT, data)

        // afterDelay is passed unscaled, so this caller must already give milliseconds.
        scheduleNotification(context, extras, data, afterDelay)
    }

    private fun scheduleNotification(context: Context, extras: Bundle, serviceExtras: Bundle?, afterDelay: Long) {
        // The id doubles as the PendingIntent request code, so scheduling the same kind again
        // replaces the pending alarm, and FLAG_UPDATE_CURRENT refreshes its extras.
        // The settings switch turns every reminder off.
        if (!SharedPrefsHelper.getBoolean(context, SharedPrefsHelper.NOTIFICATIONS_ENABLED, true)) return
        // Every caller here sets an id, so 777 is only reached by other extras.
        val id = extras.getInt(NOTIFICATION_ID, 777)
        val intent = Intent(context, NotificationsServiceReceiver::class.java)
        intent.putExtras(extras)
        val pendingIntent: PendingIntent
        // FLAG_IMMUTABLE is only available from API 23, so older versions use FLAG_UPDATE_CURRENT
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP uses wall-clock time and wakes the device. set() may deliver the alarm later
        // than asked on API 19 and above.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + afterDelay, pendingIntent)
    }

    fun showNotification(context: Context, extras: Bundle) {
        createNotificationChannel(context)

        // Extras without an id are dropped, because the id is needed to replace and cancel the
        // notification.
        val id = extras.getInt(NOTIFICATION_ID, -1)
        if (id == -1) return

        val isRequiredBackground = extras.getBoolean(REQUIRED_BACKGROUND, true)
        // By default nothing is shown while an activity is in the foreground. Only extras with
        // REQUIRED_BACKGROUND false are shown anyway.
        if (isRequiredBackground && ZTHApplication.getInstance().isCurrentAcvtivityForeground) return

        val notificationManager = NotificationManagerCompat.from(context)
        // An earlier notification with the same id is removed before the new one is posted.
        notificationManager.cancel(id)

        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_push_notification)

        val packageName = context.packageName
        val collapsedView = RemoteViews(packageName, R.layout.custom_notification)
        collapsedView.setTextViewText(R.id.titleText, extras.getString(TITLE_TEXT_STRING))
        collapsedView.setTextViewText(R.id.messageText, extras.getString(MESSAGE_TEXT_STRING))
        val backgroundRes = extras.getInt(BACKGROUND_RES_ID, -1)
        if (backgroundRes != -1) {
            collapsedView.setImageViewResource(R.id.background, backgroundRes)
        } else {
            collapsedView.setImageViewResource(R.id.background, R.drawable.bg_notification_big)
        }
        val imageRes = extras.getInt(IMAGE_RES_ID, -1)
        if (imageRes != -1) {
            collapsedView.setImageViewResource(R.id.imageView, imageRes)
        } else {
            collapsedView.setImageViewResource(R.id.imageView, R.drawable.icon_app_notification_big)
        }
        builder.setContent(collapsedView)
        // The accent color is opaque red, given as ARGB.
        builder.setColor(0xFFFF0000.toInt())

        val data = extras.getBundle(PENDING_INTENT)
        // Without a data bundle the notification is posted with no tap action.
        if (data != null) {
            val intent = Intent(context, NotificationsService::class.java)
            intent.putExtras(data)
            val pendingIntent: PendingIntent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 a service that a tap starts may not start an activity, so the tap
                // starts the app as its icon does: the open task comes forward, or the splash
                // starts with the data.
                val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.putExtras(data)
                // FLAG_ONE_SHOT lets the tap fire once. The notification id keeps this request
                // code apart from the other kinds.
                pendingIntent = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Before Android 12, a tap starts NotificationsService with the data bundle as its
                // extras.
                pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
            }
            builder.setContentIntent(pendingIntent)
        }

        // The permission is checked only after the notification is built. Without it, the
        // notification is dropped silently.
        if (
            ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) return

        notificationManager.notify(id, builder.build())
    }

    fun clearNotifications(context: Context) {
        // This removes every notification the app has posted, but it leaves alarms that are
        // already scheduled in place.
        NotificationManagerCompat.from(context).cancelAll()
    }
}
