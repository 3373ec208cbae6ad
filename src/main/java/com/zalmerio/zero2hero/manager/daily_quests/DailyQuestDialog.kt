/*
 * Shows the daily quests in a dialog, keeps the list and a cooldown label in step with timing
 * broadcasts, and acts on taps on a quest's button. onViewCreated makes the dialog the quest
 * manager's delegate and attaches a DailyQuestAdapter. onResume fills the list from the manager
 * and registers two local broadcast receivers, which onPause unregisters. A tap on a claimable
 * quest finishes it and reloads the list, while a tap on an unfinished quest closes the dialog and
 * may pass its hint to the accept listener. When the manager reports a final completion, the money
 * reward goes into the session's money stat.
 */
package com.zalmerio.zero2hero.manager.daily_quests

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.Guideline
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalmerio.zero2hero.R
import java.lang.ref.WeakReference
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.inapp.TimingManager
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.view.base.button.TextButton
import com.zalmerio.zero2hero.view.base.dialog.BaseDialogKt
import com.zalmerio.zero2hero.view.base.dialog.DialogAcceptListener
import com.zalmerio.zero2hero.view.base.text.AttributedTextView

class DailyQuestDialog : BaseDialogKt(), DailyQuestAdapterCallback, DailyQuestsManager.DailyQuestsManagerDelegate {

    /**
     * Lets the dialog's accept listener also be asked to show a hint once the dialog has closed.
     */
    interface DailyQuestDialogClosingDelegate : DialogAcceptListener {
        fun closeWithHint(hintId: String)
    }

    var resumed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On tablets the content is narrowed to the middle 76% of the width.
        if (Visuals.isTablet()) {
            val leftGuide = view.findViewById<Guideline?>(R.id.left_guide)
            leftGuide?.setGuidelinePercent(0.12f)

            val rightGuide = view.findViewById<Guideline?>(R.id.right_guide)
            rightGuide?.setGuidelinePercent(0.88f)
        }

        // Held weakly, so the manager's reference doesn't keep a closed dialog alive.
        DailyQuestsManager.getSharedManager(activityContext()).delegate = WeakReference(this)
        setupList()

        view.findViewById<TextButton>(R.id.close_button).setOnClickListener {
            this.onCancelClicked()
        }
    }

    /**
     * Throws if the dialog is not attached to an activity, so every caller here has to run while
     * it is attached.
     */
    fun activityContext() : Activity { return activity!! }

    fun setupList() {
        val layoutManager = LinearLayoutManager(activityContext(), RecyclerView.VERTICAL, false)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = DailyQuestAdapter(activityContext(), this)
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only fires while the dialog is
     * resumed.
     */
    var updateTimeLabelBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Updates the label now and again 100 ms later, if the dialog is still open then.
            view!!.findViewById<AttributedTextView?>(R.id.timer_label)?.postDelayed({
                if (isAdded) updateTimeLabel()
            }, 100)
            updateTimeLabel()
        }
    }

    fun updateTimeLabel() {
        // Looks for the timing object whose id is the daily quest tracker key. When there is no
        // session or no such object, the label keeps its old text.
        val v = LifeEngine.getSharedEngine(activityContext()).session?.settings?.timingObjects?.firstOrNull { it.id == DailyQuestsManager.timeTrackerKey }

        if (v != null) {
            view!!.findViewById<AttributedTextView>(R.id.timer_label)?.text = activityContext().getString(R.string.christmas_event_daily_quest_cooldown) + v.formattedTime()
        }
    }

    override fun onResume() {
        super.onResume()
        // An exception silently stops the remaining steps; for example, a failed list update skips
        // registering both receivers and the label update.
        try {
            updateList()
            LocalBroadcastManager.getInstance(activityContext()).registerReceiver(refreshBroadcast, IntentFilter(TimingManager.timingIntentAction(DailyQuestsManager.didResetQuestsNotificationName)))
            LocalBroadcastManager.getInstance(activityContext()).registerReceiver(updateTimeLabelBroadcast, IntentFilter(TimingManager.timingIntentAction(DailyQuestsManager.timeTrackerKey)))
            updateTimeLabel()
        } catch (_: Exception) {}
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(activityContext()).unregisterReceiver(refreshBroadcast)
        LocalBroadcastManager.getInstance(activityContext()).unregisterReceiver(updateTimeLabelBroadcast)

        super.onPause()
    }

    /**
     * Reloads the list 100 ms after a quest reset broadcast, and skips the reload if the view is
     * gone by then.
     */
    var refreshBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            view!!.findViewById<RecyclerView?>(R.id.recyclerView)?.postDelayed({
                if (view != null) updateList()
            }, 100)
        }
    }

    /**
     * Passes the manager's current quests to the adapter, which copies them and redraws every row.
     */
    fun updateList() {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)

        (recyclerView?.adapter as? DailyQuestAdapter)?.setData(DailyQuestsManager.getSharedManager(activityContext()).quests)
    }

    override fun onGetClicked(quest: DailyQuest) {
        // Status 1 is claimed here, and status 0 closes the dialog to point at a hint. Any other
        // status does nothing.
        if (quest.status == 1) {
            quest.setCompletedFinally(activityContext())
            // Statuses are recomputed before the list is reloaded 100 ms later, so the row shows
            // the claimed state.
            DailyQuestsManager.getSharedManager(activityContext()).updateQuestStatuses()
            view!!.findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                if (view != null) updateList()
            }, 100)
        } else if (quest.status == 0) {
            this.onCancelClicked()
            val hintIdentifier = quest.hintId
            // The hint reaches the caller only when the quest has a hint id and the accept
            // listener implements DailyQuestDialogClosingDelegate.
            if (hintIdentifier != null) {
                (acceptListener as? DailyQuestDialogClosingDelegate)?.closeWithHint(hintIdentifier)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_daily_quest

    /**
     * A claimed quest pays its money reward into the life.
     */
    override fun dailyQuestManagerDidCompleteFinallyQuest(manager: DailyQuestsManager, quest: DailyQuest) {
        // Nothing is paid when the engine has no session or the session has no money_stat.
        LifeEngine.getSharedEngine(activityContext()).session?.getStat("money_stat")?.updateValue(activityContext(), quest.getMoneyReward().toDouble())
    }

}
