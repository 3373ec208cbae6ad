/*
 * Exercises AudioManager against Robolectric's media shadows. Reflection reaches its SoundPool,
 * the MediaPlayer inside its MediaPlayerHolder, and its trackList. Effects are checked by which
 * raw resource the sound pool played, music by whether the player is playing. The settings are
 * switched through SharedPrefsHelper between calls.
 */
package com.zalmerio.zero2hero.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.user.UserScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** Music and effects from R.raw, under the two settings, and the low-stat track. */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {

    private Context context;
    private AudioManager audio;

    @Before
    public void setUp() throws Exception {
        UserScreens.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        // Every media source gets a 100 ms duration and no preparation delay, so the player can be
        // prepared and started without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A new AudioManager is built for each test after the reset, and with the preferences
        // untouched, sound and music are on.
        audio = new AudioManager(context);
    }

    /**
     * The player is reached through two private fields and read anew at each call rather than
     * kept.
     */
    private MediaPlayer player() throws Exception {
        Field holder = AudioManager.class.getDeclaredField("mediaPlayerHolder");
        holder.setAccessible(true);
        Field player = MediaPlayerHolder.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(holder.get(audio));
    }

    @Test
    public void effectsPlayOnlyWithSoundOn() {
        audio.playClickSound();
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.click_sound));

        SharedPrefsHelper.setBoolean(context, "sounds_enabled", false);
        // Clearing the played record means the next check sees only sounds played after the
        // setting changed.
        shadowOf(soundPool()).clearPlayed();
        audio.playWinSound();
        assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.win_sound));
    }

    private android.media.SoundPool soundPool() {
        try {
            Field pool = AudioManager.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return (android.media.SoundPool) pool.get(audio);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an assertion error, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void musicPlaysAndPausesOnlyWithMusicOn() throws Exception {
        audio.playMusic();
        assertTrue(player().isPlaying());
        audio.pauseMusic();
        assertFalse(player().isPlaying());

        // With music off, playMusic must not start the player, even though it played earlier in
        // this test.
        SharedPrefsHelper.setBoolean(context, "music_enabled", false);
        audio.playMusic();
        assertFalse(player().isPlaying());
    }

    @Test
    public void aLowStatPutsTheUnfavorableTrackNext() throws Exception {
        audio.setSpecialTrackModifierReasons(Collections.singletonList("health_stat"));
        audio.playMusic();
        // Completing the current track makes the manager move on. Index 1 of trackList is then the
        // unfavorable track, and the player is playing again.
        shadowOf(player()).invokeCompletionListener();

        Field tracks = AudioManager.class.getDeclaredField("trackList");
        tracks.setAccessible(true);
        assertEquals(R.raw.unfavorable_music_1, ((List<?>) tracks.get(audio)).get(1));
        assertTrue(player().isPlaying());
    }
}
