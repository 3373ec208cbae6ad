package com.zalmerio.zero2hero.media;

/**
 * Receives playback events from a {@link MediaPlayerHolder}. Every event does nothing unless a
 * subclass overrides it.
 */
public abstract class PlaybackInfoListener {

    /**
     * The loaded track played to its end.
     */
    void onPlaybackCompleted() {
    }
}
