/*
 * Counts down the time left until a booster trigger ends and pushes the formatted remaining time
 * to a delegate once a second. The constructor takes the duration from trigger.endTime and starts
 * a timer only if that duration is positive. Each tick subtracts a second, stops the timer at zero
 * and reports the time. Owners call clearTimer before discarding the model.
 */
package com.zalmerio.zero2hero.view.game

import com.zalmerio.zero2hero.engine.session.SessionSettings
import com.zalmerio.zero2hero.manager.Pack
import com.zalmerio.zero2hero.util.formatTime

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class ShopBoosterModel(
    val pack: Pack, val trigger: SessionSettings.BoosterTriggerState
) {
    var delegate: ShopAdsItemDelegate? = null
    var timer: Timer? = null
    var duration: Long = 0

    init {
        // For example, an endTime 5000 ms in the future gives a duration of 5000.
        duration = trigger.endTime - System.currentTimeMillis()
        startTimerWithDuration(duration)
    }

    fun startTimerWithDuration(duration: Long) {
        if (duration > 0) {
            timer = Timer()

            // The task holds only a weak reference, so a collected model turns each tick into a
            // no-op.
            val weakSelf = WeakReference(this)
            // With no initial delay, the first tick fires at once. Ticks run on the Timer's
            // background thread, so the delegate is called off the UI thread.
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    weakSelf.get()?.updateRemainingTimeBySec()
                }
            }, 0, 1000)
        }
    }

    private fun updateRemainingTimeBySec() {
        // Tracing 5000: the ticks show 4, 3, 2, 1 and then 0, and the timer is cancelled on the
        // tick that reaches 0.
        duration -= 1000
        if (duration <= 0) {
            timer?.cancel()
            timer = null
        }
        updateTime()
    }

    fun clearTimer() {
        timer?.cancel()
        timer = null
    }

    fun updateTime() {
        // Remaining seconds come from integer division, and a non-positive duration is shown as
        // zero.
        delegate?.priceTextUpdated(if (duration > 0) (duration / 1000).formatTime() else 0L.formatTime())
    }
}
