/*
 * Runs the tutorial through TutorialManager on fresh sessions and checks both the UI and the
 * engine clock. Helpers find the spotlight overlay among a window's decor children and tap the
 * centre of its current target's touch area. Other helpers run the main looper in 16 ms frames and
 * run the engine's worker looper to see whether game time moves. A session started with the
 * training keeps its clock still until the steps are done; one started without it plays free at
 * once.
 */
package com.zalmerio.zero2hero.manager.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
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
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.game.GameScreens;
import com.zalmerio.zero2hero.view.tutorial.TutorialOverlay;
import com.zalmerio.zero2hero.view.user.SettingsActivity;
import com.zalmerio.zero2hero.view.user.UserScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/** The training: a step's overlay over its target, a tap moving it on, and the free game after. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    private Context app;
    private LifeEngine engine;
    private TutorialManager tutorial;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared first, so each test gets its own engine and tutorial manager from
        // the calls below.
        UserScreens.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        engine = LifeEngine.getSharedEngine(app);
        tutorial = TutorialManager.getSharedManager(app);
    }

    /**
     * Matches the class simple name "SpotlightView" among the decor view's direct children. It
     * returns null when no overlay is attached, which the tests use to see that it was removed.
     */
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
        // currentTarget is read by reflection to get the rectangle that accepts touches. Touching
        // its exact centre lands the tap inside it.
        Field current = spotlight.getClass().getDeclaredField("currentTarget");
        current.setAccessible(true);
        Rect area = ((Target) current.get(spotlight)).getTouchActionRect();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a single tap. The looper is idled
        // afterwards so that work posted by the tap runs before the caller checks.
        spotlight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, area.exactCenterX(), area.exactCenterY(), 0));
        spotlight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, area.exactCenterX(), area.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run frame by frame, so that the screens' animations play. */
    private static void frames(int millis) {
        // Each step is about one frame at 60 fps, and millis rounds up to whole frames; for
        // example, 1000 gives 63 steps of 16 ms.
        for (int time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs the engine for a while and tells whether the life's clock moved. */
    private boolean daysPass() throws Exception {
        Session life = engine.getSession();
        long before = life.getTime().getTimestamp();
        engine.resume(app);
        // The engine ticks on its own worker looper, not the main one, so that looper is reached
        // by reflection and advanced 10 seconds.
        Field worker = LifeEngine.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        shadowOf(((Handler) worker.get(engine)).getLooper()).idleFor(Duration.ofSeconds(10));
        return life.getTime().getTimestamp() != before;
    }

    @Test
    public void aLifeWithTrainingShowsItsStepAndATapMovesOnToAFreeGame() throws Exception {
        // The fourth argument is true here and false in the test without training.
        engine.beginNewSessionWithName(app, "Tom", false, true, true);
        assertFalse(tutorial.isFreeGame());
        // A new session with training starts at its first step and is not yet a free game.
        assertEquals("gamescreen_find_job", tutorial.getCurrentStep());

        // The overlay of the step over its target, on a screen of the app.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View target = screen.findViewById(R.id.restore_button);
        boolean[] completed = {false};
        TutorialParameters parameters = new TutorialParameters();
        parameters.setTutorialFocus(new TutorialFocus(target, target));
        // The flag records whether the overlay ran its completion block when its target was
        // tapped.
        parameters.setCompletionBlock(() -> completed[0] = true);
        // the screen keeps its overlay, as TutorialManager has it kept: the overlay's tap listener holds it weakly
        screen.setTutorialOverlay(new TutorialOverlay(screen, screen.rootView, "Find a job", parameters, null,
                tutorial.getStepData(tutorial.getCurrentStep())));
        // Idling lets the overlay attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = spotlight(screen);
        assertNotNull(overlay);

        // The tap must remove the overlay, run the completion block and move the manager to its
        // next step.
        tap(overlay);
        assertNull(spotlight(screen));
        assertTrue(completed[0]);
        assertEquals("modifier_find_job", tutorial.getCurrentStep());

        // The remaining steps are finished without any UI. The cap of 20 makes a sequence that
        // never ends fail the check below instead of looping for ever.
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
        // While a step is pending, the engine runs for 10 seconds yet the life's timestamp stays
        // the same.
        assertFalse(daysPass());
        assertNotEquals(null, tutorial.getCurrentStep());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTrainingRunsOverTheGameAndModifierScreensToAFreeGame() throws Exception {
        engine.beginNewSessionWithName(app, "Tom", false, true, true);
        // EXTRA_NEW_GAME is true here, unlike GameStart.open, which passes false.
        Intent start = new Intent(app, GameActivity.class).putExtra(GameActivity.EXTRA_NEW_GAME, true);
        // The deque mirrors the activity back stack. A started activity is pushed and opened; a
        // finishing one is popped and destroyed, and the one beneath it is resumed.
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(GameScreens.open(GameActivity.class, start));
        frames(3000); // the buttons slide in, then the first step shows
        Set<String> shownOn = new HashSet<>();
        // This allows up to 30 taps. Each round expects an overlay on the top screen, taps it,
        // answers an optional confirmation, then follows any navigation.
        for (int taps = 0; taps < 30 && !tutorial.isFreeGame(); taps++) {
            Activity screen = screens.peek().get();
            View overlay = spotlight(screen);
            assertNotNull(tutorial.getCurrentStep() + " shows on " + screen.getClass().getSimpleName(), overlay);
            shownOn.add(screen.getClass().getSimpleName());
            tap(overlay);
            frames(1000);
            // a job asks for confirmation before it is taken
            DialogFragment confirm = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog_modifier_info");
            // The dialog is clicked only when it is attached and showing, so a dismissed fragment
            // still held by the manager is skipped.
            if (confirm != null && confirm.getDialog() != null && confirm.getDialog().isShowing()) {
                confirm.getDialog().findViewById(R.id.accept_button).performClick();
                frames(1000);
            }
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // handled once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The current top screen is paused before the next one opens, as happens when a
                // new activity comes to the front.
                screens.peek().pause();
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screens.push(GameScreens.open(cls, next));
            } else if (screen.isFinishing()) {
                // The finished screen is torn down completely, and the screen beneath it becomes
                // the top again.
                screens.pop().pause().stop().destroy();
                screens.peek().resume();
            }
            frames(1000);
        }
        assertTrue(tutorial.isFreeGame());
        // The training must have spanned both modifier screens. The set is printed if the check
        // fails.
        assertTrue(shownOn.toString(), shownOn.contains("JobModifierActivity") && shownOn.contains("ModifierActivity"));
        // The confirmed job leaves job_stat with the experience "job_stat_modifier_1_1".
        assertEquals("job_stat_modifier_1_1", engine.getSession().getStat("job_stat").getExperience().getIdentifier());
        assertTrue(daysPass());
    }
}
