/*
 * Enumerates income categories with their analytics labels, and lookups of unknown names fall back
 * to Other.
 */
package com.zalmerio.zero2hero.manager.analytics

enum class HGAnalyticsJobIncomeCategories(val category: String) {
    Money("money"),
    Quest("quest"),
    DailyQuest("dailyQuest"),
    Random("random"),
    Casino("casino"),
    Market("market"),
    Rewarded("rewarded"),
    Job("job"),
    Sidejob("sidejob"),
    DailyBonus("dailyBonus"),
    Goals("goals"),
    Other("other"),
    SumValue("sumValue");

    companion object {
        @JvmStatic
        fun getByValue(value: String): HGAnalyticsJobIncomeCategories {
            return try {
                valueOf(value)
            } catch (e: Exception) {
                Other
            }
        }
    }
    override fun toString(): String {
        return category
    }
}
