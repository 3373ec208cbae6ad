/*
 * Accumulates income amounts for one income type in category buckets, keyed inside each bucket by
 * an identifier such as a product, event, placement or job id. Each add method takes a fixed
 * category, creates its bucket on first use and hands the amount to
 * AnalyticsSessionJobCategory.put, which adds it to any earlier amount for that identifier. sum
 * and toAnalytics then read all buckets.
 */
package com.zalmerio.zero2hero.engine.session

import com.zalmerio.zero2hero.manager.action_events.ActionEvent
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsJobIncomeCategories
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsJobSpendCategory
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuest
import java.util.Locale

class AnalyticsSessionIncomeJobSubTypes {
    /**
     * Category string to bucket; a category appears only after its first add call.
     */
    var subtypes = HashMap<String, AnalyticsSessionJobCategory>()

    fun addPurchase(productId: String, change: Int) {
        val category = HGAnalyticsJobIncomeCategories.Money.category
        // The elvis keeps an existing bucket with its totals and creates one only on first use, so
        // the safe call below always finds a bucket.
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(productId, change)
    }

    fun addQuestEvent(event: ActionEvent, change: Int) {
        // Negative amounts are dropped here and in the daily-quest, random, casino and market
        // adds, while purchase, reward, goals, daily bonus, other, job and sidejob accept them.
        if (change < 0) {
            return
        }
        val category = HGAnalyticsJobIncomeCategories.Quest.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(event.id, change)
    }

    fun addDailyQuestEvent(event: DailyQuest, change: Int) {
        if (change < 0) {
            return
        }
        val category = HGAnalyticsJobIncomeCategories.DailyQuest.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(event.id, change)
    }

    fun addRandomEvent(ssid: String, change: Int) {
        if (change < 0) {
            return
        }
        val category = HGAnalyticsJobIncomeCategories.Random.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(ssid, change)
    }

    fun addCasinoIncome(change: Int) {
        if (change < 0) {
            return
        }
        val category = HGAnalyticsJobIncomeCategories.Casino.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        // The category name doubles as the identifier, so all casino income collects into one
        // running total, for example 10 then 15 gives 25.
        subtypes[category]?.put(category, change)
    }

    fun addExchangeIncome(change: Int) {
        if (change < 0) {
            return
        }
        val category = HGAnalyticsJobIncomeCategories.Market.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(category, change)
    }

    fun addReward(placement: String, change: Int) {
        val category = HGAnalyticsJobIncomeCategories.Rewarded.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(placement, change)
    }

    fun addGoals(id: String, change: Int) {
        val category = HGAnalyticsJobIncomeCategories.Goals.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(id, change)
    }

    fun addDailyBonus(day: Int, change: Int) {
        val category = HGAnalyticsJobIncomeCategories.DailyBonus.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        // The day becomes its decimal text with English digits, so day 3 is stored under "3"
        // whatever the device locale.
        subtypes[category]?.put(String.format(Locale.ENGLISH, "%d", day), change)
    }

    fun addOther(id: String, change: Int) {
        val category = HGAnalyticsJobIncomeCategories.Other.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(id, change)
    }

    fun addJob(jobId: String, change: Int) {
        val category = HGAnalyticsJobIncomeCategories.Job.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(jobId, change)
    }

    fun addSidejob(jobId: String, change: Int) {
        val category = HGAnalyticsJobIncomeCategories.Sidejob.category
        subtypes[category] = subtypes[category] ?: AnalyticsSessionJobCategory()
        subtypes[category]?.put(jobId, change)
    }

    /**
     * Adds every identifier's total across all buckets as Int, so a large enough sum wraps around.
     */
    fun sum() = subtypes.values.sumBy { it.items.values.sum() }

    fun toAnalytics(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // The total goes in first as text under the spend enum's sum key; putAll runs after, so a
        // bucket with that same name would overwrite it.
        map[HGAnalyticsJobSpendCategory.SumValue.category] = String.format(Locale.ENGLISH, "%d", this.sum())
        map.putAll(subtypes.mapValues { it.value.toAnalytics() })
        return map
    }
}
