/*
 * A Timing that only holds a timer identifier and a duration.
 */
package com.zalmerio.zero2hero.manager.inapp

class BonusProduct(
    override val timingIdentifier: String,
    override val duration: Long
) : Timing
