/*
 * Handles notification intents on a worker thread by re-delivering their extras to the UI. If the
 * application reports a current activity, that activity is reordered to the front on the main
 * thread with the extras. Otherwise the splash screen starts in a new task with the extras.
 */
package com.zalmerio.zero2hero.manager.notifications

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.zalmerio.zero2hero.ZTHApplication
import com.zalmerio.zero2hero.view.SplashActivity

/**
 * Notifications service for handling notifications data when main activity involved
 */
class NotificationsService : IntentService("ZTHNotificationService") {

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            intent.getStringExtra("type")
            //open last activity with intent
            val currentActivity = ZTHApplication.getInstance().currentActivity
            // A non-null current activity lets the existing instance be brought forward instead of
            // starting from the splash screen.
            if (currentActivity != null) {
                val resultIntent = Intent(this, currentActivity.javaClass)
                resultIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                resultIntent.putExtras(intent)

                // Only an AppCompatActivity is handled here; for other activity types nothing is
                // started.
                if (currentActivity is AppCompatActivity) {

                    val finalResultIntent = resultIntent
                    val myRunnable = Runnable {
                        val lifecycle = currentActivity.lifecycle
                        // A resumed activity is skipped, so a notification for the screen already
                        // in front does not relaunch it.
                        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                            currentActivity.startActivity(finalResultIntent, finalResultIntent.extras)
                        }
                    }
                    runInMain(myRunnable)
                }

            } else {
                val resultIntent = Intent(this, SplashActivity::class.java)
                // NEW_TASK is needed because the start comes from a service context, not an
                // activity.
                resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                resultIntent.putExtras(intent)

                startActivity(resultIntent)
            }
        }
    }

    fun runInMain(myRunnable: Runnable) {
        // onHandleIntent runs on a worker thread, so the lifecycle check and startActivity are
        // posted to the main looper.
        Handler(mainLooper).post(myRunnable)
    }
}
