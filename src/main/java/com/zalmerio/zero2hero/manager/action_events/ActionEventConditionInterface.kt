/*
 * Contract for event-gating conditions with separate readiness and delay checks.
 */
package com.zalmerio.zero2hero.manager.action_events

import org.json.JSONArray

interface ActionEventConditionInterface {

    fun isValid(): Boolean

    fun isDelayValid(): Boolean

    companion object Parser: ActionEventConditionInterfaceParsable {
        override fun parse(json: JSONArray?): Array<ActionEventConditionInterface> {
            val conditions = mutableListOf<ActionEventConditionInterface>()

            // A null array yields none; otherwise the result lists the tutorial parser's
            // conditions before the state parser's, not in JSON order.
            if (json != null) {
                conditions.addAll(ActionEventTutorialCondition.parse(json))
                conditions.addAll(ActionEventStateCondition.parse(json))
            }

            return conditions.toTypedArray()
        }
    }
}
