/*
 * Life status: ALIVE, or one of three distinct game-over causes.
 */
package com.zalmerio.zero2hero.view.status;

public enum LifeState {
    ALIVE,
    GAME_OVER_ILLNESS,
    GAME_OVER_UNHAPPINESS,
    GAME_OVER_ELD
}
