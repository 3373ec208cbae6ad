/*
 * Plays the game's background music and short sound effects through one shared instance. Music
 * goes through mediaPlayerHolder, which walks trackList, a rotating list of raw resource ids. When
 * a track ends, onPlaybackCompleted advances the index and slips an extra track into the rotation
 * while specialTrackModifierReasons is non-empty. Effects are loaded into a SoundPool at
 * construction and played by sample id. Both music and effects first check a user preference,
 * default on, and do nothing when it is off.
 */
package com.zalmerio.zero2hero.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioManager extends PlaybackInfoListener {

    /**
     * Set by the first getInstance call; release clears it so the next call builds a new instance.
     */
    private static AudioManager instance;

    private final Context context;

    private MediaPlayerHolder mediaPlayerHolder;

    private SoundPool soundPool;

    /**
     * Starts with three ids, but onPlaybackCompleted inserts and removes the unfavorable track, so
     * its size can be three or four.
     */
    private List<Integer> trackList;
    /**
     * Position in trackList of the track that playNextTrack loads.
     */
    private int currentTrackIndex;

    /**
     * Sample ids returned by SoundPool.load, handed to playSound by the public play methods.
     */
    private int swipeSoundId;
    private int chipStackSoundId;
    private int rouletteSoundId;
    private int rouletteFullSoundId;
    private int logMessageSoundId;
    private int buttonSoundId;
    private int windowSoundId;
    private int purchaseSoundId;
    private int chipHandleSoundId;
    private int winSoundId;
    private int loseSoundId;

    private boolean shouldPlayMusicQuieter;
    /**
     * Only its size is read: a non-empty list makes onPlaybackCompleted put the unfavorable track
     * into the rotation.
     */
    private List<String> specialTrackModifierReasons;

    /**
     * The context passed on the first call is kept, and later calls ignore their argument until
     * release clears the instance.
     */
    public static AudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioManager(context);
        }
        return instance;
    }

    public AudioManager(Context context) {
        this.context = context;
        initializeMediaPlayer();
        initializeSoundPool();
    }

    private void initializeMediaPlayer() {
        mediaPlayerHolder = new MediaPlayerHolder(context);
        mediaPlayerHolder.setPlaybackInfoListener(this);
        trackList = new ArrayList<>();
        trackList.add(R.raw.default_music_1);
        trackList.add(R.raw.default_music_2);
        trackList.add(R.raw.default_music_3);
        currentTrackIndex = 0;
        specialTrackModifierReasons = new ArrayList<>();
    }

    private void initializeSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
        // SoundPool.load is asynchronous, so a play call made before a sample has finished loading
        // may produce no sound.
        swipeSoundId = soundPool.load(context, R.raw.swipe_sound, 1);
        chipStackSoundId = soundPool.load(context, R.raw.chip_stack_sound, 1);
        rouletteSoundId = soundPool.load(context, R.raw.roulette_sound, 1);
        rouletteFullSoundId = soundPool.load(context, R.raw.roulette_full_sound, 1);
        logMessageSoundId = soundPool.load(context, R.raw.log_message_sound, 1);
        buttonSoundId = soundPool.load(context, R.raw.click_sound, 1);
        windowSoundId = soundPool.load(context, R.raw.window_action_sound, 1);
        purchaseSoundId = soundPool.load(context, R.raw.purchase_sound, 1);
        chipHandleSoundId = soundPool.load(context, R.raw.chip_handle_sound, 1);
        winSoundId = soundPool.load(context, R.raw.win_sound, 1);
        loseSoundId = soundPool.load(context, R.raw.lose_sound, 1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
        // At most five effects play at once; starting another beyond that stops a lower-priority
        // stream.
        soundPool = new SoundPool.Builder()
            .setMaxStreams(5)
            .setAudioAttributes(attributes)
            .build();
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool() {
        // The platform class is fully qualified because this class's own name shadows it; the
        // final 0 is the source quality argument.
        soundPool = new SoundPool(5, android.media.AudioManager.STREAM_MUSIC, 0);
    }

    private void playNextTrack() {
        // When music is disabled, the method returns without touching currentTrackIndex, so the
        // rotation resumes from the same track later.
        if (!SharedPrefsHelper.getBoolean(context, "music_enabled", true)) {
            return;
        }
        int trackId = trackList.get(currentTrackIndex);
        // Loads the track again before play, so playMusic starts the current track rather than
        // resuming through pause.
        mediaPlayerHolder.loadMedia(trackId);
        mediaPlayerHolder.play();
    }

    public void pauseMusic() {
        // Pausing is skipped when nothing is playing.
        if (mediaPlayerHolder.isPlaying()) {
            mediaPlayerHolder.pause();
        }
    }

    /**
     * Frees both the media player and the sound pool; this object must not be used afterwards, and
     * getInstance then builds a fresh one.
     */
    public void release() {
        mediaPlayerHolder.release();
        soundPool.release();
        instance = null;
    }

    public void setShouldPlayMusicQuieter(boolean shouldPlayMusicQuieter) {
        this.shouldPlayMusicQuieter = shouldPlayMusicQuieter;
    }

    public boolean getShouldPlayMusicQuieter() {
        return shouldPlayMusicQuieter;
    }

    public void setSpecialTrackModifierReasons(List specialTrackModifierReasons) {
        this.specialTrackModifierReasons = specialTrackModifierReasons;
    }

    public List<String> getSpecialTrackModifierReasons() {
        return specialTrackModifierReasons;
    }

    public void playMusic() {
        playNextTrack();
    }

    public void fadeIn() {

    }

    public void halfFadeOut() {

    }

    public void playClickSound() {
        playSound(buttonSoundId);
    }

    public void playWindowSound() {
        playSound(windowSoundId);
    }

    public void playSwipeSound() {
        playSound(swipeSoundId);
    }

    public void playPurchaseSound() {
        playSound(purchaseSoundId);
    }

    public void playLogMessageSound() {
        playSound(logMessageSoundId);
    }

    public void playRouletteSound() {
        playSound(rouletteSoundId);
    }

    public void playRouletteFullSound() {
        playSound(rouletteFullSoundId);
    }

    public void playChipStackSound() {
        playSound(chipStackSoundId);
    }

    public void playChipHandleSound() {
        playSound(chipHandleSoundId);
    }

    public void playWinSound() {
        playSound(winSoundId);
    }

    public void playLoseSound() {
        playSound(loseSoundId);
    }

    private void playSound(int soundId) {
        // Arguments are full volume on left and right, priority 0, no looping and normal playback
        // rate.
        if (!SharedPrefsHelper.getBoolean(context, "sounds_enabled", true)) {
            return;
        }
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    /**
     * Called back through the listener registered in initializeMediaPlayer when a track ends, and
     * chains straight into the next one.
     */
    @Override
    void onPlaybackCompleted() {
        final int UNFAVORABLE_TRACK_ID = R.raw.unfavorable_music_1;

        currentTrackIndex++;
        if (currentTrackIndex == trackList.size()) {
            // The Object cast selects List.remove(Object), removing the id by value; without it
            // remove(int) would treat the resource id as a position.
            trackList.remove((Object) UNFAVORABLE_TRACK_ID);
            currentTrackIndex = 0;
        }

        boolean playsUnfavorableMusic = specialTrackModifierReasons.size() > 0;
        // Example: trackList [d1,d2,d3] with index 0 and a reason present; index becomes 1, so the
        // unfavorable track U is inserted there to give [d1,U,d2,d3]. At index 4 it is removed
        // again, and if a reason remains it is reinserted at 0.
        if (playsUnfavorableMusic && !trackList.contains(UNFAVORABLE_TRACK_ID)) {
            trackList.add(currentTrackIndex, UNFAVORABLE_TRACK_ID);
        }

        playNextTrack();
    }
}
