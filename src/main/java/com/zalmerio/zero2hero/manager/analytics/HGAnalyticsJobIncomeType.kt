/*
 * Enumerates income types with their analytics labels; toString returns the label.
 */
package com.zalmerio.zero2hero.manager.analytics

enum class HGAnalyticsJobIncomeType(val type: String) {
    Purchases("purchases"),
    Events("events"),
    MiniGames("miniGames"),
    Ads("ads"),
    Jobs("jobs"),
    Other("other");

    companion object {
        @JvmStatic
        fun getByValue(value: String): HGAnalyticsJobIncomeType {
            return try {
                valueOf(value)
            } catch (e: Exception) {
                Other
            }
        }
    }
    override fun toString(): String {
        return type
    }
}
