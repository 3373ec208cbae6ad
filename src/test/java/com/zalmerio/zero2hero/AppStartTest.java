package com.zalmerio.zero2hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.DailyBonusManager;
import com.zalmerio.zero2hero.network.StandIn;
import com.zalmerio.zero2hero.view.game.GameActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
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
}
