/*
 * Accumulates spending for one spend type in category buckets keyed by identifier, following the
 * same bucket-then-put pattern as the income subtypes, and exports them under a leading total.
 */
package com.zalmerio.zero2hero.engine.session

import com.zalmerio.zero2hero.engine.model.modifier.Modifier
import com.zalmerio.zero2hero.manager.action_events.ActionEvent
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsJobSpendCategory
import java.util.Locale

class AnalyticsSessionSpendJobSubTypes {
    var subtypes = HashMap<String, AnalyticsSessionJobCategory>()

    fun addModifier(modifier: Modifier, cost: Int) {
        // The bucket comes from mapModifierStatToId applied to the modifier's stat, and the cost
        // is kept under the modifier's own identifier, so repeated purchases of one modifier add
        // up.
        val category = mapModifierStatToId(modifier.statIdentifier)
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(modifier.identifier, cost)
    }

    /**
     * No add method here rejects negative amounts; every change is added as given.
     */
    fun addQuestEvent(event: ActionEvent, change: Int) {
        val category = HGAnalyticsJobSpendCategory.EventQuest.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(event.id, change)
    }

    fun addRandomEvent(ssid: String, change: Int) {
        val category = HGAnalyticsJobSpendCategory.EventRandom.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(ssid, change)
    }

    fun addCasinoSpent(change: Int) {
        val category = HGAnalyticsJobSpendCategory.Casino.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        // Casino and market spending use the category name as identifier, giving one running total
        // each.
        subtypes[category]?.put(category, change)
    }

    fun addExchangeSpent(change: Int) {
        val category = HGAnalyticsJobSpendCategory.Market.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(category, change)
    }

    fun sum() = subtypes.values.sumBy { it.items.values.sum() }

    fun toAnalytics(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map[HGAnalyticsJobSpendCategory.SumValue.category] = String.format(Locale.ENGLISH, "%d", this.sum())
        map += subtypes.mapValues { it.value.toAnalytics() }
        return map
    }
}
