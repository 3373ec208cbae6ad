/*
 * The MediaPlayer is created on the first loadMedia and reused for later tracks. release drops it,
 * so the next loadMedia builds a new one. The prepared flag records whether the current source
 * prepared. play, seekTo and isPlaying check that flag, so calls made before any load, after a
 * failed load or after reset do nothing.
 */
package com.zalmerio.zero2hero.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one raw resource at a time on a single MediaPlayer and reports the end of a track to its
 * {@link PlaybackInfoListener}.
 */
public class MediaPlayerHolder implements MediaPlayerAdapter {

    private static final String TAG = "MediaPlayerHolder";

    private final Context context;
    private MediaPlayer mediaPlayer;
    private PlaybackInfoListener playbackInfoListener;
    private boolean prepared;

    public MediaPlayerHolder(Context context) {
        // The application context is kept so the holder doesn't hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void setPlaybackInfoListener(PlaybackInfoListener listener) {
        playbackInfoListener = listener;
    }

    private void initializeMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // The listener is read when a track ends, so setPlaybackInfoListener works before or
            // after loading.
            mediaPlayer.setOnCompletionListener(mp -> {
                if (playbackInfoListener != null) {
                    playbackInfoListener.onPlaybackCompleted();
                }
            });
        }
    }

    /**
     * Replaces whatever was loaded with the given raw resource. A track that can't be opened
     * leaves the player unprepared, so play does nothing.
     */
    @Override
    public void loadMedia(int resourceId) {
        initializeMediaPlayer();
        // Reset returns a reused player to idle, which setDataSource needs. Clearing prepared
        // first means a failed load can't leave the flag set for the old track.
        mediaPlayer.reset();
        prepared = false;
        // try-with-resources closes the descriptor once prepare has finished or failed.
        try (AssetFileDescriptor fd = context.getResources().openRawResourceFd(resourceId)) {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // prepare is synchronous and blocks the calling thread until the track is ready.
            mediaPlayer.prepare();
            prepared = true;
        } catch (Exception e) {
            Log.w(TAG, "Can't load track " + resourceId, e);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            prepared = false;
        }
    }

    @Override
    public void pause() {
        // Going through isPlaying makes pause do nothing on a released or unprepared player.
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void initializeProgressCallback() {
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }
}
