/*
 * Running per-identifier totals for one analytics category, exported as decimal strings.
 */
package com.zalmerio.zero2hero.engine.session

import java.util.Locale

class AnalyticsSessionJobCategory {
    var items = HashMap<String, Int>()

    fun put(identifier: String, value: Int) {
        // Repeated identifiers accumulate: putting 4 then -1 leaves 3.
        items[identifier] = if (items[identifier] != null) items[identifier]!! + value else value
    }

    fun toAnalytics(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map += items.mapValues { String.format(Locale.ENGLISH, "%d", it.value) }
        return map
    }
}
