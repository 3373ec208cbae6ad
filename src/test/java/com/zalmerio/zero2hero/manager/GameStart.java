package com.zalmerio.zero2hero.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalmerio.heathergladeanalytics.HGAnalytics;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.manager.inapp.TimingManager;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.game.GameScreens;
import com.zalmerio.zero2hero.view.user.UserScreens;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** A fresh life past its tutorial on the game screen, with the ad SDK started as the splash starts it. */
public final class GameStart {

    private GameStart() {
    }

    /** The app's singletons outlive a test; these managers are made anew for each. */
    public static void resetManagers() throws Exception {
        UserScreens.resetSingletons();
        for (Class<?> owner : new Class<?>[]{TimingManager.class, AppConfigurator.class,
                AddonsPacksManager.class, BoosterPacksManager.class}) {
            Field field = owner.getDeclaredField(owner == AppConfigurator.class ? "instance" : "sharedManager");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field analytics = HGAnalytics.class.getDeclaredField("isInitialized");
        analytics.setAccessible(true);
        analytics.set(HGAnalytics.getInstance(), false);
    }

    public static GameActivity open() throws Exception {
        resetManagers();
        GameScreens.newLife("Ann");
        Context app = RuntimeEnvironment.getApplication();
        // the game screen's buttons flip for ever: frames are drawn only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(app, GameActivity.class).putExtra(GameActivity.EXTRA_NEW_GAME, false);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        ((ZTHApplication) game.getApplication()).startInitialize(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the player closes what the screen shows on arrival (the Facebook sign-up offer)
        for (Fragment fragment : game.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
        settle();
        return game;
    }

    /** Lets the main looper run what the app and its stand-ins post, as time goes by between two taps. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
