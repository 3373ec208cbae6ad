/*
 * Describes one action an event can offer and parses it from JSON. The list parser calls the
 * object parser for each element and keeps only the actions it returns. getStaticStatExpression
 * later evaluates a stored expression for a given stat. The three optional collections stay null
 * when their JSON key is absent, so callers can tell a missing field from an empty one.
 */
package com.zalmerio.zero2hero.manager.action_events

import android.content.Context
import com.zalmerio.zero2hero.engine.ExpressionParser
import org.json.JSONArray
import org.json.JSONObject

class ActionEventAction(val id: String,
                        val resultId: String,
                        val type: ActionEventActionType,
                        val staticStatsValueUpdateExpressions: Map<String, String>?,
                        val dynamicStatsToRemoveModifiers: Array<String>?,
                        val customKeyValueChanges: Map<String, String>?) {

    /**
     * Returns 0.0 when the expressions map is null or has no entry for stat; otherwise it
     * evaluates the stored text with ExpressionParser, so asking for an unlisted stat gives 0.0
     * rather than an error.
     */
    fun getStaticStatExpression(context: Context, stat: String): Double {
        return (staticStatsValueUpdateExpressions?.get(stat)?.let {
            ExpressionParser.parseDoubleValue(context, it)
        } ?: 0.0)
    }

    companion object Parser {
        /**
         * A null array gives an empty result, and elements without id or resultId are dropped
         * without failing the whole list.
         */
        fun parse(json: JSONArray?): Array<ActionEventAction> {
            val array = mutableListOf<ActionEventAction>()
            if (json != null) {
                for (i in 0 until json.length()) {
                    val action = parse(json.getJSONObject(i))
                    if (action != null) {
                        array.add(action)
                    }
                }
            }

            return array.toTypedArray()
        }

        fun parse(json: JSONObject): ActionEventAction? {
            // Both id and resultId must be present, or the method returns null.
            if (json.has("id") && json.has("resultId")) {
                val id = json.getString("id")
                val resultId = json.getString("resultId")

                val staticStatsValueUpdateExpressionsJson = json.optJSONObject("staticStatsValueUpdateExpressions")
                // Stays null unless the JSON holds a staticStatsValueUpdateExpressions object;
                // each of its keys is copied with its value read as a string.
                var staticStatsValueUpdateExpressions: MutableMap<String, String>? = null
                if (staticStatsValueUpdateExpressionsJson != null) {
                    staticStatsValueUpdateExpressions = mutableMapOf()
                    staticStatsValueUpdateExpressionsJson.keys().forEach { key ->
                        val value = staticStatsValueUpdateExpressionsJson.getString(key)
                        staticStatsValueUpdateExpressions[key] = value
                    }
                }

                val customKeyValueChangesJson = json.optJSONObject("customKeyValueChanges")
                var customKeyValueChanges: MutableMap<String, String>? = null
                if (customKeyValueChangesJson != null) {
                    customKeyValueChanges = mutableMapOf()
                    customKeyValueChangesJson.keys().forEach { key ->
                        val value = customKeyValueChangesJson.getString(key)
                        customKeyValueChanges[key] = value
                    }
                }

                // Stays null when the key is absent; each element is read as a string.
                val dynamicStatsToRemoveModifiersJson = json.optJSONArray("dynamicStatsToRemoveModifiers")
                var dynamicStatsToRemoveModifiers: MutableList<String>? = null
                if (dynamicStatsToRemoveModifiersJson != null) {
                    dynamicStatsToRemoveModifiers = mutableListOf()
                    for (i in 0 until dynamicStatsToRemoveModifiersJson.length()) {
                        dynamicStatsToRemoveModifiers.add(dynamicStatsToRemoveModifiersJson.getString(i))
                    }
                }

                // Only "ad" selects ActionEventActionType.ads; "default", a missing type and any
                // other text, such as "ads", all fall back to default.
                val type = when (json.optString("type")) {
                    "default" -> ActionEventActionType.default
                    "ad" -> ActionEventActionType.ads
                    else -> ActionEventActionType.default
                }

                return ActionEventAction(id = id,
                        resultId = resultId,
                        staticStatsValueUpdateExpressions = staticStatsValueUpdateExpressions,
                        dynamicStatsToRemoveModifiers = dynamicStatsToRemoveModifiers?.toTypedArray(),
                        customKeyValueChanges = customKeyValueChanges,
                        type = type)
            }

            return null
        }
    }
}
