/*
 * Adds a level above the income subtypes: each add method picks an income type, creates that
 * type's AnalyticsSessionIncomeJobSubTypes on first use and forwards the call, so amounts land by
 * type, then category, then identifier. Several methods share a type: quest, daily-quest and
 * random events meet under Events, casino and market under MiniGames, goals, daily bonus and other
 * under Other, and job and sidejob under Jobs. sum and toAnalytics delegate to the nested objects.
 */
package com.zalmerio.zero2hero.engine.session

import com.zalmerio.zero2hero.manager.action_events.ActionEvent
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsJobIncomeType
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuest

class AnalyticsSessionIncomeJobTypes {
    /**
     * Income type string to its subtype accumulator, filled lazily by the add methods.
     */
    var types = HashMap<String, AnalyticsSessionIncomeJobSubTypes>()

    /**
     * Unlike every other add here, purchases pass no sign check, so a negative change reaches the
     * purchase bucket and lowers its total.
     */
    fun addPurchase(productId: String, change: Int) {
        val type = HGAnalyticsJobIncomeType.Purchases.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addPurchase(productId, change)
    }

    fun addQuestEvent(event: ActionEvent, change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.Events.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addQuestEvent(event, change)
    }

    fun addDailyQuestEvent(event: DailyQuest, change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.Events.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addDailyQuestEvent(event, change)
    }

    fun addRandomEvent(ssid: String, change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.Events.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addRandomEvent(ssid, change)
    }

    fun addCasinoIncome(change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.MiniGames.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addCasinoIncome(change)
    }

    fun addExchangeIncome(change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.MiniGames.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addExchangeIncome(change)
    }

    fun addReward(placement: String, change: Int) {
        // This guard is what drops negative ad rewards; the subtype's addReward accepts any sign,
        // and the same holds for goals, daily bonus, other, job and sidejob.
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.Ads.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addReward(placement, change)
    }

    fun addGoals(id: String, change: Int) {
        if (change < 0) {
            return
        }
        // Goals, daily bonus and other share this type, so its total mixes all three.
        val type = HGAnalyticsJobIncomeType.Other.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addGoals(id, change)
    }

    fun addDailyBonus(day: Int, change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.Other.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addDailyBonus(day, change)
    }

    fun addOther(id: String, change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.Other.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addOther(id, change)
    }

    fun addJob(jobId: String, change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.Jobs.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addJob(jobId, change)
    }

    fun addSideJob(jobId: String, change: Int) {
        if (change < 0) {
            return
        }
        val type = HGAnalyticsJobIncomeType.Jobs.type
        types[type] = types[type] ?: AnalyticsSessionIncomeJobSubTypes()
        types[type]?.addSidejob(jobId, change)
    }

    /**
     * Grand income total over all types, each of which sums its own buckets.
     */
    fun sum() = types.values.sumBy { it.sum() }

    fun toAnalytics(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // No overall total is added at this level; each type's entry is its own map led by its own
        // sum value, e.g. Jobs with job 5 and sidejob 3 maps to sum "8" plus both category maps.
        map += types.mapValues { it.value.toAnalytics() }
        return map
    }
}
