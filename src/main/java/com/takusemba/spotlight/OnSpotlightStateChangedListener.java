package com.takusemba.spotlight;

/**
 * A callback called when [Spotlight] is started and ended.
 */
public interface OnSpotlightStateChangedListener {

  /**
   * Called when the Spotlight is started.
   */
  void onStarted();

  /**
   * Called when the Spotlight is ended.
   */
  void onEnded();
}
