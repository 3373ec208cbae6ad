package com.zalmerio.zero2hero.manager.action_events

import org.json.JSONArray
import org.json.JSONObject

/**
 * Seconds after which the Christmas event reminds the player (its notification) and for which an
 * action event counts as timed.
 */
const val CHRISTMAS_EVENT_DELAY: Long = 86400L

/**
 * What the manager needs from the game: tutorial state, expressions and the list of events that
 * were already processed in the session.
 */
interface ActionEventsManagerCommonIO {
    fun actionEventsManagerIsTutorialSequenceCompletedWithId(manager: ActionEventsManager, sequenceId: String): Boolean
    fun actionEventsManagerValueForExpression(manager: ActionEventsManager, expression: String): Double
    fun actionEventsManagerDidCompleteProcessingEventWithId(manager: ActionEventsManager, eventId: String)
    fun actionEventsManagerAlreadyProcessedEventsIds(manager: ActionEventsManager): Set<String>
    fun actionEventsManagerRemoveAlreadyProcessedEventsIds(manager: ActionEventsManager, ids: List<String>)
}

/**
 * Applies an action's changes to the life's stats and answers the stat conditions of events.
 */
interface ActionEventsManagerStatsIO {
    fun actionEventsManagerRequestStaticStatId(manager: ActionEventsManager, statId: String, updateToValue: Double)
    fun logMoneyChange(manager: ActionEventsManager, event: ActionEvent, action: ActionEventAction, updateToValue: Double)
    fun actionEventsManagerRequestCustomChanges(manager: ActionEventsManager, key: String, value: String)
    fun actionEventsManagerRequestDynamicStatModifiersRemoveForStatId(manager: ActionEventsManager, statId: String)
    fun actionEventsManagerHasExperienceForModifierId(manager: ActionEventsManager, modifierId: String, withStatId: String): Boolean
}

/**
 * The screen that shows events: it is asked to show one (true when it does) and told how it ended.
 */
interface ActionEventsManagerUserInterfaceIO {
    fun actionEventsManagerDidReadyToShowActionEvent(manager: ActionEventsManager, actionEvent: ActionEventModel, isSpecial: Boolean): Boolean
    fun actionEventsManagerIdleSecondsForScreenName(manager: ActionEventsManager, screenName: String): Int?
    fun actionEventsManagerDidCompleteProcessingActionWithResultId(manager: ActionEventsManager, resultId: String, valuesChanges: Map<String, Double>, customChanges: Map<String, String>)
    fun actionEventsManagerDidCompleteProcessingEventWithId(manager: ActionEventsManager, event: ActionEvent, action: ActionEventAction)
}

/**
 * The dialog of the event on show, told the result of the action chosen in it.
 */
interface ActionEventsManagerUserInterfaceDelegate {
    fun actionEventsManagerDidCompleteProcessingActionWithResultId(manager: ActionEventsManager, resultId: String, valuesChanges: Map<String, Double>, customChanges: Map<String, String>)
}

enum class ActionEventActionType {
    default, ads
}

/**
 * What the dialog shows of an event: its text ids and its actions.
 */
class ActionEventModel(val id: String,
                       val speechId: String?,
                       val isSpecial: Boolean,
                       val actions: Array<ActionEventActionModel>)

interface ActionEventParsable {
    fun parse(json: JSONObject, isSpecial: Boolean = false): ActionEvent
    fun parse(json: JSONArray?, isSpecial: Boolean = false): Array<ActionEvent>
}

interface ActionEventConditionInterfaceParsable {
    fun parse(json: JSONArray?): Array<ActionEventConditionInterface>
}

interface ActionEventAutoshowConditionInterfaceParsable {
    fun parse(json: JSONArray?): Array<ActionEventAutoshowConditionInterface>
}
