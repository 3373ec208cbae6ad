/*
 * Autoshow condition that passes once a named screen has been idle long enough.
 */
package com.zalmerio.zero2hero.manager.action_events

import org.json.JSONArray

class ActionEventScreenAutoshowCondition(val screenName: String, val idleSeconds: Int) : ActionEventAutoshowConditionInterface {

    /**
     * Asks the manager's userInterfaceIO for the idle seconds of screenName and passes when they
     * reach idleSeconds: with idleSeconds 30, a report of 30 or 45 passes and 29 fails. A null
     * holder, a null get() result or a null report gives false.
     */
    override fun isValid(): Boolean {
        return ActionEventsManager.instance.userInterfaceIO?.get()?.actionEventsManagerIdleSecondsForScreenName(ActionEventsManager.instance, screenName)?.let { idleSecondsForScreen ->
            idleSecondsForScreen >= idleSeconds
        } ?: false
    }

    companion object Parser: ActionEventAutoshowConditionInterfaceParsable {
        override fun parse(json: JSONArray?):  Array<ActionEventAutoshowConditionInterface> {
            val conditions = mutableListOf<ActionEventAutoshowConditionInterface>()

            if (json != null) {
                for (i in 0 until json.length()) {
                    val conditionJson = json.getJSONObject(i)
                    // Entries without screenName are skipped; with it, idleSeconds is required and
                    // getInt throws JSONException when it is absent.
                    if (conditionJson.has("screenName")) {
                        val conditionScreenName = conditionJson.getString("screenName")
                        val conditionIdleSeconds = conditionJson.getInt("idleSeconds")

                        conditions.add(ActionEventScreenAutoshowCondition(
                                conditionScreenName,
                                conditionIdleSeconds
                        ))
                    }
                }
            }

            return conditions.toTypedArray()
        }
    }
}
