package com.zalmerio.zero2hero.manager.inapp

/**
 * Timing values are fixed at construction and returned unchanged.
 */
class BonusProduct(
    private val timingIdentifier: String,
    private val duration: Long
) : Timing {

    override fun getTimingIdentifier() = timingIdentifier

    override fun getDuration() = duration
}
