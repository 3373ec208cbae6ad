/*
 * Enumerates spending categories with their analytics labels; EventQuest and EventRandom report
 * "quest" and "random".
 */
package com.zalmerio.zero2hero.manager.analytics

enum class HGAnalyticsJobSpendCategory(val category: String) {
    Health("health"),
    Happiness("happiness"),
    Transport("transport"),
    Marital("marital"),
    Clothes("clothes"),
    Accommodation("accommodation"),
    Education("education"),
    Food("food"),
    Job("job"),
    EventQuest("quest"),
    EventRandom("random"),
    Casino("casino"),
    Market("market"),
    Other("other"),
    SumValue("sumValue");

    companion object {
        @JvmStatic
        fun getByValue(value: String): HGAnalyticsJobSpendCategory {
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
