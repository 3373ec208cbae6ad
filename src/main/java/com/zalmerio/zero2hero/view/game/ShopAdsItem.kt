/*
 * Holds one shop ad entry's display data and an optional countdown. setupTimer starts a Handler
 * loop that subtracts one second per tick and sends the remaining whole seconds to a weakly held
 * delegate. The loop ends when under a second remains or no delegate is set, restoring priceText.
 */
package com.zalmerio.zero2hero.view.game

import android.os.Handler

import com.zalmerio.zero2hero.manager.inapp.Product
import com.zalmerio.zero2hero.util.formatTime

import java.lang.ref.WeakReference

class ShopAdsItem(var type: ShopAdsItemType,
                  var enabled: Boolean,
                  var title: String? = null,
                  var product: Product? = null,
                  var originalProduct: Product? = null,
                  var priceText: CharSequence = "") {

    var duration: Long = 0
    var handler: Handler? = null
    var runnable: Runnable? = null
    private var delegateRef: WeakReference<ShopAdsItemDelegate>? = null
    var delegate: ShopAdsItemDelegate?
        get() = delegateRef?.get()
        set(newValue) {
            // Held weakly so the item does not keep its delegate alive; a new delegate immediately
            // gets the running countdown.
            delegateRef = newValue?.run { WeakReference(this) }

            if (handler != null && duration > 0) {
                newValue?.priceTextUpdated(duration.div(1000).formatTime())
            }
        }

    fun setupTimer(duration: Long) {
        // A duration of 1000 ms or less starts no timer.
        if (duration > 1000) {
            this.duration = duration
            handler = Handler()
            timerUpdate()
        }
    }

    fun clearTimer() {
        runnable?.run {
            handler?.removeCallbacks(this)
        }
        handler = null
    }

    fun timerUpdate() {
        val runnable = Runnable {
            // E.g. 3500 ms shows 2, then 1; at 500 the loop stops and shows priceText.
            this.duration -= 1000L
            if (duration >= 1000 && delegate != null) {
                this.delegate?.priceTextUpdated(this.duration.div(1000).formatTime())
                timerUpdate()
                return@Runnable
            }
            this@ShopAdsItem.handler = null
            delegate?.priceTextUpdated(priceText)
        }
        this.runnable = runnable
        handler?.postDelayed(runnable, 1000L)
    }
}
