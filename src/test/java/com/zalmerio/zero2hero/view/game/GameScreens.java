package com.zalmerio.zero2hero.view.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.view.user.UserScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the game screen tests share: a fresh life past its tutorial, and opening a screen. */
public final class GameScreens {
    private GameScreens() {
    }

    /** Begins a life as the new-game screen does, and plays its tutorial through. */
    public static Session newLife(String name) throws Exception {
        UserScreens.resetSingletons();
        Context context = RuntimeEnvironment.getApplication();
        LifeEngine engine = LifeEngine.getSharedEngine(context);
        engine.beginNewSessionWithName(context, name, false, true, true);
        TutorialManager tutorial = TutorialManager.getSharedManager(context);
        for (int i = 0; i < 200 && !tutorial.isFreeGame(); i++) {
            tutorial.finishCurrentStep();
        }
        return engine.getSession();
    }

    /**
     * The game screen's buttons flip in an endless animation. A paused choreographer draws frames
     * only as the test's clock moves, so that loop cannot keep the looper busy for ever.
     */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ShadowChoreographer.setPaused(true);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle(1);
        return controller;
    }

    /** Runs the engine's clock, a day at a time on its own thread, until the month changes. */
    public static void passMonth(LifeEngine engine) throws Exception {
        String month = engine.getSession().getTime().currentMonth();
        for (int day = 0; day < 40 && month.equals(engine.getSession().getTime().currentMonth()); day++) {
            passDay(engine);
        }
        idle(1);
    }

    /** Runs the engine's clock, on its own thread, for a day. */
    public static void passDay(LifeEngine engine) throws Exception {
        Field worker = LifeEngine.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(((Handler) worker.get(engine)).getLooper())
                .idleFor(Duration.ofMillis(GameManager.getSharedManager().getDayLength(context)));
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
