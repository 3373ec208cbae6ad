/*
 * Feeds BonusProduct timers straight to the TimingManager singleton. Their effect is read in two
 * ways: through PurchaseManager.bonusValueForStat, and through ACTION_PURCHASE_TIMER_UPDATE local
 * broadcasts, whose "extra_elixir" long is collected into a list. End times are wall-clock, so the
 * test sleeps real time before letting the looper tick.
 */
package com.zalmerio.zero2hero.manager;

import static org.junit.Assert.assertEquals;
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

/** Timed bonuses count down each second and end on time; a second one of the same kind adds its time. */
@RunWith(RobolectricTestRunner.class)
public class TimingManagerTest {

    @Test
    public void bonusesTickEndOnTimeAndAddUp() throws Exception {
        GameStart.resetManagers();
        Application app = RuntimeEnvironment.getApplication();
        PurchaseManager purchases = PurchaseManager.getSharedManager(app);
        List<Long> left = new ArrayList<>();
        // Each timer update broadcast appends its remaining milliseconds, or -1 when the extra is
        // missing.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                left.add(intent.getLongExtra("extra_elixir", -1));
            }
        }, new IntentFilter(TimingManager.ACTION_PURCHASE_TIMER_UPDATE));

        TimingManager.getSharedManager().updateTimingForObject(new BonusProduct("job_stat", 3_000L));
        TimingManager.getSharedManager().updateTimingForObject(new BonusProduct("health_stat happiness_stat", 4_000L));
        // This is the same identifier a second time, so its 4_000 ms adds to the first and the
        // pair runs 8_000 ms in total.
        TimingManager.getSharedManager().updateTimingForObject(new BonusProduct("health_stat happiness_stat", 4_000L));
        assertEquals(2.0, purchases.bonusValueForStat("job_stat"), 0);
        assertEquals(6.0, purchases.bonusValueForStat("health_stat happiness_stat"), 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of ticks the last broadcast shows 7_000, which is the stacked 8_000 ms
        // less one second. job_stat would be at 2_000.
        assertEquals(Long.valueOf(7_000L), left.get(left.size() - 1));

        // the end is kept as a wall-clock time
        Thread.sleep(3_200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, purchases.bonusValueForStat("job_stat"), 0);
        assertEquals(6.0, purchases.bonusValueForStat("health_stat happiness_stat"), 0);

        // The two sleeps add up to 3.2 s plus 5 s, which is 8.2 s of real time and past the 8 s of
        // the stacked timer.
        Thread.sleep(5_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, purchases.bonusValueForStat("health_stat happiness_stat"), 0);
    }
}
