/*
 * Each test gets a fresh engine from EngineTestSupport, begins a life named Ann, applies modifiers
 * by identifier from the balance data, and runs the engine's clock month by month before checking
 * stats, experiences and availability. The rules covered are: job requirements counted in
 * completed months, loss of a job after three failing months, an unpaid month dropping the dearest
 * modifier, a health warning queued on the shared Router, a course ending after its cycles, and
 * ExpressionParser reading bracketed stat placeholders. Router's queue is private, so it is read
 * by reflection.
 */
package com.zalmerio.zero2hero.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.manager.router.Warning;
import com.zalmerio.zero2hero.manager.router.WarningType;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: requirements, month accounting and expressions. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    /**
     * Rebuilt by setUp before each test, so no engine, router or purchase state leaks from one
     * test into the next.
     */
    private EngineTestSupport game;

    @Before
    public void setUp() throws Exception {
        game = new EngineTestSupport(RuntimeEnvironment.getApplication());
    }

    @Test
    public void betterJobNeedsCyclesLivingConditionsAndMoney() throws Exception {
        game.newLife("Ann");
        // The clerk job is only fetched here, not applied. Its availability is checked as the
        // months pass.
        Modifier clerk = game.modifier("job_stat", "job_stat_modifier_2_2");
        game.apply("job_stat", "job_stat_modifier_1_1");
        game.apply("food_stat", "food_stat_modifier_1");
        game.apply("clothes_stat", "clothes_stat_modifier_1");
        // Two month ends with the first job, food and clothes in place still leave the clerk job
        // closed. The third, just below, opens it, so the requirement counts three completed
        // months.
        game.passMonth();
        game.passMonth();
        assertFalse(clerk.isAvailableWithDefaults(game.context));

        game.passMonth();
        assertTrue(clerk.isAvailableWithDefaults(game.context));

        // updateValue adds a delta: subtracting the current value and adding 100 leaves exactly
        // 100, e.g. 1000 becomes 100.
        game.stat("money_stat").updateValue(game.context, -game.value("money_stat") + 100);
        // money counts when a job is chosen, not while it is held
        assertFalse(clerk.isAvailableWithDefaults(game.context));
        assertTrue(clerk.isAvailable(game.context));
    }

    @Test
    public void jobIsLostOnTheThirdMonthItsRequirementsFail() throws Exception {
        game.newLife("Ann");
        game.apply("job_stat", "job_stat_modifier_1_1");
        game.apply("food_stat", "food_stat_modifier_1");
        game.apply("clothes_stat", "clothes_stat_modifier_1");
        game.passMonth();
        game.passMonth();
        game.passMonth();
        game.apply("job_stat", "job_stat_modifier_2_2");
        // The months with the first job opened the clerk job. Stopping food then makes the clerk's
        // requirements fail from the next month end.
        game.stat("food_stat").stopModification(game.context);

        game.passMonth();
        game.passMonth();
        // Two failing month ends still leave the job held.
        assertNotNull(game.stat("job_stat").getExperience());
        game.passMonth();

        // The third failing month takes the job, and the clothes modifier is gone by then as well.
        assertNull(game.stat("job_stat").getExperience());
        assertNull(game.stat("clothes_stat").getExperience());
    }

    @Test
    public void unpaidMonthStopsTheDearestModifiersFirst() throws Exception {
        Session session = game.newLife("Ann");
        game.apply("food_stat", "food_stat_modifier_2");
        game.apply("clothes_stat", "clothes_stat_modifier_1");
        game.apply("education_stat", "education_stat_modifier_1");
        // 550 a month in all: 300 for this food tier, and 250 for clothes and education together.
        assertEquals(550, session.getCharacter().getPlannedSpend(), 0);
        // 400 is less than the 550 planned, and with no job there is no income to cover the gap.
        game.stat("money_stat").updateValue(game.context, -game.value("money_stat") + 400);

        game.passMonth();

        // 400 covers education and clothes once the 300 a month food stops
        assertNull(game.stat("food_stat").getExperience());
        assertNotNull(game.stat("education_stat").getExperience());
        assertNotNull(game.stat("clothes_stat").getExperience());
        // 150 is left: 400 minus the 250 of the two modifiers that stayed.
        assertEquals(400 - 200 - 50, game.value("money_stat"), 0);
    }

    @Test
    public void healthFallingBelowFiftyIsWarned() throws Exception {
        game.newLife("Ann");
        // A delta of -18 takes the default 70 down to 52.
        game.stat("health_stat").updateValue(game.context, -18.0);

        game.passMonth();

        // a month without food takes 5: 52 falls to 47
        assertEquals(47, game.value("health_stat"), 0);
        // Router keeps its queue in the private field warnings. Any health-type entry passes; the
        // order and count of warnings are not checked.
        Field queue = Router.class.getDeclaredField("warnings");
        queue.setAccessible(true);
        boolean warned = false;
        for (Object warning : (List<?>) queue.get(Router.getSharedRouter())) {
            warned |= ((Warning) warning).getWarningType() == WarningType.WarningTypeHealth;
        }
        assertTrue(warned);
    }

    @Test
    public void courseEndsAfterItsCyclesAndCountsAsEducation() throws Exception {
        game.newLife("Ann");
        game.apply("food_stat", "food_stat_modifier_1");
        game.apply("education_stat", "education_stat_modifier_1");
        // The course has not raised education yet when it starts.
        assertEquals(0, game.value("education_stat"), 0);

        game.passMonth();
        game.passMonth();
        game.passMonth();

        // After three month ends the course's experience is gone, education counts 1, and the
        // graduate goal is recorded.
        assertNull(game.stat("education_stat").getExperience());
        assertEquals(1, game.value("education_stat"), 0);
        assertTrue(game.engine.getSession().getCharacter().getAchievementIdentifiers().contains("goal_graduate"));
    }

    @Test
    public void expressionsReadStatsInPlace() {
        game.newLife("Ann");
        game.apply("job_stat", "job_stat_modifier_1_1");

        // With the first job applied, money is 1200 (1000 plus the first-job goal's reward), so
        // the AND holds. Food was never applied, so both sides of the OR fail.
        assertTrue(ExpressionParser.parseBoolValue(game.context, "[job_stat.value] >= 1 AND [money_stat.value] > 1000"));
        assertFalse(ExpressionParser.parseBoolValue(game.context, "[job_stat.value] >= 2 OR [food_stat.value] >= 1"));
        // The first job's income is 400, so the expression gives 800.
        assertEquals(800, ExpressionParser.parseDoubleValue(game.context, "[job_stat.income] * 2"), 0);
        assertTrue(ExpressionParser.parseBoolValue(game.context, "[job_stat.mId] == 'job_stat_modifier_1_1'"));
        assertFalse(ExpressionParser.parseBoolValue(game.context, "[job_stat.mId] == 'job_stat_modifier_2_2'"));
    }

    @Test
    public void expressionsKeepFunctionNamesWhole() {
        game.newLife("Ann");
        game.apply("job_stat", "job_stat_modifier_1_1");

        // FLOOR(400 / 3) = FLOOR(133.33…) = 133. The check is that FLOOR is evaluated as one
        // function name.
        assertEquals(133, ExpressionParser.parseDoubleValue(game.context, "FLOOR([job_stat.income] / 3)"), 0);
    }

    @Test
    public void idComparedBesideAnotherPlaceholderIsResolved() throws Exception {
        game.newLife("Ann");
        game.apply("job_stat", "job_stat_modifier_1_1");

        // run aside, so that a parse that never ends fails the test instead of hanging it
        FutureTask<Boolean> parse = new FutureTask<>(() -> ExpressionParser.parseBoolValue(game.context,
                "[job_stat.mId] == 'job_stat_modifier_2_2' OR [job_stat.emId] == 'job_stat_modifier_1_1'"));
        // A daemon thread, so a parse that never returns does not keep the JVM alive after the
        // test.
        Thread thread = new Thread(parse);
        thread.setDaemon(true);
        thread.start();
        // get throws TimeoutException after 10 seconds, failing the test. The whole OR is expected
        // false: the mId side fails as in the test above, and the emId side does not match either.
        assertFalse(parse.get(10, TimeUnit.SECONDS));
    }
}
