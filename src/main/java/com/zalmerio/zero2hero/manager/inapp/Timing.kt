package com.zalmerio.zero2hero.manager.inapp

/**
 * Something TimingManager can time: products, ad prizes and action events. duration is in ms;
 * 0 or less means non-consumable (it never runs out).
 */
interface Timing {
    val timingIdentifier: String
    val duration: Long
}
