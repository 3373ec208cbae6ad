/*
 * Loads a list of daily quests from JSON and restarts them in timed periods. getSharedManager
 * creates one shared instance and loads the Christmas quest set, reading a balance-directory file
 * first and falling back to a bundled raw resource. A timing object stored under timeTrackerKey
 * marks the current period as running. When its "ended" broadcast arrives, resetIfNeeded clears
 * each quest's statistics groups, starts a new timer, recomputes statuses and broadcasts the
 * reset. Quest completions go out as local broadcasts, and a final completion goes to a weakly
 * held delegate.
 */
package com.zalmerio.zero2hero.manager.daily_quests

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.ZTHApplication
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.JsonSerializer
import com.zalmerio.zero2hero.manager.inapp.TimingManager
import com.zalmerio.zero2hero.network.FileHelper
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

class DailyQuestsManager {

    /**
     * Replaced as a whole by configurate. A failed parse leaves the previous list in place, so it
     * stays empty until the first successful load.
     */
    var quests: List<DailyQuest> = emptyList()
    /**
     * The null check makes sure the receiver is created and registered only once, even if
     * configurateChristmas runs again.
     */
    var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Held weakly so the manager does not keep its delegate alive. A collected delegate gets no
     * callback.
     */
    var delegate: WeakReference<DailyQuestsManagerDelegate>? = null

    fun configurateChristmas(context: Context) {
        val path = File(FileHelper.balanceDir(context), "christmas_daily_quests.json")
        var s: String? = null
        // The balance-directory file wins. If it is missing or readFile returns null, the bundled
        // resource is parsed instead.
        if (path.exists()) {
            s = FileHelper.readFile(path)
        }
        if (s == null) {
            s = JsonSerializer.parse(context, R.raw.christmas_daily_quests)
        }

        s?.let {
            configurate(
                it,
                context
            )
        }

        if (broadcastReceiver == null) {
            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent?
                ) {
                    intent?.let { safeIntent ->
                        if (safeIntent.getBooleanExtra("ended", false)) {
                            resetIfNeeded()
                        }
                    }
                }
            }
            val bManager = LocalBroadcastManager.getInstance(context)
            val filter = IntentFilter(TimingManager.timingIntentAction(timeTrackerKey))
            bManager.registerReceiver(broadcastReceiver!!, filter)
        }
    }

    fun configurate(
        jsonString: String,
        context: Context
    ) {
        // Jackson parse errors are IOExceptions, so malformed JSON is logged here and yields null
        // rather than throwing.
        val res = try {
            val mapper = ObjectMapper()
            val typeRef = object : TypeReference<List<DailyQuest>>() {}
            mapper.readValue(jsonString, typeRef)
        } catch (e: IOException) {
            Log.d("DAILY QUEST", e.message)
            null
        }

        res?.let {
            quests = it
        }
    }

    fun reconfigurate() {
        // Every status is refreshed first, and then a reset happens only if the period timer is
        // gone.
        quests.forEach {
            it.updateStatus()
        }

        resetIfNeeded()
    }


    fun notifyFinishQuest(dailyQuest: DailyQuest) {
        delegate?.get()?.dailyQuestManagerDidCompleteFinallyQuest(
            this,
            dailyQuest
        )
    }

    fun resetIfNeeded() {
        val context = ZTHApplication.getInstance() as Context
        val engine = LifeEngine.getSharedEngine(context)
        // Without a session there are no settings or statistics, so nothing is reset.
        val subEngine = engine.session ?: return
        val settings = subEngine.settings

        // A running timer means the quests of the current period are still active
        val timingObject = settings.timingObjects.find { it.id == timeTrackerKey }

        // A timer that still exists means the period has not ended, so the statistics are kept.
        timingObject?.let {
            return
        }

        val statisticsManager = subEngine.statisticsManager
        val groupNames = quests.map { it.statisticsCondition }
        // Removing both the progress group and the completed-finally group restarts every quest's
        // counting from zero.
        groupNames.forEach {
            statisticsManager.removeStatisticsGroup(it.groupName)
            statisticsManager.removeStatisticsGroup(it.completedFinallyGroupName)
        }

        // Starts the next period under the same key, so later calls return early until this timer
        // expires.
        subEngine.settings.addTimingObject(
            timeTrackerKey,
            false,
            timeTrackerDuration
        )

        // Runs after the groups are cleared, so statuses are computed against empty statistics.
        updateQuestStatuses()

        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent(TimingManager.timingIntentAction(didResetQuestsNotificationName)))
    }

    fun updateQuestStatuses() {
        val context = ZTHApplication.getInstance() as Context
        val bManager = LocalBroadcastManager.getInstance(context)

        quests.forEach {
            if (it.updateStatusAndShouldNotify()) {
                // The action is the raw name, not wrapped by timingIntentAction as the reset
                // broadcast is, so receivers must filter on it directly.
                val intent = Intent(didCompleteQuestNotificationName)
                intent.putExtra("id", it.id)
                bManager.sendBroadcast(intent)
            }
        }
    }

    interface DailyQuestsManagerDelegate {
        fun dailyQuestManagerDidCompleteFinallyQuest(
            manager: DailyQuestsManager,
            quest: DailyQuest
        )
    }

    companion object {
        private var sharedManager: DailyQuestsManager? = null

        val timeTrackerKey = "dailyquestsmanager_key"
        /**
         * Evaluates to 43,200, which is twelve hours if the duration is counted in seconds.
         */
        val timeTrackerDuration = 3600L * 12L
        val didCompleteQuestNotificationName = "DailyQuests.didCompleteQuestNotification"
        val didResetQuestsNotificationName = "DailyQuests.didResetQuestsNotification"

        @JvmStatic
        fun getSharedManager(context: Context): DailyQuestsManager {
            // Created lazily on the first call. Only that caller's context loads the quests and
            // registers the receiver.
            if (sharedManager == null) {
                sharedManager = DailyQuestsManager()
                sharedManager?.configurateChristmas(context)
            }
            return sharedManager!!
        }
    }
}
