/*
 * Checks signing in and out with Facebook from the menu, with VK from the settings, and with Play
 * Games from the settings and from the menu's tournament button, plus the Facebook prompt after
 * rewarded ads. Sign-ins run through a button click or StandIn.signIn. Results are read from the
 * alert fragment, the buttons, and the server account under the device key. setUp starts a server
 * and logs out of Facebook, and tearDown clears the three system properties the tests set, so each
 * test starts signed out.
 */
package com.zalmerio.zero2hero.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.android.gms.games.LeaderboardsClient;
import com.vk.sdk.VKServiceActivity;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.social.GameCenterManager;
import com.zalmerio.zero2hero.manager.social.SocialNetManager;
import com.zalmerio.zero2hero.util.FacebookAuthManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.game.GameScreens;
import com.zalmerio.zero2hero.view.user.MainActivity;
import com.zalmerio.zero2hero.view.user.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Signing in and out with the Facebook and VK stand-ins, linked through the stand-in server, and with Play Games. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    /**
     * Given as the account email, and expected back as the server's facebook_email.
     */
    private static final String EMAIL = "player@example.com";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        LoginManager.getInstance().logOut();
        // Resets the Facebook prompt state that a previous test may have left.
        FacebookAuthManager.Companion.getINSTANCE().setNeedShowDialog(null);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
        System.clearProperty(LoginManager.ACCOUNT_EMAIL_PROPERTY);
        System.clearProperty(VKServiceActivity.USER_PROPERTY);
        System.clearProperty(SignInHubActivity.PLAYER_PROPERTY);
    }

    @Test
    public void facebookSignInFromTheMenuShowsTheSuccessAlertAndSignOutUnlinks() throws Exception {
        System.setProperty(LoginManager.ACCOUNT_EMAIL_PROPERTY, EMAIL);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        View fbButton = menu.findViewById(R.id.fbButton);

        fbButton.performClick();
        String linked = app.getString(R.string.alert_message_social_login_success_facebook);
        StandIn.await(() -> linked.equals(StandIn.alertMessage(menu)));
        // A selected button marks the linked state; it is unselected again after the sign-out.
        assertTrue(fbButton.isSelected());
        String key = AppManager.getSharedManager(app).getToken();
        assertEquals(EMAIL, server.account(key).get("facebook_email"));

        // Dismisses the success alert. Clicking the linked button then asks to confirm the
        // sign-out, and that confirmation is read without waiting.
        StandIn.acceptAlert(menu);
        fbButton.performClick();
        assertEquals(app.getString(R.string.alert_message_social_logout), StandIn.alertMessage(menu));
        // Accepting the confirmation starts the sign-out, whose success alert arrives
        // asynchronously.
        StandIn.acceptAlert(menu);
        String signedOut = app.getString(R.string.alert_message_social_logout_success);
        StandIn.await(() -> signedOut.equals(StandIn.alertMessage(menu)));
        assertFalse(fbButton.isSelected());
        assertFalse(FacebookAuthManager.Companion.getINSTANCE().isDone(app));
        // The server account, found by the same key, must no longer hold the email.
        assertNull(server.account(key).get("facebook_email"));
    }

    /**
     * Opens the settings, taps the VK button, and feeds the VK screen's result back to the
     * settings activity.
     */
    private static SettingsActivity signInToVkFromTheSettings() {
        return StandIn.signIn(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.vk, VKServiceActivity.class);
    }

    @Test
    public void vkSignInFromTheSettingsLinksTheAccountAndSaysSo() throws Exception {
        System.setProperty(VKServiceActivity.USER_PROPERTY, "4242");
        SettingsActivity settings = signInToVkFromTheSettings();

        // Registration and linking both run asynchronously. The key is checked first, so the
        // account lookup only runs once a key exists.
        StandIn.await(() -> AppManager.getSharedManager(app).getToken() != null
                && "4242".equals(server.account(AppManager.getSharedManager(app).getToken()).get("vkontakte_id")));
        assertTrue(SocialNetManager.getSharedManager().isVkAuthorized());
        String linked = app.getString(R.string.alert_message_social_login_success);
        StandIn.await(() -> linked.equals(StandIn.alertMessage(settings)));
    }

    @Test
    public void aCancelledVkSignInOnTheSettingsShowsOneAlert() throws Exception {
        // No VK user property is set here, and the test expects a cancelled sign-in.
        SettingsActivity settings = signInToVkFromTheSettings();

        assertEquals(app.getString(R.string.alert_message_social_login_error), StandIn.alertMessage(settings));
        StandIn.acceptAlert(settings);
        // After accepting, no alert remains, so the error was shown exactly once.
        assertNull(StandIn.alertMessage(settings));
    }

    @Test
    public void playGamesLinksFromTheSettingsAndTopOpensTheLeaderboardThatTakesTheBirthdaysCapital() throws Exception {
        // A saved life whose capital the leaderboard check reads at the end.
        GameScreens.newLife("Ann");
        LifeEngine engine = LifeEngine.getSharedEngine(app);
        engine.saveSession(app);
        // Without the player property, this first sign-in leaves Play Games unlinked, and the
        // button still offers to link.
        SettingsActivity settings = StandIn.signIn(Robolectric.buildActivity(SettingsActivity.class).setup().get(),
                R.id.logout_button, SignInHubActivity.class);
        TextButton link = settings.findViewById(R.id.logout_button);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GameCenterManager.getSharedManager().isAuthorized());
        assertEquals(app.getString(R.string.link), link.label.getText().toString());

        // With a player id, the second sign-in links and switches the label to unlink; clicking it
        // then unlinks again.
        System.setProperty(SignInHubActivity.PLAYER_PROPERTY, "g42");
        StandIn.signIn(settings, R.id.logout_button, SignInHubActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.unlink), link.label.getText().toString());
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GameCenterManager.getSharedManager().isAuthorized());
        assertEquals(app.getString(R.string.link), link.label.getText().toString());

        // The tournament button signs in through the same screen and then starts the leaderboard
        // intent for a result, which is checked next.
        MainActivity menu = StandIn.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.id.button_tournament, SignInHubActivity.class);
        Intent leaderboard = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, leaderboard.getAction());
        assertEquals("leaderboard_capital", leaderboard.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        // Clears recorded scores so that only a score submitted while passing months counts.
        LeaderboardsClient.bestScores.clear();
        int age = engine.getSession().getCharacter().age();
        // Passes months until the character's age changes, at most 13 times. For example, starting
        // at age 18, the loop stops after the month that makes it 19.
        for (int month = 0; month < 13 && age == engine.getSession().getCharacter().age(); month++) {
            GameScreens.passMonth(engine);
        }
        // Both values are compared as long, so a fractional capital is cut off before comparing.
        assertEquals((long) engine.getSession().totalCapital(app), (long) LeaderboardsClient.bestScores.get("leaderboard_capital"));
    }

    @Test
    public void aCancelledSignInShowsTheErrorAndLinksNothing() throws Exception {
        // No email property is set, so the Facebook sign-in is expected to end as cancelled.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        menu.findViewById(R.id.fbButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.alert_message_social_login_error), StandIn.alertMessage(menu));
        assertFalse(menu.findViewById(R.id.fbButton).isSelected());
        assertNull(AppManager.getSharedManager(app).getToken());
    }

    @Test
    public void thePromptAfterTenRewardedAdsSignsInWithFacebook() throws Exception {
        // Stores ten viewed ads before the check, which is then expected to leave the prompt shown
        // on the game screen.
        SharedPrefsHelper.setInt(app, "ads_viewed_counter", 10);
        FacebookAuthManager.Companion.getINSTANCE().checkAfterRewardAds(app);
        // Starts a default life for the game screen to open with.
        LifeEngine.getSharedEngine(app).startDefaultSession(app);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment prompt = game.getFragmentManager().findFragmentByTag("dialog_facebook_auth");
        assertNotNull(prompt);

        System.setProperty(LoginManager.ACCOUNT_EMAIL_PROPERTY, EMAIL);
        // The email property is set only now, so the tap on the prompt performs the sign-in, not
        // any earlier setup.
        prompt.getView().findViewById(R.id.fb_tap_area).performClick();
        String linked = app.getString(R.string.alert_message_social_login_success_facebook);
        StandIn.await(() -> linked.equals(StandIn.alertMessage(game)));
        assertTrue(FacebookAuthManager.Companion.getINSTANCE().isDone(app));
        // The sign-in must be recorded with the rewarded-ads trigger.
        assertTrue(FacebookAuthManager.Companion.getINSTANCE().getActivatedTriggers(app).contains("by_reward_ads"));
    }
}
