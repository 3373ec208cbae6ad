package com.zalmerio.zero2hero.manager

/**
 * Told whether the daily bonus countdown is to be shown (false once the bonus can be taken).
 */
interface BonusReadyListener {
    fun onBonusReady(showCountdown: Boolean)
}
