/*
 * Holds fixed cross-promotion values and maps a stored bonus-state index back to its enum
 * constant.
 */
package com.zalmerio.zero2hero.manager.crosspromo

object CrossPromo {

    const val CROSS_PROMO_BONUS = 5555

    enum class BonusState {
        NONE, SKIPPED, ACCEPTED, COMPLETED
    }

    @JvmStatic
    fun bonusStateForIndex(indexString: String): BonusState {
        // The index is the enum ordinal, so "2" gives ACCEPTED; text that is not a number, or that
        // is out of range, throws.
        return BonusState.values()[indexString.toInt()]
    }

    @JvmStatic
    fun bonusStateForIndex(index: Int): BonusState {
        return BonusState.values()[index]
    }

    val crossPromoLink: String
        get() = "https://app.adjust.com/llign49"

    val crossPromoPackage: String
        get() = "com.zalmerio.communist"
}
