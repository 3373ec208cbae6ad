/*
 * Checks the settings screen. Each test starts from cleared singletons and a freshly set-up
 * activity. Taps go through UserScreens.click. Stored values are read with SharedPrefsHelper, and
 * a rebuilt activity shows what it reads back. Alerts are found through the fragment tagged
 * dialog_alert, and links through the intents the activity's shadow recorded.
 */
package com.zalmerio.zero2hero.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.DeviceUtil;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The settings screen: its switches, purchases, ads, the support key and the links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity screen;

    @Before
    public void setUp() throws Exception {
        UserScreens.resetSingletons();
        screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * UserScreens.alert runs the main looper first, so an alert posted by the click exists before
     * its message is read.
     */
    private String alertText() {
        return ((TextView) UserScreens.alert(screen).getDialog().findViewById(R.id.messageText)).getText().toString();
    }

    @Test
    public void theSwitchesKeepTheirSettings() {
        // The two arrays pair by index: switches[i] stores its state under prefs[i].
        int[] switches = {R.id.notifications_switch, R.id.sound_switch, R.id.music_switch, R.id.roulette_switch};
        String[] prefs = {"notifications_enabled", "sounds_enabled", "music_enabled", "roulette_animation_enabled"};
        for (int i = 0; i < switches.length; i++) {
            View toggle = screen.findViewById(switches[i]);
            // Every switch starts on.
            assertTrue(toggle.isSelected());
            UserScreens.click(screen, switches[i]);
            assertFalse(toggle.isSelected());
            // The default passed is true, so false here means false was stored, not that the key
            // is missing.
            assertFalse(prefs[i], SharedPrefsHelper.getBoolean(screen, prefs[i], true));
        }
        // A fresh activity must take its states from what was stored; the roulette switch, turned
        // off above, must stay off.
        screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(screen.findViewById(R.id.roulette_switch).isSelected());
    }

    @Test
    public void restoringPurchasesFindsNothingToRestore() {
        // This test makes no purchase, so restoring must show the message for none found.
        UserScreens.click(screen, R.id.restore_button);
        assertEquals(screen.getString(R.string.alert_message_purchase_restore_none), alertText());
    }

    @Test
    public void theAdsButtonExplainsHowToTurnAdsOff() {
        // The ads row shows by default. Once ads_enabled is stored as false, a rebuilt screen
        // hides it as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ads_root).getVisibility());
        UserScreens.click(screen, R.id.adsButton);
        assertEquals(screen.getString(R.string.alert_message_disable_ads), alertText());

        SharedPrefsHelper.setBoolean(screen, "ads_enabled", false);
        screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ads_root).getVisibility());
    }

    @Test
    public void fiveQuickTapsOnTheSupportKeyShowTheDevice() throws Exception {
        TextView key = screen.findViewById(R.id.support_key_text);
        String before = key.getText().toString();
        for (int i = 0; i < 4; i++) {
            key.performClick();
        }
        // Both the Robolectric clock and real time are moved on, so the fifth tap comes late
        // whichever clock the screen times taps by, and the text must not change.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        Thread.sleep(1100);
        key.performClick();
        assertEquals(before, key.getText().toString());

        // The late tap counts as the first of a new run; four more make five quick taps, which add
        // the device id.
        for (int i = 0; i < 4; i++) {
            key.performClick();
        }
        assertTrue(key.getText().toString().endsWith("DeviceId: " + DeviceUtil.getUniqueDeviceID(screen)));
        // The id must be the same on each call, or the text check above could not match.
        assertEquals(DeviceUtil.getUniqueDeviceID(screen), DeviceUtil.getUniqueDeviceID(screen));
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        // Each link click must record an ACTION_VIEW intent carrying its page's URI.
        UserScreens.click(screen, R.id.terms_button);
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("https://developer.example/terms-of-use/"), terms.getData());
        UserScreens.click(screen, R.id.privacy_button);
        assertEquals(Uri.parse("https://developer.example/privacy-policy/"), shadowOf(screen).getNextStartedActivity().getData());
    }
}
