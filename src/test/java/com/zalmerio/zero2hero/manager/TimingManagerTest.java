package com.zalmerio.zero2hero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmerio.zero2hero.manager.inapp.BonusProduct;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.inapp.TimingManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Timed bonuses (ad prizes: 5 minutes) count down each second and end on time; a second one adds its time. */
@RunWith(RobolectricTestRunner.class)
public class TimingManagerTest {

    @Test
    public void bonusesTickEndOnTimeAndAddUp() throws Exception {
        GameStart.resetManagers();
        Application app = RuntimeEnvironment.getApplication();
        PurchaseManager purchases = PurchaseManager.getSharedManager(app);
        List<Long> left = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                left.add(intent.getLongExtra("extra_elixir", -1));
            }
        }, new IntentFilter(TimingManager.ACTION_PURCHASE_TIMER_UPDATE));

        TimingManager.getSharedManager().updateTimingForObject(new BonusProduct("job_stat", 300_000L));
        TimingManager.getSharedManager().updateTimingForObject(new BonusProduct("health_stat happiness_stat", 300_000L));
        TimingManager.getSharedManager().updateTimingForObject(new BonusProduct("health_stat happiness_stat", 300_000L));
        assertEquals(2.0, purchases.bonusValueForStat("job_stat"), 0);
        assertEquals(6.0, purchases.bonusValueForStat("health_stat happiness_stat"), 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long last = left.get(left.size() - 1);
        assertTrue(last > 590_000L && last < 600_000L);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(0, purchases.bonusValueForStat("job_stat"), 0);
        assertEquals(6.0, purchases.bonusValueForStat("health_stat happiness_stat"), 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(0, purchases.bonusValueForStat("health_stat happiness_stat"), 0);
    }
}
