package com.takusemba.spotlight;

import com.takusemba.spotlight.target.Target;

/**
 * A callback for being notified of state changes for each [Target].
 */
public interface OnTargetStateChangedListener<T extends Target> {

  /**
   * This method is called whenever each [Target] is started.
   *
   * @param target obtains current [Target]
   */
  void onStarted(T target);

  /**
   * This method is called whenever each [Target] is ended.
   *
   * @param target obtains current [Target]
   */
  void onEnded(T target);
}
