/*
 * Maps a LifeState to the reason reported with the Death event. The report uses the reason string,
 * not the constant's name.
 */
package com.zalmerio.zero2hero.manager.analytics

import com.zalmerio.zero2hero.view.status.LifeState

/**
 * Death reason sent with the Death event; toString gives the reported name.
 */
enum class HGAnalyticsDeathReason(val reason: String) {
    /**
     * A living player has no death reason, so Alive reports NilValue.
     */
    Alive(NilValue),
    Illness("illness"),
    Unhappiness("unhappiness"),
    Eld("eld");

    override fun toString(): String {
        return reason
    }
}

/**
 * The when has no else branch, so a new LifeState constant won't compile until it is mapped here.
 */
fun LifeState.ToAnalytics(): HGAnalyticsDeathReason = when (this) {
    LifeState.ALIVE -> HGAnalyticsDeathReason.Alive
    LifeState.GAME_OVER_ILLNESS -> HGAnalyticsDeathReason.Illness
    LifeState.GAME_OVER_UNHAPPINESS -> HGAnalyticsDeathReason.Unhappiness
    LifeState.GAME_OVER_ELD -> HGAnalyticsDeathReason.Eld
}
