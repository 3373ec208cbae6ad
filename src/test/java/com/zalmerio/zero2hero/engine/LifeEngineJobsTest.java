/*
 * Drives LifeEngine through EngineTestSupport and checks exact figures from the balance data in
 * res/raw. The figures cover default stats, month-end income and costs, purchase prices and
 * resale, side-job offers and pay, a scheduled random event, the happiness multiplier, goal
 * rewards, game over at zero health, and saving, loading and deleting lives. Most tests clear
 * scheduled events before passing a month so that only the modifiers under test move the stats. A
 * change to the balance data shows up here as a changed number.
 */
package com.zalmerio.zero2hero.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmerio.zero2hero.engine.model.event.Event;
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.status.LifeState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of a life as LifeEngine runs them, with the balance data in res/raw. */
@RunWith(RobolectricTestRunner.class)
public class LifeEngineJobsTest {
    private EngineTestSupport game;

    @Before
    public void setUp() throws Exception {
        game = new EngineTestSupport(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newLifeStartsWithDefaultStatsOnTheFirstDay() {
        // The default session has its own character. newLife then replaces it with Ann's.
        game.engine.startDefaultSession(game.context);
        assertEquals("John Doyle", game.engine.getSession().getCharacter().getName());

        Session session = game.newLife("Ann");
        assertEquals("Ann", session.getCharacter().getName());
        // A new life starts on day "1" at age 18, with 1000 money and 70 health, and a health
        // experience already running.
        assertEquals("1", session.getTime().currentDay());
        assertEquals(1000, game.value("money_stat"), 0);
        assertEquals(70, game.value("health_stat"), 0);
        assertNotNull(game.stat("health_stat").getExperience());
        assertEquals(18, (int) session.getCharacter().age());
    }

    @Test
    public void monthEndPaysIncomeAndChargesCosts() throws Exception {
        Session session = game.newLife("Ann");
        game.apply("job_stat", "job_stat_modifier_1_1");
        game.apply("food_stat", "food_stat_modifier_1");
        game.apply("accommodation_stat", "accommodation_stat_modifier_1");
        session.getEventMap().clear();
        double money = game.value("money_stat");
        // 250 a month is planned for food and accommodation. The job is income, not spend.
        assertEquals(250, session.getCharacter().getPlannedSpend(), 0);

        game.passMonth();

        // One month end adds the job's 400 and takes the 250 of costs.
        assertEquals(money + 400 - 250, game.value("money_stat"), 0);
        assertEquals(70, game.value("health_stat"), 0);
        // With a home, happiness falls only from 70 to 69.
        assertEquals(69, game.value("happiness_stat"), 0);
        // The job counts one completed cycle after a single month end.
        assertEquals(1, game.stat("job_stat").getModifierExperience("job_stat_modifier_1_1").getCurrentCycle());
    }

    @Test
    public void applyingModifiersChecksRequirementsAndChangesStats() {
        game.newLife("Ann");
        // A new life cannot take the clerk job yet, but the first transport is open.
        assertFalse(game.modifier("job_stat", "job_stat_modifier_2_2").isAvailableWithDefaults(game.context));
        assertTrue(game.modifier("transport_stat", "transport_stat_modifier_1").isAvailableWithDefaults(game.context));

        game.apply("transport_stat", "transport_stat_modifier_1");
        // 500 for the bicycle, 300 back for the goal of owning transport
        assertEquals(800, game.value("money_stat"), 0);
        assertEquals(1, game.value("transport_stat"), 0);

        game.apply("health_stat", "health_stat_modifier_1");
        // The first health modifier adds 5 health at once, costs 50, and plans 30 a month.
        assertEquals(75, game.value("health_stat"), 0);
        assertEquals(750, game.value("money_stat"), 0);
        assertEquals(30, game.engine.getSession().getCharacter().getPlannedSpend(), 0);

        // A delta of +10000 on 750 gives 10750 before the car is bought.
        game.stat("money_stat").updateValue(game.context, 10000.0);
        game.apply("transport_stat", "transport_stat_modifier_2");
        // the bicycle is sold for 30% of its 500 when the car is bought
        assertEquals(10750 - 5000 + 150, game.value("money_stat"), 0);
        assertEquals(2, game.value("transport_stat"), 0);
    }

    @Test
    public void sideJobsAreOfferedAndPaidOverTheirMonths() throws Exception {
        Session session = game.newLife("Ann");
        // The offers are recorded as the session's active side jobs, in the same order, which the
        // equality below checks.
        List<SidejobModifier> offers = game.engine.getNextSidejob(game.context);
        List<String> ids = new ArrayList<>();
        for (SidejobModifier offer : offers) ids.add(offer.getIdentifier());
        // without a job or education only the first and third side jobs are open
        assertEquals(2, ids.size());
        assertTrue(ids.contains("sidejob_stat_modifier_1") && ids.contains("sidejob_stat_modifier_3"));
        assertEquals(ids, session.getSettings().getActiveSideJobs());

        game.apply("sidejob_stat", "sidejob_stat_modifier_3");
        game.passMonth();
        // The third side job pays 300 in its first month.
        assertEquals(1000 + 300, game.value("money_stat"), 0);
        // the side job takes 5 health a month, and so does a month without food
        assertEquals(70 - 5 - 5, game.value("health_stat"), 0.0001);
        // After one month of the side job, the casino limit reads 5.
        assertEquals(5, session.casinoLimites(game.context));
        game.passMonth();
        // The side job ends after its second month.
        assertNull(game.stat("sidejob_stat").getExperience());
    }

    @Test
    public void randomEventFiresOnItsDay() throws Exception {
        Session session = game.newLife("Ann");
        game.apply("transport_stat", "transport_stat_modifier_1");
        // a draw for day 1 comes too late for this month: draw again
        for (int i = 0; i < 50 && session.getEventMap().containsKey(1); i++) {
            game.engine.updateStatEvents(game.context, "transport_stat");
        }
        // The first entry of the map is taken and expected to be the transport repair.
        Map.Entry<Integer, Event> scheduled = session.getEventMap().entrySet().iterator().next();
        assertEquals("event_transport_repair", scheduled.getValue().getDescriptionKey());
        double money = game.value("money_stat");

        // From day 1, key-2 days reach the day before the event, e.g. day 9 for an event on day
        // 10. The day after charges the repair's 20.
        game.passDays(scheduled.getKey() - 2);
        assertEquals(money, game.value("money_stat"), 0);
        game.passDays(1);

        assertEquals(money - 20, game.value("money_stat"), 0);
    }

    @Test
    public void happinessMultiplierScalesTheMonthlyChange() throws Exception {
        Session session = game.newLife("Ann");
        game.apply("marital_stat", "marital_stat_modifier_1");
        // Being married sets the multiplier to 1.5.
        assertEquals(1.5, session.happinessMultiplierValue(game.context), 0);
        // Scheduled events are cleared so that only the monthly change is scaled.
        session.getEventMap().clear();

        game.passMonth();

        // without a home the month takes 5 happiness, times 1.5
        assertEquals(70 - 7.5, game.value("happiness_stat"), 0.0001);
    }

    @Test
    public void reachedGoalPaysItsReward() {
        Session session = game.newLife("Ann");
        game.apply("job_stat", "job_stat_modifier_1_1");

        // Applying the first job raises money from 1000 to 1200 through the goal's reward.
        assertEquals(1200, game.value("money_stat"), 0);
        assertTrue(session.getCharacter().getAchievementIdentifiers().contains("goal_first_job"));
        assertEquals("goal_first_job", session.getLastTwoCompletedGoals().get(0).getIdentifier());
    }

    @Test
    public void healthAtZeroEndsTheLifeOnTheGameScreen() {
        game.engine.startDefaultSession(game.context);
        // The game screen is set up on the default session. The check comes after idling the main
        // looper, so whatever the health change posted to the main thread has run.
        Robolectric.buildActivity(GameActivity.class).setup();
        Session session = game.engine.getSession();

        // A delta of -70 takes the default 70 health to zero.
        game.stat("health_stat").updateValue(game.context, -70);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LifeState.GAME_OVER_ILLNESS, session.lifeStateEnum());
    }

    @Test
    public void livesAreSavedListedLoadedAndDeleted() throws Exception {
        Session ann = game.newLife("Ann");
        game.apply("job_stat", "job_stat_modifier_1_1");
        game.passMonth();
        game.engine.saveSession(game.context);
        long annTime = ann.getTime().getTimestamp();
        // Starting Bob's life replaces Ann's session in the engine. Each was saved, so two lives
        // are listed.
        game.newLife("Bob");
        game.engine.saveSession(game.context);
        assertEquals(2, game.engine.allSessions().size());

        // The loaded life keeps its clock, money, job and job income of 400.
        game.engine.loadSessionWithIdentifier(game.context, ann.getIdentifier());
        Session loaded = game.engine.getSession();
        assertEquals("Ann", loaded.getCharacter().getName());
        assertEquals(annTime, (long) loaded.getTime().getTimestamp());
        assertEquals(ann.getStat("money_stat").getValue(game.context), game.value("money_stat"), 0);
        assertEquals("job_stat_modifier_1_1", game.stat("job_stat").getExperience().getIdentifier());
        assertEquals(400, game.stat("job_stat").income(game.context), 0);

        // Deleting Ann leaves Bob as the only saved life.
        game.engine.deleteSessionWithIdentifier(ann.getIdentifier());
        assertEquals(1, game.engine.allSessions().size());
        assertEquals("Bob", game.engine.allSessions().get(0).getCharacter().getName());
    }
}
