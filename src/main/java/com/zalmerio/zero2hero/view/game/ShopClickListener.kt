package com.zalmerio.zero2hero.view.game

import android.view.View
import com.zalmerio.zero2hero.manager.inapp.Product

/**
 * What the shop's adapters report to the shop screen.
 */
interface ShopClickListener {
    fun onPurchaseClick(product: Product?)
    fun onAdsClicked(type: ShopAdsItemType)
    fun onBoosterClicked(booster: ShopBoosterModel)
    fun onBoosterBuyClicked(model: ShopBoosterModel)
    fun infoClicked(inView: View, product: Product?)
}
