package com.zalmerio.zero2hero.manager

/**
 * Gets the seconds left on a countdown, such as the daily bonus timer.
 */
interface TimeListener {
    fun onTime(newValue: Double)
}
