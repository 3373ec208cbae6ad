package com.zalmerio.zero2hero.view.game

/**
 * Kinds of entries in the shop's ads section: the free-money ad, the daily sale product and the
 * mega bonus.
 */
enum class ShopAdsItemType {
    MONEY,
    SALES,
    MEGABONUS
}
