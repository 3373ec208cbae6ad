package com.zalmerio.zero2hero.view.modifier;

/**
 * Told when a modifier row's button or the side jobs' reload button is tapped.
 */
public interface OnModifierClickListener {
    void onModifierClick(int index, boolean checkTutorialStep);
    void onRefreshClick(int index, boolean checkTutorialStep);
}
