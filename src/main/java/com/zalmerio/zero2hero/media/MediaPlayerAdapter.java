/*
 * Playback controls that a media player implementation offers; loadMedia takes a raw resource id
 * such as those in AudioManager's track list.
 */
package com.zalmerio.zero2hero.media;

public interface MediaPlayerAdapter {
    void loadMedia(int resourceId);
    void release();
    boolean isPlaying();
    void play();
    void reset();
    void pause();
    void initializeProgressCallback();
    void seekTo(int position);
    void setLooping(boolean looping);
}
