/*
 * Robolectric tests of the two main menus, MainActivity and NewMainActivity. Each test resets the
 * singletons, saves one or two lives through UserScreens, builds a menu and, after running the
 * main looper, reads the next intent it started to learn which screen a tap opened. With one saved
 * life the menu opens that game at once; with two it stays, and continue first offers the last
 * saved life, then lists the lives. The environments menu is built with the Choreographer paused,
 * so frames come only as the clock moves.
 */
package com.zalmerio.zero2hero.view.user;

import static com.zalmerio.zero2hero.view.user.UserScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.Screenshots;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.EAppEnvironment;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.game.GameScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The main menus (MainActivity, and NewMainActivity with its environments): their buttons, and which life they open. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() throws Exception {
        // Singletons are reset before lives are saved, so each test counts only the lives it saves
        // itself.
        UserScreens.resetSingletons();
    }

    private MainActivity menuWithTwoLives() {
        return menuWithTwoLives(MainActivity.class);
    }

    private static <T extends Activity> T menuWithTwoLives(Class<T> menu) {
        UserScreens.saveLife("Ann");
        UserScreens.saveLife("Bob");
        return Robolectric.buildActivity(menu).setup().get();
    }

    private static Intent next(Activity menu) {
        // Posted work runs first; getNextStartedActivity then takes the next recorded intent, or
        // null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void withTwoLivesTheMenuStaysAndItsButtonsOpenTheirScreens() throws Exception {
        MainActivity menu = menuWithTwoLives();
        // With two lives the menu starts nothing by itself.
        assertNull(next(menu));
        // The capture relies on the native graphics mode and the fixed screen qualifiers set on
        // this test.
        Screenshots.capture(menu, "MainActivity");
        assertTrue(menu.findViewById(R.id.continue_game_button).isEnabled());

        tap(menu.findViewById(R.id.new_game_button));
        assertEquals(NewGameActivity.class.getName(), next(menu).getComponent().getClassName());
        menu.findViewById(R.id.button_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void continueOffersTheLastLifeOnceThenListsTheLives() {
        // Saving a life makes it the last one (Bob here).
        MainActivity menu = menuWithTwoLives();

        tap(menu.findViewById(R.id.continue_game_button));
        assertNotNull(UserScreens.alert(menu));
        UserScreens.tapAlert(menu, true);
        Intent game = next(menu);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The default of true means the test passes only if new_game is really set to false.
        assertFalse(game.getBooleanExtra("new_game", true));

        // A second press skips the offer and opens the list of lives.
        menu.findViewById(R.id.continue_game_button).performClick();
        assertEquals(SessionsActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void soundAndMusicButtonsToggleTheirSettings() {
        MainActivity menu = menuWithTwoLives();
        menu.findViewById(R.id.button_sound).performClick();
        menu.findViewById(R.id.button_music).performClick();
        // Both defaults are true, so false shows that each tap turned its setting off.
        assertFalse(SharedPrefsHelper.getBoolean(menu, "sounds_enabled", true));
        assertFalse(SharedPrefsHelper.getBoolean(menu, "music_enabled", true));
        assertFalse(menu.findViewById(R.id.button_music).isSelected());

        menu.findViewById(R.id.button_music).performClick();
        // With a default of false here, true shows that the second tap turned music back on.
        assertTrue(SharedPrefsHelper.getBoolean(menu, "music_enabled", false));
    }

    @Test
    public void socialButtonsActWithoutFailing() {
        MainActivity menu = menuWithTwoLives();
        menu.findViewById(R.id.vkButton).performClick();
        menu.findViewById(R.id.fbButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is still running after both social taps.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void withOneAliveLifeTheMenuOpensItsGame() {
        UserScreens.saveLife("Ann");
        // With a single saved life the game is started without any tap.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent game = next(menu);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertFalse(game.getBooleanExtra("new_game", true));
    }

    /**
     * The menu with environments, two lives saved. Frames come only as the clock moves, as on a
     * device: its progress bar lays itself out again on each frame.
     */
    private static NewMainActivity environmentsMenu() {
        ShadowChoreographer.setPaused(true);
        return menuWithTwoLives(NewMainActivity.class);
    }

    @Test
    public void environmentsMenuButtonsActAndItsListLoadsALife() {
        NewMainActivity menu = environmentsMenu();
        assertNull(next(menu));

        tap(menu.findViewById(R.id.new_game_button));
        // The default of -1 means a missing env extra fails the check.
        assertEquals(EAppEnvironment.ZTH.ordinal(), next(menu).getIntExtra("env", -1));
        tap(menu.findViewById(R.id.button_settings));
        assertEquals(SettingsActivity.class.getName(), next(menu).getComponent().getClassName());
        tap(menu.findViewById(R.id.button_sound));
        tap(menu.findViewById(R.id.button_music));
        assertFalse(SharedPrefsHelper.getBoolean(menu, "sounds_enabled", true));
        assertFalse(SharedPrefsHelper.getBoolean(menu, "music_enabled", true));

        // continue offers the last life; declined, the saved lives are listed in place
        tap(menu.findViewById(R.id.continue_game_button));
        // Cancel is found in the alert's own dialog view, as the alert is not part of the
        // activity's layout.
        tap(UserScreens.alert(menu).getDialog().findViewById(R.id.cancelButton));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sessions_view).getVisibility());
        RecyclerView list = menu.findViewById(R.id.session_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list.getChildAt(0).findViewById(R.id.load_button));
        assertEquals(GameActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void environmentsMenuShowsAnEarlyJobsNameWithinItsProgressBar() {
        ShadowChoreographer.setPaused(true);
        UserScreens.saveLife("Ann");
        Context app = RuntimeEnvironment.getApplication();
        LifeEngine engine = LifeEngine.getSharedEngine(app);
        // The job is applied and the session saved before the menu is built, so the menu has a job
        // name to place in its bar.
        engine.applyStatModifier(app, engine.getModifierWithIdentifier("job_stat_modifier_1_2", "job_stat"), true);
        engine.saveSession(app);
        NewMainActivity menu = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // the bar places its progress on one frame and its job label on the next
        for (int frame = 0; frame < 3; frame++) {
            GameScreens.idle(1);
        }
        View label = menu.findViewById(R.id.current_job_view);
        // The label's left edge plus its translation must not fall left of zero, so the job name
        // is not pushed out of view.
        assertTrue(label.getLeft() + label.getTranslationX() >= 0);
    }

    @Test
    public void environmentsMenuKeepsTheCommunistTabLockedWithoutTheJobOrAPayment() {
        NewMainActivity menu = environmentsMenu();
        tap(menu.findViewById(R.id.commi_tab));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lock_commi_view).getVisibility());
        // The title shows the add-on dialog's first title while the tab is locked.
        assertEquals(menu.getString(R.string.addon_dialog_title_1), ((TextView) menu.findViewById(R.id.title_text)).getText().toString());

        tap(menu.findViewById(R.id.unlock_button));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.note_root_view).getVisibility());
        tap(menu.findViewById(R.id.purchase_button));
        // The purchase tap activates no add-on, and the tab stays locked.
        assertTrue(SharedPrefsHelper.getActivatedAddons(menu).isEmpty());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lock_commi_view).getVisibility());

        tap(menu.findViewById(R.id.zth_tab));
        // Going back to the ZTH tab hides the lock as INVISIBLE.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.lock_commi_view).getVisibility());
    }
}
