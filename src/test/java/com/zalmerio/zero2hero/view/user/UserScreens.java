package com.zalmerio.zero2hero.view.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.social.GameCenterManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.view.game.GameScreens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** What the screen tests share: fresh app singletons, saved lives, and the alert's buttons. */
public final class UserScreens {
    private UserScreens() {
    }

    /** Drops the singletons an earlier test left with its own application. */
    public static void resetSingletons() throws Exception {
        stopEarlierEngine();
        for (Object[] f : new Object[][]{
                {LifeEngine.class, "sharedEngine"}, {TutorialManager.class, "sharedManager"},
                {AudioManager.class, "instance"}, {GameCenterManager.class, "sharedManager"},
                {PurchaseManager.class, "sharedManager"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife turns every click listener off until the main looper runs again; a looper of
        // an earlier test never does.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /**
     * Pauses the engine an earlier test left and waits out a day its thread may still be running:
     * that day reaches for the shared engine, and would make a second one beside the next test's.
     */
    public static void stopEarlierEngine() throws Exception {
        Field shared = LifeEngine.class.getDeclaredField("sharedEngine");
        shared.setAccessible(true);
        LifeEngine earlier = (LifeEngine) shared.get(null);
        if (earlier == null) {
            return;
        }
        earlier.pause();
        Field worker = LifeEngine.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        shadowOf(((Handler) worker.get(earlier)).getLooper()).idle();
    }

    /** Taps the view and lets the main looper run, as between two taps of a user. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches the view's centre through its window once a frame has drawn the screen, and lets a
     * second go by from the frame that runs the click, as a user's next tap would.
     */
    public static void tap(View view) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(ShadowChoreographer.getFrameDelay());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        looper.idleFor(ShadowChoreographer.getFrameDelay());
        GameScreens.idle(1);
    }

    /** Begins a life (without training) and stores it, as the game does when it saves. */
    public static Session saveLife(String name) {
        Context app = RuntimeEnvironment.getApplication();
        LifeEngine engine = LifeEngine.getSharedEngine(app);
        engine.beginNewSessionWithName(app, name, false, false, true);
        engine.saveSession(app);
        return engine.getSession();
    }

    public static DialogFragment alert(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_alert");
    }

    public static void tapAlert(Activity activity, boolean accept) {
        DialogFragment alert = alert(activity);
        alert.getDialog().findViewById(accept ? R.id.acceptButton : R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
