package com.zalmerio.zero2hero.view.base

import android.os.SystemClock
import android.view.View

/**
 * Click listener that drops a second tap coming within [interval] ms of the last one taken.
 */
class SafeClickListener(
    private val interval: Long = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < interval) return
        lastClickTime = now
        onSafeClick(v)
    }
}
