/*
 * Checks device registration and the daily check-in against a local server. The splash screen and
 * a connectivity broadcast should produce a device key that the server has an account for, and a
 * check-in should answer through its callback. With the server stopped, the check-in listener gets
 * an ANError instead. setUp and tearDown give each test its own server and restore the server
 * address property afterwards.
 */
package com.zalmerio.zero2hero.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.DailyBonusManager;
import com.zalmerio.zero2hero.view.SplashActivity;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The device key and the daily check-in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // StandIn.start clears the app singletons, starts the server on a free port, and points
        // the server address property and Api at it.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void theDeviceRegistersAtTheFirstStartAndTheCheckInAnswersWithTheDailyBonus() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the work that the splash setup posted to the main looper, so it is done before the
        // broadcast arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // On a device the sticky connectivity broadcast reaches the receiver as it registers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The key arrives asynchronously; await idles the main looper every 20 ms and fails with
        // "timed out" after 10 seconds.
        StandIn.await(() -> AppManager.getSharedManager(app).getToken() != null);
        String key = AppManager.getSharedManager(app).getToken();
        assertNotNull(server.account(key));

        DailyBonusManager bonus = DailyBonusManager.getSharedManager(app);
        // A one-element array, because the lambda may only capture effectively final locals.
        boolean[] answered = new boolean[1];
        bonus.checkin(enabled -> {
            answered[0] = true;
            return Unit.INSTANCE;
        });
        StandIn.await(() -> answered[0]);
        // After the same check-in, the client reports day 0 while the server account records
        // bonus_day 1.
        assertEquals(0, bonus.getServerBonusDay());
        assertEquals(1, server.account(key).get("bonus_day"));
    }

    @Test
    public void aCheckInTheServerDoesNotAnswerReportsAnError() throws Exception {
        // Stopped before the request, so Api, still aimed at this server's port, finds nothing
        // answering and the error callback fires.
        server.stop();
        Object[] outcome = new Object[1];
        Api.getInstance().checkInSession(app, null, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                outcome[0] = response;
            }

            @Override
            public void onError(ANError error) {
                outcome[0] = error;
            }
        });
        StandIn.await(() -> outcome[0] != null);
        assertTrue(outcome[0] instanceof ANError);
    }
}
