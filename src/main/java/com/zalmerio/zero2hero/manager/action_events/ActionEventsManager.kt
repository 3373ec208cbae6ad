/*
 * Singleton that loads action events from JSON and, for the running session, picks one default
 * event and one special event to hand to the UI. A JSON file in the balance directory takes
 * precedence over the bundled raw resource. A default event is chosen by lowest priority among
 * those whose conditions pass and whose id is not in the processed-id set supplied by commonIO. It
 * is then shown either by a per-second Handler tick or on request through userInterfaceIO, whose
 * return value sets isProcessing. When the UI reports the chosen action, its stat and custom
 * changes are sent through statsIO and commonIO, listeners are notified, and the event state is
 * cleared.
 */
package com.zalmerio.zero2hero.manager.action_events

import android.content.Context
import android.os.Handler
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.model.JsonSerializer
import com.zalmerio.zero2hero.manager.AppConfigurator
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.network.FileHelper
import java.io.File
import java.lang.ref.WeakReference
import org.json.JSONArray

class ActionEventsManager private constructor() {

    /**
     * Construction goes through HOLDER, so only one manager, and one repeating timer, ever exists.
     */
    companion object {
        @JvmStatic
        val instance: ActionEventsManager by lazy {
            HOLDER.instance
        }
    }

    // MARK: - Internal

    private var timer = Handler()

    /**
     * Filled only for the CITYMAN app type; otherwise it stays empty and no default event is ever
     * selected.
     */
    private var events = emptyArray<ActionEvent>()
    /**
     * Left unchanged when the Christmas event flag is off, including on reload.
     */
    private var specialEvents = emptyArray<ActionEvent>()

    // MARK: - Weak

    var userInterfaceIO: WeakReference<ActionEventsManagerUserInterfaceIO>? = null
    var statsIO: WeakReference<ActionEventsManagerStatsIO>? = null
    var commonIO: WeakReference<ActionEventsManagerCommonIO>? = null
    var userInterfaceDelegate: WeakReference<ActionEventsManagerUserInterfaceDelegate>? = null

    // MARK: - Public variables

    var currentEvent: ActionEvent? = null
        private set

    /**
     * Counts days since the current event was chosen; a new month zeroes it and bumps the month
     * count, so three days then a month gives days 0 and months 1.
     */
    var currentEventDaysDelay: Int = 0
        private set
    var currentEventMonthsDelay: Int = 0
        private set

    /**
     * Any assignment, even re-enabling, drops the current event so the next check chooses afresh.
     */
    var isEnabled = true
        set(value) {
            field = value
            currentEvent = null
        }
    var isProcessing = false
        private set

    /**
     * Builds a fresh model from the current event on every read.
     */
    val currentEventModel: ActionEventModel?
        get() = currentEvent?.createActionEvent()

    var specialEvent: ActionEvent? = null
        private set

    // MARK: - Timer

    // Checks once per second whether the current event should be shown automatically
    private val updateTimerThread: Runnable = object : Runnable {
        // Reposts itself after each run, so the tick repeats for the life of the singleton.
        override fun run() {

            handleSecond()
            timer.postDelayed(this, 1000)
        }
    }

    private object HOLDER {
        val instance = ActionEventsManager()
    }

    /**
     * The no-argument Handler binds to the Looper of whichever thread first touches instance, so
     * that thread must have one.
     */
    init {
        timer.postDelayed(updateTimerThread, 1000)
    }

    // MARK: - Configuration

    fun reload(context: Context) {

        // Special events and the current special event are not cleared here.
        currentEvent = null
        events = emptyArray()

        currentEventDaysDelay = 0
        currentEventMonthsDelay = 0

        configurate(context)
    }

    fun configurate(context: Context) {

        configurateDefaultEvents(context)
        configurateSpecialEvents(context)
    }

    fun configurateDefaultEvents(context: Context) {
        if (AppConfigurator.currentAppType() == AppConfigurator.EAppType.CITYMAN) {
            var json: String? = null

            // A missing file, or a null read, falls back to the raw resource; if that is also
            // null, events keep their old contents.
            val jsonFile = File(FileHelper.balanceDir(context), "action_events.json")
            if (jsonFile.exists()) {
                json = FileHelper.readFile(jsonFile)
            }
            if (json == null) {
                json = JsonSerializer.parse(context, R.raw.action_events) ?: return
            }

            // Malformed JSON makes the JSONArray constructor throw a JSONException.
            val jsonArray = JSONArray(json)

            events = ActionEvent.Parser.parse(jsonArray)
        }
    }

    fun configurateSpecialEvents(context: Context) {
        val isEventsDisabled = !GameManager.getSharedManager().isChristmasEventEnabled
        if (isEventsDisabled) {
            return
        }

        var json: String? = null

        val jsonFile = File(FileHelper.balanceDir(context), "action_events_special.json")
        if (jsonFile.exists()) {
            json = FileHelper.readFile(jsonFile)
        }
        if (json == null) {
            json = JsonSerializer.parse(context, R.raw.action_events_special) ?: return
        }

        val jsonArray = JSONArray(json)

        specialEvents = ActionEvent.Parser.parse(jsonArray, true)
    }

    // MARK: - Common

    fun forceDefaultEvent(index: Int) {

        // Matches the given number against priority, not array position; no match clears the
        // current event.
        currentEvent = events.firstOrNull {
            it.priority == index
        }
    }

    /**
     * Returns the array position, which differs from the priority that forceDefaultEvent matches.
     */
    fun eventIndexForId(eventId: String): Int? {

        for ((index, value) in events.withIndex()) {
            if (value.id == eventId) return index
        }

        return null
    }

    fun checkForAvailableEvent() {

        if (!isEnabled) return

        // An already chosen event is kept until processing ends or it is cleared elsewhere.
        if (currentEvent == null) {

            val alreadyProcessedEventIds = commonIO?.get()?.actionEventsManagerAlreadyProcessedEventsIds(this)
                    ?: emptySet<String>()

            // Lowest priority wins; with valid events of priority 3 and 1, the one with 1 is
            // chosen.
            currentEvent = events.sortedBy { it.priority }.firstOrNull {
                it.isValidByConditions() && !alreadyProcessedEventIds.contains(it.id)
            }
        }
    }

    fun isEventReadyToShowInMainModule(): Boolean {
        // Unlike the auto-show path, this skips the auto-show conditions but still requires the
        // delay conditions and no event in progress.
        return currentEvent != null && currentEvent?.isValidByConditionsDelay() == true && !isProcessing
    }

    fun mainModuleDidSetNewSession(sessionExists: Boolean) {

        // Without a session, every piece of event state is reset so nothing carries over.
        if (sessionExists) {
            checkForAvailableEvent()
            setNextSpecialEvent()
        } else {
            specialEvent = null
            currentEvent = null
            currentEventMonthsDelay = 0
            currentEventDaysDelay = 0
            isProcessing = false
        }
    }

    fun mainModuleDidHandleNewMonth() {
        if (currentEvent != null) {
            currentEventDaysDelay = 0
            currentEventMonthsDelay += 1
        }
    }

    fun mainModuleDidHandleNewDay() {
        if (currentEvent != null) {
            currentEventDaysDelay += 1
        }
    }

    fun mainModuleCheckForAvailableEvent() {
        checkForAvailableEvent()
    }

    fun processActionEventInMainModule() {

        currentEvent?.let {
            val actionEventVO = it.createActionEvent()

            // If no UI listener is present, isProcessing stays false and the timer will try again
            // on the next tick.
            isProcessing = userInterfaceIO?.get()?.actionEventsManagerDidReadyToShowActionEvent(this, actionEventVO, it.isSpecial)
                    ?: false
        }
    }

    fun mainModuleDidEndProcessingActionEvent(actionId: String) {
        // Does nothing when no event is current; otherwise applies the action and then resets
        // processing and delay counters.
        currentEvent?.let { currentEvent ->
            updateMainModuleAcordingTo(currentEvent, actionId)

            this.currentEvent = null
            isProcessing = false
            currentEventMonthsDelay = 0
            currentEventDaysDelay = 0
        }
    }

    fun updateMainModuleAcordingTo(event: ActionEvent, actionId: String) {

        // An unknown action id applies nothing and sends no callbacks, yet callers still clear the
        // event afterwards.
        val action = event.actions.firstOrNull { o -> o.id == actionId }
        action?.let { action ->

            action.dynamicStatsToRemoveModifiers?.forEach {
                statsIO?.get()?.actionEventsManagerRequestDynamicStatModifiersRemoveForStatId(this, it)
            }

            val valuesUpdated = mutableMapOf<String, Double>()

            action.staticStatsValueUpdateExpressions?.forEach {

                val statId = it.key
                // A missing commonIO yields 0.0, which is still sent to statsIO and reported in
                // valuesUpdated.
                val rawValue = commonIO?.get()?.actionEventsManagerValueForExpression(
                        this, it.value
                ) ?: 0.0

                statsIO?.get()?.actionEventsManagerRequestStaticStatId(this, statId, rawValue)

                // Money changes are additionally logged along with the event and action.
                if (statId == "money_stat") {
                    statsIO?.get()?.logMoneyChange(this, event, action, rawValue)
                }

                valuesUpdated[statId] = rawValue
            }

            action.customKeyValueChanges?.forEach {

                statsIO?.get()?.actionEventsManagerRequestCustomChanges(
                    this, it.key, it.value
                )
            }

            action.customKeyValueChanges?.forEach {
                val key = it.key
                val value = it.value
            }

            // The UI listener and the delegate receive the same result id, values and custom
            // changes.
            userInterfaceIO?.get()?.actionEventsManagerDidCompleteProcessingActionWithResultId(
                    this,
                    action.resultId,
                    valuesUpdated,
                    action.customKeyValueChanges ?: emptyMap()
            )
            userInterfaceDelegate?.get()?.actionEventsManagerDidCompleteProcessingActionWithResultId(
                this,
                action.resultId,
                valuesUpdated,
                action.customKeyValueChanges ?: emptyMap()
            )

            // The processed-id set that later selections filter against comes from commonIO, which
            // receives the finished event id here.
            commonIO?.get()?.actionEventsManagerDidCompleteProcessingEventWithId(this, event.id)

            userInterfaceIO?.get()?.actionEventsManagerDidCompleteProcessingEventWithId(
                this, event, action
            )
        }
    }

    // MARK: - Timer

    fun handleSecond() {
        currentEvent?.let { currentEvent ->
            if (currentEvent.isValidByAutoshowConditions() && isEventReadyToShowInMainModule()) {
                processActionEventInMainModule()
            }
        }
    }

    fun setNextSpecialEvent() {

        var alreadyProcessedEventIds = commonIO?.get()?.actionEventsManagerAlreadyProcessedEventsIds(this)
                ?: emptySet<String>()

        // With no special events this set is empty, containsAll is true, and a removal of an empty
        // list is requested on every call.
        val specialEventsIds = this.specialEvents.map { it.id }.toHashSet()

        // Once every special event has been processed, start the cycle over
        if (alreadyProcessedEventIds.containsAll(specialEventsIds)) {
            commonIO?.get()?.actionEventsManagerRemoveAlreadyProcessedEventsIds(
                this,
                specialEventsIds.toList()
            )

            // Example: specials A and B both processed, so both ids are removed and the lower
            // priority of A and B is chosen again.
            alreadyProcessedEventIds = emptySet()
        }

        this.specialEvent = specialEvents.filter {
            !alreadyProcessedEventIds.contains(it.id)
        }.sortedBy {
            it.priority
        }.firstOrNull()
    }

    fun isSpecialEventReadyToShowInMainModule(): Boolean {
        // Special events have no delay conditions; only an event already in progress blocks them.
        return specialEvent != null && !isProcessing
    }

    fun processSpecialActionEventInMainModule() {

        specialEvent?.let {
            val actionEventVO = it.createActionEvent()
            // Always flagged as special to the UI, whatever the event's own isSpecial value.
            isProcessing = userInterfaceIO?.get()?.actionEventsManagerDidReadyToShowActionEvent(this, actionEventVO, true) ?: false
        }
    }

    fun mainModuleDidEndProcessingSpecialActionEvent(actionId: String) {
        // Ending a special event leaves the default event and its delay counters untouched.
        specialEvent?.let {
            updateMainModuleAcordingTo(it, actionId)
            this.specialEvent = null
            isProcessing = false
        }
    }
}
