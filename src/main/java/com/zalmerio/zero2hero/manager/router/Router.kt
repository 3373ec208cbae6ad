/*
 * A process-wide singleton that tracks the current activity, queues warnings for display and
 * counts started activities to detect moves between foreground and background. setCurrentActivity
 * also consumes a stat identifier stored earlier by setPendingModifierIdentifier, so that
 * identifier waits for a suitable activity to arrive. Warnings are shown only when the current
 * activity implements LifeActivityInterface. Otherwise they stay queued until showWarnings is
 * called again.
 */
package com.zalmerio.zero2hero.manager.router

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.manager.notifications.NotificationsManager
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface
import com.zalmerio.zero2hero.view.base.activity.LifeActivityInterface
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog

/**
 * Router class. Used for switching active Activity
 * interacting with lifecycle, and settings warnings
 */
class Router private constructor() {
    var baseActivityInterface: BaseActivityInterface? = null

    val activity: AppCompatActivity?
        get() = baseActivityInterface?.get()

    // Sets the active Activity and shows a pending modifiers table on it, if any
    fun setCurrentActivity(activity: BaseActivityInterface?) {
        baseActivityInterface = activity
        // The identifier is cleared only when it is non-empty and a non-null activity arrives. It
        // is then used if that activity is a LifeActivityInterface and dropped otherwise.
        pendingStatIdentifier?.let { statId ->
            if (statId.isNotEmpty() && activity != null) {
                pendingStatIdentifier = null
                if (activity is LifeActivityInterface) {
                    activity.showModifiersTable(statId)
                    activity.setNoTutorial()
                }
            }
        }
    }

    private val warnings = mutableListOf<Warning>()

    fun addWarning(warning: Warning) {
        addWarnings(listOf(warning))
    }

    fun addWarnings(newWarnings: List<Warning>) {
        warnings.addAll(newWarnings)
        showWarnings()
    }

    /**
     * Bypasses the queue and passes a callback along; nothing is shown without a
     * LifeActivityInterface activity.
     */
    fun forceShowWarnings(warning: Warning, callback: BaseDialog.OnAcceptListener?) {
        (baseActivityInterface as? LifeActivityInterface)?.showWarning(warning, callback)
    }

    fun showWarnings() {
        (baseActivityInterface as? LifeActivityInterface)?.let { lifeActivity ->
            if (warnings.isNotEmpty()) {
                // Removes from the end, so the most recently added warning shows first, and only
                // one per call; adding [A, B] shows B and leaves A queued.
                lifeActivity.showWarning(warnings.removeAt(warnings.size - 1))
            }
        }
    }

    //lifecycle support
    private var activeActivities = 0

    /**
     * The change from 0 to 1 marks the app coming to the foreground: purchases resume,
     * notifications clear, music plays and analytics is told, once per change however many
     * activities start.
     */
    fun activityStarted(context: Context?) {
        this@Router.activeActivities++

        if (this@Router.activeActivities == 1) {
            PurchaseManager.getSharedManager(context).applicationResumed()


            context?.let {
                NotificationsManager.instance.clearNotifications(it)
            }
            AudioManager.getInstance(context).playMusic()
            AnalyticsManager.instance.onActivitiesAnyStarted()
        }
    }

    fun getHasActiveActivities(): Boolean {
        return this.activeActivities > 0
    }

    /**
     * When the count returns to 0, music pauses and purchases and analytics see the app as
     * stopped. Each call must pair with activityStarted for the count to stay balanced.
     */
    fun activityStopped(context: Context?) {
        this@Router.activeActivities--
        if (this@Router.activeActivities == 0) {
            AudioManager.getInstance(context).pauseMusic()
            PurchaseManager.getSharedManager(context).applicationPaused()
            AnalyticsManager.instance.onActivitiesAllStopped()
        }
    }

    private var pendingStatIdentifier: String? = null

    fun setPendingModifierIdentifier(statIdentifier: String?) {
        this.pendingStatIdentifier = statIdentifier
    }

    companion object {
        @JvmStatic
        var sharedRouter: Router? = null
            get() {
                // Created lazily on first read; the private setter keeps outside code from
                // replacing the instance.
                if (field == null) {
                    sharedRouter = Router()
                }
                return field
            }
            private set
    }


}
