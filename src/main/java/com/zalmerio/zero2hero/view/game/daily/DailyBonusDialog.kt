/*
 * Shows the daily bonus grid, counts down to the next bonus on the accept button, and pays the
 * bonus out. On open it pauses the shared LifeEngine, reads the bonus day from DailyBonusManager
 * and derives the reward from it. The manager's fullTimeListener drives the button state. Accept
 * or close without the force flag first runs a checkin. Its callback either re-enters
 * onAcceptClicked with force set, which pays and resumes the engine, or closes the dialog. Touches
 * are swallowed once checkin starts, and the engine is resumed again on detach.
 */
package com.zalmerio.zero2hero.view.game.daily

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.Message
import com.zalmerio.zero2hero.manager.DailyBonusManager
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.manager.TimeListener
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.formatTimeString
import com.zalmerio.zero2hero.view.base.DividerItemDecoration
import com.zalmerio.zero2hero.view.base.dialog.BaseDialogKt
import kotlinx.android.synthetic.main.dialog_daily_bonus.*

class DailyBonusDialog: BaseDialogKt() {

    // Money paid on consume; zero means there is nothing to pay, and the adapter then gets no
    // collect action.
    private var reward = 0.0
    // When true, accept pays directly; otherwise accept and close go through checkin, whose result
    // overwrites this flag.
    private var force = false
    // Set once checkin starts; the view's touch listener returns it, so every touch is consumed
    // from then on.
    private var processing = false

    // Latched by the time listener once the countdown reaches zero; later ticks return early.
    private var isZeroTimeReached = false
    var currentDay = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion means the dialog must be built through newInstance or given a
        // bundle; a missing key gives false.
        force = arguments!!.getBoolean("force", false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The engine stays paused while the dialog is up; accept, close and detach resume it.
        LifeEngine.getSharedEngine(activity).pause()
        AudioManager.getInstance(activity).playWindowSound()

        startListener()
        val manager = DailyBonusManager.getSharedManager(activity)
        currentDay = manager.getBonusDay()

        // The reward grows linearly with the day: day 3 gives 3000.0, and day 0 gives 0.0.
        reward = currentDay.toDouble() * 1000

        val viewManager = GridLayoutManager(activity, SPAN_COUNT)
        recyclerView.layoutManager = viewManager

        var clickListener: Runnable? = null
        // With no reward the adapter gets a null runnable, so the grid offers no collect action.
        if (reward != 0.0) {
            clickListener = Runnable {
                onAcceptClicked()
            }
        }

        val viewAdapter = DailyBonusAdapter(activity,
                currentDay = manager.getBonusDay(), collectBonusRunnable = clickListener)
        recyclerView.adapter = viewAdapter

        val itemDecoration = DividerItemDecoration(activity, R.drawable.separator, 3)
        recyclerView.addItemDecoration(itemDecoration)

        // Prevent click after flow start
        view.setOnTouchListener { _, _ ->
            processing
        }
    }

    private fun startListener() {
        val manager = DailyBonusManager.getSharedManager(activity)
        // Assigning replaces any listener already held in this property of the shared manager.
        manager.fullTimeListener = object : TimeListener {
            override fun onTime(newValue: Double) {
                // Once the fragment is no longer added, the listener removes itself and skips all
                // UI work.
                if (!isAdded) {
                    manager.fullTimeListener = null
                    return
                }

                if (isZeroTimeReached) return

                // toInt truncates, so a value of 0.7 already counts as zero and switches the
                // button to its collect label.
                isZeroTimeReached = newValue.toInt() <= 0

                var text: String

                if (isZeroTimeReached) {
                    text = getString(R.string.button_title_got)
                } else {
                    val timeFormat = activity!!.getString(R.string.daily_bonus_date_format)
                    text = newValue.toLong().formatTimeString(timeFormat)
                }

                // The update runs on the UI thread, and the synthetic acceptButton is null once
                // the view is gone, hence the check.
                activity?.runOnUiThread {
                    if (acceptButton == null) return@runOnUiThread

                    // Background alpha 128 of 255 dims the button until it can collect; the
                    // enabled state follows the same latch.
                    val alpha = if (isZeroTimeReached) 255 else 128
                    acceptButton!!.background.alpha = alpha
                    acceptButton!!.label.text = text
                    acceptButton!!.isEnabled = isZeroTimeReached

                    // When FormatHelper.isReachable is false, the button is enabled with the
                    // collect label whatever the countdown state set above.
                    if (!FormatHelper.isReachable(activity)) {
                        acceptButton!!.isEnabled = true
                        acceptButton!!.alpha = 0.75f
                        acceptButton!!.label.text = getString(R.string.button_title_got)
                    }
                }
            }
        }
    }

    override fun onAcceptClicked() {
        // The forced path pays and resumes before the base accept handling. The other path defers
        // to checkin, which may call back here with force set.
        if (force) {
            consumeBonus()
            LifeEngine.getSharedEngine(activity).resume(activity)
            super.onAcceptClicked()
        } else {
            checkFirst(true)
        }
    }

    // The base cancel handling runs first, and the resume is skipped when the fragment has no
    // activity.
    fun close() {
        super.onCancelClicked()
        if (activity != null) {
            LifeEngine.getSharedEngine(activity).resume(activity)
        }
    }

    override fun onCancelClicked() =
            // если нажали на крестик, то тоже вызываем checkin
            checkFirst(true)

    private fun checkFirst(close: Boolean) {
        // Without an engine or a session nothing happens: processing stays false and the dialog
        // stays open.
        val engine = LifeEngine.getSharedEngine(activity) ?: return
        engine.session ?: return

        processing = true
        // The checkin result picks the path. True re-enters onAcceptClicked, which now takes the
        // paying branch; false closes without paying.
        DailyBonusManager.getSharedManager(activity).checkin { forceBonus ->
            force = forceBonus
            if (force) {
                onAcceptClicked()
            } else {
                close()
            }
        }
    }

    override fun onDetach() {
        // Resumes on every detach, even after accept or close already resumed, so each exit path
        // leaves the engine running.
        LifeEngine.getSharedEngine(activity).resume(activity)
        super.onDetach()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_daily_bonus
    }

    private fun consumeBonus() {
        // The click sound plays even for a zero reward, before the early return.
        activity ?: return
        AudioManager.getInstance(activity).playClickSound()

        if (reward == 0.0) return

        val manager = DailyBonusManager.getSharedManager(activity)
        manager.consumeBonus()

        val engine = LifeEngine.getSharedEngine(activity)
        val session = engine.session ?: return
        val statMoney = session.getStat("money_stat")
        val character = session.character
        val casinoState = character.casinoState

        // The money stat and the income analytics get the same reward; analytics take the
        // truncated Int, for example 3000.
        statMoney.updateValue(activity, reward)
        session.analyticsJobIncome.addDailyBonus(currentDay, reward.toInt())

        AnalyticsManager.instance.logEvent(activity,
            HGAnalyticsEvents.DailyBonusReceived,
            mapOf(HGAnalyticsEventsParameters.Day to currentDay)
        )

        val moneyValue = FormatHelper.money(reward)
        val template = getString(R.string.label_daily_bonus_format)
        var text = String.format(template, moneyValue)

        val casinoEngine = LifeEngine.getSharedEngine(activity)
        // Casino nominals for a day sit at index currentDay - 1, so day 1 reads index 0. getOrNull
        // yields null for day 0 or a day past the list, and then only money is paid.
        casinoEngine.casinoManager?.dailyBonus?.getOrNull(currentDay - 1)?.let {
            for (nominal in it) {
                text += " ${casinoEngine.casinoManager!!.formattedStringForNominal(nominal)}"
                // Each nominal both extends the message text and adds its count to the character's
                // casino state.
                casinoState.changeNominalWithCount(nominal.nominal, nominal.count)
            }
        }

        val message = Message(activity, text, moneyValue, Message.MessageType.POSITIVE)
        LifeEngine.getSharedEngine(activity).session?.addEventMessage(message)

        // A second checkin follows the payout, and its result is ignored.
        DailyBonusManager.getSharedManager(activity).checkin { }
    }

    companion object {

        private const val SPAN_COUNT = 3

        /**
         * Stores the flag under the key that onCreate reads.
         */
        @JvmStatic fun newInstance(forceBonus: Boolean): DailyBonusDialog {
            val bundle = Bundle()
            bundle.putBoolean("force", forceBonus)
            val dialog = DailyBonusDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

}
