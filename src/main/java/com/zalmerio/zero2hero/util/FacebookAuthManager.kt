/*
 * Decides when to offer a Facebook sign-in dialog. Each check method records at most one pending
 * trigger in needShowDialog, and only when no Facebook email is stored and that trigger's key is
 * not already in the saved set "activated_triggers". showIfNeeded consumes the pending trigger: it
 * pauses the engine, adds the key to the saved set so that trigger cannot fire again, opens the
 * dialog through the router and clears the pending value. The first check to set a trigger blocks
 * every other check until showIfNeeded runs, so the order of the calls decides which trigger wins.
 */
package com.zalmerio.zero2hero.util

import android.content.Context

import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.manager.router.Router
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager

import java.util.ArrayList
import java.util.HashSet

class FacebookAuthManager {

    /**
     * The string values are what gets stored in the activated-triggers set, so changing one lets
     * that trigger fire again for users who already saw it.
     */
    enum class TriggerType(val value: String) {
        BY_JOB("by_job"),
        TUTORIAL_FINISHED("by_tutorial"),
        AFTER_REWARD_ADS("by_reward_ads"),
        AFTER_PURCHASE("by_purchase")
    }

    /**
     * Pending trigger; while it is non-null, every check returns at once, until showIfNeeded
     * clears it.
     */
    var needShowDialog: TriggerType? = null

    fun isDone(context: Context): Boolean {
        return SharedPrefsHelper.isFBEmailExist(context)
    }

    fun getActivatedTriggers(context: Context): MutableSet<String> {
        return SharedPrefsHelper.getStringSet(context, "activated_triggers") ?: HashSet()
    }

    fun setActivatedTriggers(context: Context, activated: Set<String>?) {
        SharedPrefsHelper.setStringSet(context, "activated_triggers", activated)
    }

    fun checkAfterJob(context: Context, jobId: String) {
        if (needShowDialog != null) {
            return // already checked
        }
        if (isDone(context) || getActivatedTriggers(context).contains(TriggerType.BY_JOB.value)) {
            return
        }

        if (jobId == GameManager.getSharedManager().fbJobTriggerId) {
            needShowDialog = TriggerType.BY_JOB
        }
    }

    fun checkTutorial(context: Context) {
        if (needShowDialog != null) {
            return // already checked
        }
        if (isDone(context) || getActivatedTriggers(context).contains(TriggerType.TUTORIAL_FINISHED.value)) {
            return
        }
        // Fires only in free game mode when the session settings hold a non-empty
        // "tutorial_finished_sequence", whose value is cast to ArrayList.
        if (TutorialManager.getSharedManager(context).isFreeGame()) {
            LifeEngine.getSharedEngine(context).session?.settings?.getValue("tutorial_finished_sequence")?.let {
                if ((it as ArrayList<*>).size > 0) {
                    needShowDialog = TriggerType.TUTORIAL_FINISHED
                }
            }
        }
    }

    fun checkAfterRewardAds(context: Context) {
        if (needShowDialog != null) {
            return // already checked
        }
        if (isDone(context) || getActivatedTriggers(context).contains(TriggerType.AFTER_REWARD_ADS.value)) {
            return
        }

        val viewsCount = SharedPrefsHelper.getInt(context, "ads_viewed_counter", 0)
        // Fires once the saved ad counter reaches 10: with 9 views nothing happens, and with 10
        // the trigger is set.
        if (viewsCount >= 10) {
            needShowDialog = TriggerType.AFTER_REWARD_ADS
        }
    }

    fun checkAfterPurchase(context: Context) {
        if (needShowDialog != null) {
            return // already checked
        }
        if (isDone(context) || getActivatedTriggers(context).contains(TriggerType.AFTER_PURCHASE.value)) {
            return
        }
        // Past the guards there is no further condition, so the first purchase check for a user
        // without the key sets this trigger.
        needShowDialog = TriggerType.AFTER_PURCHASE
    }

    fun showIfNeeded(context: Context): Boolean {
        if (needShowDialog != null) {
            LifeEngine.getSharedEngine(context).pause()
            needShowDialog?.let {
                // The key is saved before the dialog opens, so the trigger counts as used even if
                // the user closes the dialog without signing in.
                val triggers = getActivatedTriggers(context)
                triggers.add(it.value)
                setActivatedTriggers(context, triggers)

                // Nothing to do once the dialog is closed
                Router.sharedRouter!!.baseActivityInterface?.showFacebookAuthDialog {
                }

                needShowDialog = null
            }

            return true
        }
        return false
    }

    companion object {
        val INSTANCE = FacebookAuthManager()
    }
}
