/*
 * Declares the callback invoked when the highlighted target is tapped.
 */
package com.takusemba.spotlight;

public interface OnSpotlightListener {

    void onTargetClicked();
}
