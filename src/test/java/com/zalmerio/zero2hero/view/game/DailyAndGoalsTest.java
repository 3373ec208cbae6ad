package com.zalmerio.zero2hero.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.engine.session.SessionSettings;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.DailyBonusManager;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.GameStart;
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestsManager;
import com.zalmerio.zero2hero.network.Api;
import com.zalmerio.zero2hero.network.StandIn;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.game.goals.GoalsAndCalendarActivity;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.StandInServer;

/** The daily bonus, the daily quests and the goals and calendar screen, each from the game screen. */
@RunWith(RobolectricTestRunner.class)
public class DailyAndGoalsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private GameActivity openGame() {
        Intent intent = new Intent(app, GameActivity.class).putExtra(GameActivity.EXTRA_NEW_GAME, false);
        return GameScreens.open(GameActivity.class, intent).get();
    }

    /** The dialog showing under tag, or null. */
    private static DialogFragment dialog(GameActivity game, String tag) {
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog;
    }

    /** The list's row at position, as the list binds it when it scrolls there. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Waits as time goes by: the screen's check-in and the app's timers run on threads of their own. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        StandIn.await(() -> {
            GameScreens.idle(1);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void dailyBonusShowsTheDaysPaysTodaysRewardAndRefusesASecondTakeThatDay() throws Exception {
        StandInServer server = StandIn.start();
        try {
            Api.getInstance().registerDevice(app, Api.wrapParameters(app, new HashMap<>()));
            StandIn.await(() -> AppManager.getSharedManager(app).getToken() != null);
            Session session = GameScreens.newLife("Ann");
            GameActivity game = openGame();

            // The game screen's check-in finds the day's bonus on the server and opens the dialog.
            until(() -> dialog(game, "dialog_daily_bonus") != null);
            View view = dialog(game, "dialog_daily_bonus").getView();
            RecyclerView days = view.findViewById(R.id.recyclerView);
            assertEquals(15, days.getAdapter().getItemCount());
            View today = row(days, 0);
            assertEquals("Day 1", text(today, R.id.title));
            assertTrue(text(today, R.id.price).endsWith(" 1K"));

            double money = session.getStat("money_stat").getValue(game);
            view.findViewById(R.id.acceptButton).performClick();
            GameScreens.idle(1);
            assertEquals(money + 1000, session.getStat("money_stat").getValue(game), 0.001);
            assertNull(dialog(game, "dialog_daily_bonus"));

            // Taken again the same day: the dialog counts down to tomorrow and the server has no bonus.
            StandIn.await(() -> DailyBonusManager.getSharedManager(app).getRemainingTime() > 0);
            game.findViewById(R.id.daily_bonus_view).performClick();
            GameScreens.idle(1);
            View again = dialog(game, "dialog_daily_bonus").getView();
            assertFalse(again.findViewById(R.id.acceptButton).isEnabled());
            again.findViewById(R.id.acceptButton).performClick();
            until(() -> dialog(game, "dialog_daily_bonus") == null);
            assertEquals(money + 1000, session.getStat("money_stat").getValue(game), 0.001);

            // The next day the game screen's check-in finds day 2 due, and taking it pays 2000.
            dayPasses(server);
            GameActivity later = openGame();
            until(() -> dialog(later, "dialog_daily_bonus") != null);
            dialog(later, "dialog_daily_bonus").getView().findViewById(R.id.acceptButton).performClick();
            GameScreens.idle(1);
            assertEquals(money + 3000, session.getStat("money_stat").getValue(later), 0.001);
        } finally {
            StandIn.stop(server);
        }
    }

    /** A day passes for the server's streak and for the app's countdown to it. */
    private void dayPasses(StandInServer server) throws Exception {
        Field accounts = StandInServer.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        for (Object account : ((Map<?, ?>) accounts.get(server)).values()) {
            Field last = account.getClass().getDeclaredField("lastBonusTime");
            last.setAccessible(true);
            last.setLong(account, last.getLong(account) - TimeUnit.DAYS.toMillis(1));
        }
        DailyBonusManager.getSharedManager(app).setInitialRemainingTime(0);
    }

    /** The Christmas event on; in this version GameManager always answers that it is off. */
    @Implements(GameManager.class)
    public static class ChristmasOn {
        @Implementation
        protected boolean isChristmasEventEnabled() {
            return true;
        }
    }

    /** The list's row at position, laid out as the dialog shows it. */
    private static View shownRow(RecyclerView list, int position) {
        View root = list.getRootView();
        // twice: the progress bar is drawn in a step posted after the row is laid out
        for (int pass = 0; pass < 2; pass++) {
            GameScreens.idle(1);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // The status bar's calendar opens the calendar and goals screen.
    private static GoalsAndCalendarActivity openCalendar(GameActivity game) {
        game.findViewById(R.id.calendar_view).performClick();
        return GameScreens.open(GoalsAndCalendarActivity.class, shadowOf(game).getNextStartedActivity()).get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = ChristmasOn.class, instrumentedPackages = "com.zalmerio.zero2hero.manager.GameManager")
    public void dailyQuestsShowTheirProgressAndADoneQuestPaysItsReward() throws Exception {
        GameActivity game = GameStart.open();
        View button = game.findViewById(R.id.christmasQuestButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        GameScreens.idle(1);
        RecyclerView list = dialog(game, "dialog_daily_quest").getView().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // "Start the game 2 times": starts are counted once the tutorial is over.
        View launches = shownRow(list, 1);
        assertEquals("Start the game 2 times", text(launches, R.id.text));
        assertEquals("0 / 2", text(launches, R.id.progress_text));
        assertTrue(launches.findViewById(R.id.button).isClickable());

        // Two starts, as the sessions screen loads the saved life.
        dialog(game, "dialog_daily_quest").getView().findViewById(R.id.close_button).performClick();
        LifeEngine engine = LifeEngine.getSharedEngine(game);
        for (int start = 0; start < 2; start++) {
            engine.saveSession(game);
            engine.loadSessionWithIdentifier(game, engine.getSession().getIdentifier());
        }
        Session session = engine.getSession();
        // Quests are checked as the life goes on: here the player takes a job.
        engine.applyStatModifier(game, engine.getModifierWithIdentifier("job_stat_modifier_1_1", "job_stat"), true);
        double money = session.getStat("money_stat").getValue(game);
        button.performClick();
        GameScreens.idle(1);
        list = dialog(game, "dialog_daily_quest").getView().findViewById(R.id.recyclerView);
        launches = shownRow(list, 1);
        assertTrue(launches.findViewById(R.id.button).isClickable());
        launches.findViewById(R.id.button).performClick();
        assertEquals(money + 500, session.getStat("money_stat").getValue(game), 0.001);
        assertEquals(View.VISIBLE, shownRow(list, 1).findViewById(R.id.button_checkmark).getVisibility());

        // "Watch 3 videos": each rewarded ad counts.
        dialog(game, "dialog_daily_quest").getView().findViewById(R.id.close_button).performClick();
        game.findViewById(R.id.ads_button).performClick();
        GameScreens.idle(1);
        button.performClick();
        GameScreens.idle(1);
        list = dialog(game, "dialog_daily_quest").getView().findViewById(R.id.recyclerView);
        assertEquals("1 / 3", text(shownRow(list, 2), R.id.progress_text));
    }

    @Test
    @Config(shadows = ChristmasOn.class, instrumentedPackages = "com.zalmerio.zero2hero.manager.GameManager")
    public void dailyQuestsStartOverWhenTheirTwelveHoursEnd() throws Exception {
        GameActivity game = GameStart.open();
        LifeEngine engine = LifeEngine.getSharedEngine(game);
        engine.saveSession(game);
        engine.loadSessionWithIdentifier(game, engine.getSession().getIdentifier());
        game.findViewById(R.id.christmasQuestButton).performClick();
        GameScreens.idle(1);
        RecyclerView list = dialog(game, "dialog_daily_quest").getView().findViewById(R.id.recyclerView);
        assertEquals("1 / 2", text(shownRow(list, 1), R.id.progress_text));

        for (SessionSettings.TimingObject timer : engine.getSession().getSettings().getTimingObjects()) {
            if (timer.id.equals(DailyQuestsManager.Companion.getTimeTrackerKey())) {
                timer.milliseconds = System.currentTimeMillis();  // its twelve hours are over
            }
        }
        // The app's timers tick on their own thread: wait for the next twelve hours to begin.
        String key = DailyQuestsManager.Companion.getTimeTrackerKey();
        until(() -> engine.getSession().getSettings().getTimingObjects().stream()
                .anyMatch(timer -> timer.id.equals(key) && !timer.isEneded()));
        assertEquals("0 / 2", text(shownRow(list, 1), R.id.progress_text));
    }

    @Test
    public void statusBarOpensTheCalendarOfMonthsAndYearsWithTheLifesMajorEvents() throws Exception {
        Session session = GameScreens.newLife("Ann");
        GameActivity game = openGame();
        LifeEngine engine = LifeEngine.getSharedEngine(game);
        engine.applyStatModifier(game, engine.getModifierWithIdentifier("job_stat_modifier_1_1", "job_stat"), true);
        GoalsAndCalendarActivity screen = openCalendar(game);

        // Calendar, goals and dreams tabs: only the calendar has a page, the others say "soon".
        LinearLayout tabs = (LinearLayout) ((ViewGroup) screen.findViewById(R.id.tab_bar)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.soon_image).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.soon_image).getVisibility());

        // Six years of month cards from this month on, with a year card before each January.
        RecyclerView months = screen.findViewById(R.id.months_recycle_view);
        RecyclerView years = screen.findViewById(R.id.years_recycle_view);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(session.getTime().getTimestamp());
        int januaries = now.get(Calendar.MONTH) == Calendar.JANUARY ? 5 : 6;
        assertEquals(72 + januaries, months.getAdapter().getItemCount());
        assertEquals(1 + januaries, years.getAdapter().getItemCount());
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(row(years, 0), R.id.title));
        View previous = screen.findViewById(R.id.previous_year_button);
        assertFalse(previous.isEnabled());
        screen.findViewById(R.id.next_year_button).performClick();
        assertTrue(previous.isEnabled());

        // The major events: the next job after enough months of work, and the birthday.
        RecyclerView events = screen.findViewById(R.id.events_recycle_view);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < events.getAdapter().getItemCount(); i++) {
            View event = row(events, i);
            if (event.findViewById(R.id.description) != null) {
                shown.append(text(event, R.id.title)).append(": ").append(text(event, R.id.description)).append('\n');
            }
        }
        String nextJob = ResourceHelper.getLocalizedString(game, engine.findNextJobModifier(game).getIdentifier());
        assertTrue(shown.toString(), shown.toString().contains(nextJob + ": Experience for the next job"));
        assertTrue(shown.toString(), shown.toString().contains("Birthday: You turn a year older"));
    }

    @Test
    public void calendarMonthsShowTheHappinessTheLifeIsHeadingFor() throws Exception {
        Session session = GameScreens.newLife("Ann");
        GameActivity game = openGame();
        LifeEngine engine = LifeEngine.getSharedEngine(game);
        // well fed without a home: health goes up each month while happiness goes down
        engine.applyStatModifier(game, engine.getModifierWithIdentifier("food_stat_modifier_2", "food_stat"), true);
        double multiplier = session.happinessMultiplierValue(game);
        double happiness = session.getStat("happiness_stat").getExperience().getValue(game) * (multiplier == 0 ? 1 : multiplier);
        assertNotEquals(session.getStat("health_stat").getExperience().getValue(game), happiness, 0.001);

        GoalsAndCalendarActivity screen = openCalendar(game);
        RecyclerView months = screen.findViewById(R.id.months_recycle_view);
        View month = row(months, 0);
        if (month.findViewById(R.id.happiness_text) == null) {
            // a year card comes first in January
            month = row(months, 1);
        }
        assertEquals(FormatHelper.moneyWithSignWithoutSpace(happiness, true), text(month, R.id.happiness_text));
    }
}
