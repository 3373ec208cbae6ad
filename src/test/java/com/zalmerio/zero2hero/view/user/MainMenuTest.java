package com.zalmerio.zero2hero.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.Screenshots;
import com.zalmerio.zero2hero.manager.social.GameCenterManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.SplashActivity;
import com.zalmerio.zero2hero.view.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The main menu (MainActivity): its buttons, and which life it opens by itself. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() throws Exception {
        UserScreens.resetSingletons();
    }

    private MainActivity menuWithTwoLives() {
        UserScreens.saveLife("Ann");
        UserScreens.saveLife("Bob");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent next(MainActivity menu) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void withTwoLivesTheMenuStaysAndItsButtonsOpenTheirScreens() throws Exception {
        MainActivity menu = menuWithTwoLives();
        assertNull(next(menu));
        Screenshots.capture(menu, "MainActivity");
        assertTrue(menu.findViewById(R.id.continue_game_button).isEnabled());

        menu.findViewById(R.id.new_game_button).performClick();
        assertEquals(NewGameActivity.class.getName(), next(menu).getComponent().getClassName());
        menu.findViewById(R.id.button_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void continueOffersTheLastLifeOnceThenListsTheLives() {
        // Saving a life makes it the last one (Bob here).
        MainActivity menu = menuWithTwoLives();

        menu.findViewById(R.id.continue_game_button).performClick();
        assertNotNull(UserScreens.alert(menu));
        UserScreens.tapAlert(menu, true);
        Intent game = next(menu);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertFalse(game.getBooleanExtra("new_game", true));

        menu.findViewById(R.id.continue_game_button).performClick();
        assertEquals(SessionsActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void soundAndMusicButtonsToggleTheirSettings() {
        MainActivity menu = menuWithTwoLives();
        menu.findViewById(R.id.button_sound).performClick();
        menu.findViewById(R.id.button_music).performClick();
        assertFalse(SharedPrefsHelper.getBoolean(menu, "sounds_enabled", true));
        assertFalse(SharedPrefsHelper.getBoolean(menu, "music_enabled", true));
        assertFalse(menu.findViewById(R.id.button_music).isSelected());

        menu.findViewById(R.id.button_music).performClick();
        assertTrue(SharedPrefsHelper.getBoolean(menu, "music_enabled", false));
    }

    @Test
    public void tournamentAsksTheSignInThatLeadsToTheLeaderboard() {
        MainActivity menu = menuWithTwoLives();
        menu.findViewById(R.id.button_tournament).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(GameCenterManager.RC_SIGN_IN, signIn.requestCode);
        assertFalse(GameCenterManager.getSharedManager().isAuthorized());
    }

    @Test
    public void socialButtonsActWithoutFailing() {
        MainActivity menu = menuWithTwoLives();
        menu.findViewById(R.id.vkButton).performClick();
        menu.findViewById(R.id.fbButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isFinishing());
    }

    @Test
    public void withOneAliveLifeTheMenuOpensItsGame() {
        UserScreens.saveLife("Ann");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent game = next(menu);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertFalse(game.getBooleanExtra("new_game", true));
    }

    @Test
    public void anAddOnSwitchRestartsOnTheMenuWithEnvironments() {
        assertEquals(NewMainActivity.class, SplashActivity.getMainMenuClass());
    }
}
