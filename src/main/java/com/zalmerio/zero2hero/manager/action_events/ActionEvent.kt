/*
 * Holds one event read from JSON, with the actions it offers and the conditions that gate it. The
 * companion parser reads the scalar fields itself and hands each nested array to the action,
 * condition and autoshow parsers, so a missing array becomes an empty one. Callers check the event
 * with the three isValidBy methods, then turn it into the lighter ActionEventModel.
 */
package com.zalmerio.zero2hero.manager.action_events

import com.zalmerio.zero2hero.manager.inapp.Timing
import org.json.JSONArray
import org.json.JSONObject

class ActionEvent(val id: String,
                  val speechId: String?,
                  val priority: Int,
                  val isSpecial: Boolean,
                  val actions: Array<ActionEventAction>,
                  val conditions: Array<ActionEventConditionInterface> = arrayOf(),
                  val autoshowCondition: Array<ActionEventAutoshowConditionInterface> = arrayOf())
    : Timing {

    override val timingIdentifier: String
        get() = id

    /**
     * Every event reports the same constant duration, whatever its id or priority.
     */
    override val duration: Long
        get() = CHRISTMAS_EVENT_DELAY

    /**
     * True when no condition fails; the search stops at the first failing one, and an empty
     * conditions array passes.
     */
    fun isValidByConditions(): Boolean {
        return null == conditions.firstOrNull { !it.isValid() }

    }

    fun isValidByConditionsDelay(): Boolean {
        return null == conditions.firstOrNull { !it.isDelayValid() }
    }

    fun isValidByAutoshowConditions(): Boolean {
        return null == autoshowCondition.firstOrNull { !it.isValid() }
    }

    fun createActionEvent(): ActionEventModel {
        return ActionEventModel(id, speechId, isSpecial, actions.map { ActionEventActionModel(it.id, it.type) }.toTypedArray())
    }

    companion object Parser : ActionEventParsable {
        override fun parse(json: JSONObject, isSpecial: Boolean): ActionEvent {
            val id = json.getString("id")
            // A missing or empty speechId becomes null.
            val speechId = json.optString("speechId").takeUnless { it == "" }
            val priority = json.optInt("priority", 0)
            val actions = ActionEventAction.parse(json.optJSONArray("actions"))
            val conditions = ActionEventConditionInterface.parse(json.optJSONArray("conditions"))
            val autoshowCondition = ActionEventAutoshowConditionInterface.parse(json.optJSONArray("autoshowConditions"))

            return ActionEvent(id, speechId, priority, isSpecial, actions, conditions, autoshowCondition)
        }

        /**
         * A null array gives an empty result; every element must be a JSON object, and all of them
         * get the given isSpecial flag.
         */
        override fun parse(json: JSONArray?, isSpecial: Boolean): Array<ActionEvent> {
            val array = mutableListOf<ActionEvent>()
            if (json != null) {
                for (i in 0 until json.length()) {
                    array.add(parse(json.getJSONObject(i), isSpecial))
                }
            }

            return array.toTypedArray()
        }
    }
}
