package com.zalmerio.zero2hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.DailyBonusManager;
import com.zalmerio.zero2hero.network.StandIn;
import com.zalmerio.zero2hero.view.SplashActivity;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.user.MainActivity;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/** The launcher leads through the splash and the main menu to the game screen of the default life. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherRegistersTheDeviceAndLeadsToTheGameScreenOfTheDefaultLife() throws Exception {
        StandInServer server = StandIn.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity settled = Launch.start(app, null);
            assertEquals(GameActivity.class, settled.getClass());

            // the key the server issued is the app's, and the game screen's check-in counted on it
            String key = AppManager.getSharedManager(app).getToken();
            assertNotNull(server.account(key));
            assertEquals(1, server.account(key).get("bonus_day"));

            // the day's bonus taken, a second check-in that day finds none
            DailyBonusManager bonus = DailyBonusManager.getSharedManager(app);
            bonus.consumeBonus();
            AtomicReference<Boolean> due = new AtomicReference<>();
            bonus.checkin(result -> {
                due.set(result);
                return null;
            });
            StandIn.await(() -> due.get() != null);
            assertFalse(due.get());
            assertEquals(1, server.account(key).get("bonus_day"));
        } finally {
            StandIn.stop(server);
        }
    }

    @Test
    public void theSplashClosesAsItOpensTheMenu() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // back from the menu leaves the app instead of landing on a splash that goes nowhere
        assertTrue(splash.isFinishing());
    }
}
