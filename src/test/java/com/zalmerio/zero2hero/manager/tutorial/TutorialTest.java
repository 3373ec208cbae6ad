package com.zalmerio.zero2hero.manager.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.takusemba.spotlight.target.Target;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.tutorial.TutorialOverlay;
import com.zalmerio.zero2hero.view.user.SettingsActivity;
import com.zalmerio.zero2hero.view.user.UserScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The training: a step's overlay over its target, a tap moving it on, and the free game after. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    private Context app;
    private LifeEngine engine;
    private TutorialManager tutorial;

    @Before
    public void setUp() throws Exception {
        UserScreens.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        engine = LifeEngine.getSharedEngine(app);
        tutorial = TutorialManager.getSharedManager(app);
    }

    private static View spotlight(android.app.Activity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getSimpleName().equals("SpotlightView")) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(View spotlight) throws Exception {
        Field current = spotlight.getClass().getDeclaredField("currentTarget");
        current.setAccessible(true);
        Rect area = ((Target) current.get(spotlight)).getTouchActionRect();
        long now = SystemClock.uptimeMillis();
        spotlight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, area.exactCenterX(), area.exactCenterY(), 0));
        spotlight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, area.exactCenterX(), area.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the engine for a while and tells whether the life's clock moved. */
    private boolean daysPass() throws Exception {
        Session life = engine.getSession();
        long before = life.getTime().getTimestamp();
        engine.resume(app);
        Field worker = LifeEngine.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        shadowOf(((Handler) worker.get(engine)).getLooper()).idleFor(Duration.ofSeconds(10));
        return life.getTime().getTimestamp() != before;
    }

    @Test
    public void aLifeWithTrainingShowsItsStepAndATapMovesOnToAFreeGame() throws Exception {
        engine.beginNewSessionWithName(app, "Tom", false, true, true);
        assertFalse(tutorial.isFreeGame());
        assertEquals("gamescreen_find_job", tutorial.getCurrentStep());

        // The overlay of the step over its target, on a screen of the app.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View target = screen.findViewById(R.id.restore_button);
        boolean[] completed = {false};
        TutorialParameters parameters = new TutorialParameters();
        parameters.setTutorialFocus(new TutorialFocus(target, target));
        parameters.setCompletionBlock(() -> completed[0] = true);
        new TutorialOverlay(screen, screen.rootView, "Find a job", parameters, null,
                tutorial.getStepData(tutorial.getCurrentStep()));
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = spotlight(screen);
        assertNotNull(overlay);

        tap(overlay);
        assertNull(spotlight(screen));
        assertTrue(completed[0]);
        assertEquals("modifier_find_job", tutorial.getCurrentStep());

        for (int taps = 0; !tutorial.isFreeGame() && taps < 20; taps++) {
            tutorial.finishCurrentStep();
        }
        assertTrue(tutorial.isFreeGame());
        assertTrue(tutorial.isSequenceCompleted("start"));
        assertTrue(daysPass());
    }

    @Test
    public void aLifeWithoutTrainingStartsFree() throws Exception {
        engine.beginNewSessionWithName(app, "Sam", false, false, true);
        assertTrue(tutorial.isFreeGame());
        assertNull(tutorial.getCurrentStep());
        assertTrue(daysPass());
    }

    @Test
    public void theClockWaitsWhileTheTrainingRuns() throws Exception {
        engine.beginNewSessionWithName(app, "Tom", false, true, true);
        assertFalse(daysPass());
        assertNotEquals(null, tutorial.getCurrentStep());
    }
}
