/*
 * Row states from which the sidejob adapter picks each button's look.
 */
package com.zalmerio.zero2hero.view.modifier;

public enum ModifierStatus {
    ENABLED,
    DISABLED,
    CURRENT,
    ALREADY_COMPLETED,
    ALREADY_BEEN_ENABLED,
    ALREADY_BEEN_DISABLED
}
