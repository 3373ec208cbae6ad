/*
 * Enumerates spending types with their analytics labels.
 */
package com.zalmerio.zero2hero.manager.analytics

enum class HGAnalyticsJobSpendType(val type: String) {
    Apply("apply"),
    Rent("rent"),
    Events("events"),
    MiniGames("miniGames");

    companion object {
        @JvmStatic
        fun getByValue(value: String): HGAnalyticsJobSpendType {
            return try {
                valueOf(value)
            } catch (e: Exception) {
                Apply
            }
        }
    }

    override fun toString(): String {
        return type
    }
}
