package com.zalmerio.zero2hero.view.game

/**
 * Taps on one shop row: the row itself and its buy button.
 */
interface ShopItemClickListener {
    fun onClick()
    fun onBuyClicked()
}
