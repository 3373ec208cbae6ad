/*
 * Contract for conditions that decide whether an event may show by itself; the companion parser
 * returns only ActionEventScreenAutoshowCondition entries and leaves null handling to that parser.
 */
package com.zalmerio.zero2hero.manager.action_events

import org.json.JSONArray

interface ActionEventAutoshowConditionInterface {

    fun isValid(): Boolean

    companion object: ActionEventAutoshowConditionInterfaceParsable {
        override fun parse(json: JSONArray?):  Array<ActionEventAutoshowConditionInterface> {
            val conditions = mutableListOf<ActionEventAutoshowConditionInterface>()
            conditions.addAll(ActionEventScreenAutoshowCondition.parse(json))

            return conditions.toTypedArray()
        }
    }
}
