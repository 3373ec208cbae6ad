/*
 * Schedules reminders through NotificationsManager and inspects them with Robolectric's alarm and
 * notification shadows. No alarm really fires. Each test takes the Intent saved in a scheduled
 * alarm's PendingIntent and passes it to NotificationsServiceReceiver.onReceive by hand. It then
 * reads the posted notification by its request code and unpacks the notification's content intent.
 */
package com.zalmerio.zero2hero.manager.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.SplashActivity;
import com.zalmerio.zero2hero.view.user.UserScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders: set as alarms while the setting allows, shown when they fire, and their tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        UserScreens.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // POST_NOTIFICATIONS is a runtime permission on recent Android, and granting it lets
        // notifications be posted in these tests.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void aReminderIsSetThenShownAndItsTapOpensTheApp() throws Exception {
        NotificationsManager.Companion.getInstance().scheduleDailyBonusNotification(app, 60_000L);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // RTC_WAKEUP means the alarm is set against wall-clock time and wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // The alarm fires.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new NotificationsServiceReceiver().onReceive(app, fired);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with MEGABONUS_REQUEST_CODE as its id, which is why it can be
        // fetched by that code.
        Notification shown = shadowOf(manager).getNotification(NotificationsManager.MEGABONUS_REQUEST_CODE);
        assertTrue(shown != null);

        // The player taps it: the tap itself starts the app, as Android 12 and later ask.
        assertTrue(shadowOf(shown.contentIntent).isActivityIntent());
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The deep link extra tells the opened app which in-game place to show.
        assertEquals("zth://game/megabonus", opened.getStringExtra("deep_link"));
    }

    @Test
    public void eachShownReminderKeepsItsOwnTap() throws Exception {
        // Two reminders of different kinds are scheduled, and the loop below fires every scheduled
        // alarm by hand.
        NotificationsManager.Companion.getInstance().scheduleDailyBonusNotification(app, 60_000L);
        NotificationsManager.Companion.getInstance().scheduleFreeChipsNotification(app, 120L);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            new NotificationsServiceReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification chips = shadowOf(manager).getNotification(NotificationsManager.FREECHIPS_REQUEST_CODE);
        Notification bonus = shadowOf(manager).getNotification(NotificationsManager.MEGABONUS_REQUEST_CODE);

        // Each notification carries its own extras: the chips tap has a "type" and no deep link,
        // while the bonus tap keeps its deep link.
        assertEquals("casino2FreeChip", shadowOf(chips.contentIntent).getSavedIntent().getStringExtra("type"));
        assertNull(shadowOf(chips.contentIntent).getSavedIntent().getStringExtra("deep_link"));
        assertEquals("zth://game/megabonus", shadowOf(bonus.contentIntent).getSavedIntent().getStringExtra("deep_link"));
    }

    @Test
    public void withNotificationsOffNoReminderIsSet() {
        // The preference is turned off before scheduling, so neither schedule call may reach the
        // AlarmManager.
        SharedPrefsHelper.setBoolean(app, "notifications_enabled", false);
        NotificationsManager.Companion.getInstance().scheduleDailyBonusNotification(app, 60_000L);
        NotificationsManager.Companion.getInstance().scheduleFreeChipsNotification(app, 60L);
        // A null next alarm means no alarm at all was scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
