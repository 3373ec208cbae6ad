/*
 * Collects a session's job-related spending into buckets keyed by the spend type string from
 * HGAnalyticsJobSpendType. Each bucket is an AnalyticsSessionSpendJobSubTypes created the first
 * time something is recorded under it. Purchases go to Apply, rent to Rent, quest and random
 * events to Events, and casino and exchange losses to MiniGames. Event and mini-game callers pass
 * signed changes, and only non-positive ones are stored, as positive amounts.
 */
package com.zalmerio.zero2hero.engine.session

import com.zalmerio.zero2hero.engine.model.modifier.Modifier
import com.zalmerio.zero2hero.manager.action_events.ActionEvent
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsJobSpendType

class AnalyticsSessionSpendJobTypes {
    /**
     * Keyed by spend type string; a key exists only after something has been recorded under it.
     */
    var types = HashMap<String, AnalyticsSessionSpendJobSubTypes>()

    fun addPurchase(modifier: Modifier) {
        val cost = modifier.cost.toInt()
        // Negative costs and free jobs are not counted as spending
        if (cost < 0 || (modifier.statIdentifier == "job_stat" && cost == 0)) return

        val type = HGAnalyticsJobSpendType.Apply.type

        var subTypes = types[type]
        if (subTypes == null) {
            subTypes = AnalyticsSessionSpendJobSubTypes()
            types[type] = subTypes
        }

        subTypes.addModifier(modifier, cost)
    }

    fun addRent(modifier: Modifier) {
        // Rent is counted from the modifier's per-cycle cost rather than its one-time cost,
        // truncated to Int.
        val cost = modifier.cycleCost.toInt()
        if (cost < 0) return

        val type = HGAnalyticsJobSpendType.Rent.type

        var subTypes = types[type]
        if (subTypes == null) {
            subTypes = AnalyticsSessionSpendJobSubTypes()
            types[type] = subTypes
        }

        subTypes.addModifier(modifier, cost)
    }

    fun addQuestEvent(event: ActionEvent, change: Int) {
        // Spending arrives as a negative change: -50 is recorded as 50, a gain of 30 is ignored,
        // and zero passes through as 0.
        if (change > 0) return

        val type = HGAnalyticsJobSpendType.Events.type

        var subTypes = types[type]
        if (subTypes == null) {
            subTypes = AnalyticsSessionSpendJobSubTypes()
            types[type] = subTypes
        }

        subTypes.addQuestEvent(event, -change)
    }

    fun addRandomEvent(ssid: String, change: Int) {
        if (change > 0) return

        val type = HGAnalyticsJobSpendType.Events.type

        var subTypes = types[type]
        if (subTypes == null) {
            subTypes = AnalyticsSessionSpendJobSubTypes()
            types[type] = subTypes
        }

        subTypes.addRandomEvent(ssid, -change)
    }

    fun addCasinoSpent(change: Int) {
        if (change > 0) return

        val type = HGAnalyticsJobSpendType.MiniGames.type

        var subTypes = types[type]
        if (subTypes == null) {
            subTypes = AnalyticsSessionSpendJobSubTypes()
            types[type] = subTypes
        }

        subTypes.addCasinoSpent(-change)
    }

    fun addExchangeSpent(change: Int) {
        if (change > 0) return

        // Exchange losses go into the same MiniGames bucket as casino losses, so their amounts add
        // together.
        val type = HGAnalyticsJobSpendType.MiniGames.type

        var subTypes = types[type]
        if (subTypes == null) {
            subTypes = AnalyticsSessionSpendJobSubTypes()
            types[type] = subTypes
        }

        subTypes.addExchangeSpent(-change)
    }

    /**
     * Totals every bucket's own sum, so all spend types are added into one number.
     */
    fun sum(): Int = types.values.sumBy { it.sum() }

    fun toAnalytics(): Map<String, Any> = types.mapValues { it.value.toAnalytics() }
}
