package com.zalmerio.zero2hero.manager.analytics

/**
 * Fixed item names for income that no modifier or event stands for; toString gives value.
 */
enum class HGAnalyticsJobDefinedConstants(val value: String) {
    RateApp("rateApp"),
    CrossPromo("crossPromo");

    override fun toString(): String {
        return value
    }
}
