package com.zalmerio.zero2hero.view.game

/**
 * Receives the price or countdown text of a shop entry whenever it changes.
 */
interface ShopAdsItemDelegate {
    fun priceTextUpdated(text: CharSequence)
}
