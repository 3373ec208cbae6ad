/*
 * Categories that each Warning carries alongside its messages.
 */
package com.zalmerio.zero2hero.manager.router;

public enum WarningType {

    WarningTypeDefault,
    WarningTypeHappiness,
    WarningTypeHealth,
    WarningTypeMoney,
    WarningTypeJob,
    WarningTypeReturnCasinoLose;
}
