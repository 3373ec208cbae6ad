/*
 * Checks that lives uploaded after a Facebook sign-in are restored on a fresh start. A saved life
 * and a sign-in from the menu must make the server account's sessions equal the local session ids.
 * Then the local lives, the device key, the stored email and the Facebook login are wiped, and a
 * second sign-in must bring back the same key and those lives. The account email property is set
 * before each test and cleared afterwards so it cannot leak into other tests.
 */
package com.zalmerio.zero2hero.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.login.LoginManager;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.user.MainActivity;
import com.zalmerio.zero2hero.view.user.UserScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Lives saved to the server after a Facebook sign-in come back on another device's start. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LifeEngine engine;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        engine = LifeEngine.getSharedEngine(app);
        System.setProperty(LoginManager.ACCOUNT_EMAIL_PROPERTY, "saver@example.com");
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
        System.clearProperty(LoginManager.ACCOUNT_EMAIL_PROPERTY);
    }

    @Test
    public void livesUploadedAfterSigningInComeBackOnAnotherStart() throws Exception {
        UserScreens.saveLife("Alice");
        signInFromTheMenu();
        String key = AppManager.getSharedManager(app).getToken();
        List<String> saved = new ArrayList<>(localLives());
        // Without a saved life, the comparison below would pass with two empty lists.
        assertFalse(saved.isEmpty());
        // Equality is ordered, so the server list must match the engine's order of sessions.
        StandIn.await(() -> server.account(key).get("sessions").equals(saved));

        // Another device: no local lives, no device key, not signed in.
        for (String id : saved) {
            engine.deleteSessionWithIdentifier(id);
        }
        AppManager.getSharedManager(app).setToken(app, null);
        SharedPrefsHelper.setFbEmail(app, null);
        LoginManager.getInstance().logOut();

        signInFromTheMenu();
        // The second sign-in must yield the first key rather than a new registration.
        assertEquals(key, AppManager.getSharedManager(app).getToken());
        // containsAll lets extra local lives pass; only the uploaded ones must come back.
        StandIn.await(() -> localLives().containsAll(saved));
    }

    /**
     * Builds a new menu on each call and waits until its alert shows the Facebook success message.
     */
    private void signInFromTheMenu() throws InterruptedException {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.fbButton).performClick();
        String linked = app.getString(R.string.alert_message_social_login_success_facebook);
        StandIn.await(() -> linked.equals(StandIn.alertMessage(menu)));
    }

    private List<String> localLives() {
        List<String> ids = new ArrayList<>();
        for (Session session : engine.allSessions()) {
            ids.add(session.getIdentifier());
        }
        return ids;
    }
}
