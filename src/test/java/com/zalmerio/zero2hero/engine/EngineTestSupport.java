/*
 * Gives each test a LifeEngine built from scratch: the static singleton fields of LifeEngine,
 * Router and PurchaseManager are set to null by reflection, so getSharedEngine creates a new
 * engine. newLife starts a session, steps TutorialManager until free play, drops the events
 * scheduled so far, and resumes the engine. Time moves by idling the Robolectric looper behind the
 * engine's private workerHandler, one day length from GameManager at a time. The constructor must
 * run before newLife, and newLife before the stat helpers, which read the engine's current
 * session.
 */
package com.zalmerio.zero2hero.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;

import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.view.user.UserScreens;

import java.lang.reflect.Field;
import java.time.Duration;

/** A fresh engine per test, a life past its tutorial, and the engine's clock run day by day. */
final class EngineTestSupport {
    final Context context;
    final LifeEngine engine;

    EngineTestSupport(Context context) throws Exception {
        // singletons still hold the engine, screen and receiver of the test before
        UserScreens.stopEarlierEngine();
        clear(LifeEngine.class, "sharedEngine");
        clear(Router.class, "sharedRouter");
        clear(PurchaseManager.class, "sharedManager");
        this.context = context;
        this.engine = LifeEngine.getSharedEngine(context);
    }

    /**
     * Sets a static field to null. If the field is renamed, getDeclaredField throws
     * NoSuchFieldException and the test fails in setup.
     */
    private static void clear(Class<?> owner, String field) throws Exception {
        Field shared = owner.getDeclaredField(field);
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /** Begins a life, plays the tutorial through and starts the clock. */
    Session newLife(String name) {
        engine.beginNewSessionWithName(context, name, false, true, true);
        TutorialManager tutorial = TutorialManager.getSharedManager(context);
        // Capped at 200 steps, so a tutorial that never reaches free play cannot loop for ever.
        // The test then goes on with whatever state was reached.
        for (int i = 0; i < 200 && !tutorial.isFreeGame(); i++) {
            tutorial.finishCurrentStep();
        }
        // Drops the events the new life has scheduled, so no random event changes the stats that
        // tests compare exactly.
        engine.getSession().getEventMap().clear();
        engine.resume(context);
        return engine.getSession();
    }

    Modifier modifier(String stat, String id) {
        return engine.getModifierWithIdentifier(id, stat);
    }

    void apply(String stat, String id) {
        engine.applyStatModifier(context, modifier(stat, id), true);
    }

    Stat stat(String id) {
        return engine.getSession().getStat(id);
    }

    double value(String id) {
        return stat(id).getValue(context);
    }

    void passDays(int days) throws Exception {
        // The worker handler is private to LifeEngine and is read by reflection. Its looper is the
        // one the engine's clock runs on.
        Field worker = LifeEngine.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        Handler handler = (Handler) worker.get(engine);
        long dayLength = GameManager.getSharedManager().getDayLength(context);
        for (int i = 0; i < days; i++) {
            // Each pass runs the worker tasks due within one day length; passDays(3) idles three
            // times.
            shadowOf(handler.getLooper()).idleFor(Duration.ofMillis(dayLength));
        }
    }

    /** Runs the clock until the month changes, and returns the days that took. */
    int passMonth() throws Exception {
        // Compares month strings, so it stops on the first day of a new month. The cap of 40 days
        // ends a run whose month never changes; a return of 40 shows that happened.
        String month = engine.getSession().getTime().currentMonth();
        int days = 0;
        while (month.equals(engine.getSession().getTime().currentMonth()) && days < 40) {
            passDays(1);
            days++;
        }
        return days;
    }
}
