package com.zalmerio.zero2hero.engine;

/**
 * Listener for general changes
 */
@SuppressWarnings("unused")
public interface ChangeListener {
    /**
     * Carries no payload, so implementers re-read whatever state they need.
     */
    void onChange();
}
