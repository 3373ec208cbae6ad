/*
 * Selects which content StatusTextView.updateStatus builds after setType.
 */
package com.zalmerio.zero2hero.view.status;

public enum TextStatusType {
    GOALS,
    BUDGET,
    EVENTS,
    ADDON_GOAL
}
