/*
 * Condition that asks the stats side whether there is experience for a modifier, and compares the
 * manager's current event delay with a threshold in months and days.
 */
package com.zalmerio.zero2hero.manager.action_events

import org.json.JSONArray

class ActionEventStateCondition(val statType: String, val modifierId: String, val delayMonths: Int, val delayDays: Int) : ActionEventConditionInterface {

    override fun isValid(): Boolean {
        // False when statsIO, its get() result or the reply is null.
        return ActionEventsManager.instance.statsIO?.get()?.actionEventsManagerHasExperienceForModifierId(ActionEventsManager.instance, modifierId, statType)
                ?: false
    }

    override fun isDelayValid(): Boolean {
        // Compares months first and looks at days only when the months are equal: with delayMonths
        // 2 and delayDays 10, a current delay of 2 months 15 days or 3 months 0 days passes, while
        // 2 months 5 days or 1 month 20 days fails.
        return if (ActionEventsManager.instance.currentEventMonthsDelay == delayMonths) {
            ActionEventsManager.instance.currentEventDaysDelay >= delayDays
        } else {
            ActionEventsManager.instance.currentEventMonthsDelay > delayMonths
        }
    }

    companion object Parsable: ActionEventConditionInterfaceParsable {
        override fun parse(json: JSONArray?): Array<ActionEventConditionInterface>  {
            val conditions = mutableListOf<ActionEventConditionInterface>()

            if (json != null) {
                for (i in 0 until json.length()) {
                    val conditionJson = json.getJSONObject(i)
                    // statType marks an entry as a state condition; modifierId, delayMonths and
                    // delayDays are then required, and a missing one throws JSONException.
                    if (conditionJson.has("statType")) {
                        val statType = conditionJson.getString("statType")
                        val modifierId = conditionJson.getString("modifierId")
                        val delayMonths = conditionJson.getInt("delayMonths")
                        val delayDays = conditionJson.getInt("delayDays")

                        conditions.add(ActionEventStateCondition(
                                statType = statType,
                                modifierId = modifierId,
                                delayMonths = delayMonths,
                                delayDays = delayDays
                        ))
                    }
                }
            }

            return conditions.toTypedArray()
        }
    }
}
