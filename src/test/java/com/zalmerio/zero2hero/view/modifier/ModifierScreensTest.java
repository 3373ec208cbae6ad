/*
 * Robolectric tests that open each stat's modifier list the way the game screen does, tap its rows
 * and dialogs, and then check the shared engine's session. Each test starts from a fresh life
 * built in newLife, and stat() reads that life's session. Rows are reached by laying the
 * RecyclerView out at a fixed size so that a holder exists for the wanted position. Dialogs are
 * looked up by fragment tag after the main looper has run. Each screen's private dataSource is
 * read by reflection; in the job screen it holds sections, so firstJob, flatIndex and positionOf
 * walk the same nested lists to turn a job into a status index or an adapter position.
 */
package com.zalmerio.zero2hero.view.modifier;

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
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier;
import com.zalmerio.zero2hero.manager.GameStart;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.view.base.button.ModifierButton;
import com.zalmerio.zero2hero.view.base.dialog.AlertDialog;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.game.GameScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The stat lists opened from the game screen, and the choices made in them. */
@RunWith(RobolectricTestRunner.class)
public class ModifierScreensTest {
    /**
     * Application context, used for every stat read and write in the tests.
     */
    private Context context;
    private LifeEngine engine;

    @Before
    public void newLife() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Managers are reset before the new life is started, and the shared engine is fetched only
        // after it, so stat() reads the session of this test's life.
        GameStart.resetManagers();
        GameScreens.newLife("Ann");
        engine = LifeEngine.getSharedEngine(context);
    }

    @Test
    public void jobListOpensFromTheGameScreenAndTakesAJobAfterItsRequirements() {
        JobModifierActivity jobs = open(R.id.job_button, JobModifierActivity.class);
        assertEquals("job_stat", jobs.stat.getIdentifier());
        // firstJob matches on the status list, which has no header entries, while the tap below
        // needs the adapter position that positionOf counts with headers.
        Modifier job = firstJob(jobs, ModifierStatus.ENABLED);

        click(rowButton(jobs, positionOf(jobs, job)));
        DialogFragment dialog = dialog(jobs, "dialog_modifier_info");
        assertTrue(dialog instanceof ModifierRequirementsDialog);
        assertTrue(dialog.getView().findViewById(R.id.accept_button).isEnabled());
        click(dialog.getView().findViewById(R.id.accept_button));

        // The accepted job becomes job_stat's experience, and its entry in modifierStatuses, found
        // by flat index rather than by adapter position, turns CURRENT.
        assertEquals(job.getIdentifier(), stat("job_stat").getExperience().getIdentifier());
        assertEquals(ModifierStatus.CURRENT, jobs.modifierStatuses.get(flatIndex(jobs, job)));
    }

    @Test
    public void lockedJobShowsItsUnmetRequirementsAndCannotBeTaken() {
        JobModifierActivity jobs = open(R.id.job_button, JobModifierActivity.class);
        // firstJob throws an AssertionError when no job has this status, so the test fails there
        // rather than tapping a wrong row.
        Modifier locked = firstJob(jobs, ModifierStatus.DISABLED);
        click(rowButton(jobs, positionOf(jobs, locked)));

        DialogFragment dialog = dialog(jobs, "dialog_modifier_info");
        assertFalse(dialog.getView().findViewById(R.id.accept_button).isEnabled());
        LinearLayout requirements = dialog.getView().findViewById(R.id.requirement_layout);
        assertTrue(requirements.getChildCount() > 0);
        click(dialog.getView().findViewById(R.id.cancel_button));
        // Cancel leaves job_stat with no experience, as the fresh life had none.
        assertNull(stat("job_stat").getExperience());
    }

    @Test
    public void jobSectionsCloseAndOpen() {
        JobModifierActivity jobs = open(R.id.job_button, JobModifierActivity.class);
        // The count includes the section header rows as well as the job rows.
        int rows = jobs.modifierAdapter.getItemCount();

        // the header turns its arrow in an animation; the list changes at the tap itself
        assertTrue(row(jobs, 0).performClick());
        int closed = jobs.modifierAdapter.getItemCount();
        assertTrue(closed < rows);
        assertTrue(row(jobs, 0).performClick());
        assertEquals(rows, jobs.modifierAdapter.getItemCount());
    }

    @Test
    public void foodChoiceIsConfirmedOverTheBlurredScreenThenPaidAndApplied() {
        ModifierActivity food = open(R.id.food_button, ModifierActivity.class);
        assertEquals("food_stat", food.getStatIdentifier());
        // In this list the index in modifierStatuses is used directly as the adapter position,
        // since the list has no header rows.
        int row = rowWithStatus(food, ModifierStatus.ENABLED);
        double money = stat("money_stat").getValue(context);

        click(rowButton(food, row));
        // The screen holds the tapped modifier, so it is read only after the tap.
        Modifier chosen = food.getModifier();
        DialogFragment dialog = dialog(food, "dialog_modifier_info");
        assertTrue(dialog instanceof ModifierConfirmationDialog);
        assertTrue(dialog.getDialog().isShowing());
        click(dialog.getView().findViewById(R.id.accept_button));

        assertEquals(chosen.getIdentifier(), stat("food_stat").getExperience().getIdentifier());
        // The chosen modifier's cost is taken from the money read before the tap, compared with a
        // 0.001 tolerance for doubles.
        assertEquals(money - chosen.getCost(), stat("money_stat").getValue(context), 0.001);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void confirmationFollowsTheCooldownAsTheEngineClockPassesDays() throws Exception {
        // Built straight from an intent carrying stat_identifier, not through the game screen.
        ModifierActivity happiness = Robolectric.buildActivity(ModifierActivity.class,
                new Intent(context, ModifierActivity.class).putExtra("stat_identifier", "happiness_stat")).setup().get();
        idle();
        stat("money_stat").setValue(context, 5000d);
        // indexOf gives -1 when the data lacks this identifier, and row() then fails its
        // assertNotNull with "row -1".
        int row = identifiers(happiness).indexOf("happiness_stat_modifier_3");

        click(rowButton(happiness, row));
        DialogFragment dialog = dialog(happiness, "dialog_modifier_info");
        // A day passes while the dialog is open, so the dialog is checked against the engine clock
        // rather than against its state when it opened.
        passDay();
        assertNotEquals(View.VISIBLE, dialog.getView().findViewById(R.id.cool_down_text).getVisibility());
        click(dialog.getView().findViewById(R.id.accept_button));
        // Right after use the modifier cannot be used for 30 days.
        assertEquals(30, engine.getSession().canUseModifier(happiness.getModifier()));

        click(rowButton(happiness, row));
        dialog = dialog(happiness, "dialog_modifier_info");
        // One more day brings the 30 down to 29, which the cool-down text shows while accept stays
        // off.
        passDay();
        TextView coolDown = dialog.getView().findViewById(R.id.cool_down_text);
        assertEquals(View.VISIBLE, coolDown.getVisibility());
        assertTrue(coolDown.getText().toString().endsWith(" 29 days left"));
        assertFalse(dialog.getView().findViewById(R.id.accept_button).isEnabled());
    }

    @Test
    public void educationListsItsFixedCoursesFirst() {
        ModifierActivity education = open(R.id.education_button, ModifierActivity.class);
        List<String> ids = identifiers(education);
        // of the fixed keys (_15, _1, _16) the shipped data has _15 and _1, which lead the list
        assertEquals(List.of("education_stat_modifier_15", "education_stat_modifier_1"), ids.subList(0, 2));
    }

    @Test
    public void sideJobsOfferCardsLimitBetsAndCancelAfterTheAlert() {
        ModifierActivity sidejobs = Robolectric.buildActivity(ModifierActivity.class,
                new Intent(context, ModifierActivity.class).putExtra("stat_identifier", "sidejob_stat")).setup().get();
        idle();
        List<String> offered = identifiers(sidejobs);
        assertFalse(offered.isEmpty());
        // One adapter row more than the offered jobs: the last row, at position offered.size(), is
        // the refresh row used in a later test.
        assertEquals(offered.size() + 1, sidejobs.modifierAdapter.getItemCount());

        int row = rowWithStatus(sidejobs, ModifierStatus.ENABLED);
        SidejobModifier job = (SidejobModifier) modifierAt(sidejobs, row);
        click(rowButton(sidejobs, row));
        assertEquals(job.getIdentifier(), stat("sidejob_stat").getExperience().getIdentifier());
        // A null bets limit is expected to give a casino limit of 0; the cast unboxes it only when
        // it is not null.
        assertEquals(job.getBetsLimit() == null ? 0 : (int) job.getBetsLimit(), engine.getSession().casinoLimites(context));
        // Once a side job is taken the list holds a single row, so the button at position 0 is the
        // cancel that opens the alert.
        assertEquals(1, sidejobs.modifierAdapter.getItemCount());

        click(rowButton(sidejobs, 0));
        AlertDialog alert = (AlertDialog) dialog(sidejobs, "dialog_alert");
        assertEquals(context.getString(R.string.cancel_sidejob_message),
                ((TextView) alert.getView().findViewById(R.id.messageText)).getText().toString());
        click(alert.getView().findViewById(R.id.acceptButton));
        assertNull(stat("sidejob_stat").getExperience());
    }

    @Test
    public void educationSpeedUpPaidByARewardedAdAddsACycleToAContinuedLife() {
        // The course is applied, then the session is saved and loaded again by its identifier, so
        // the screen opens on a continued life.
        engine.applyStatModifier(context, engine.getModifierWithIdentifier("education_stat_modifier_1", "education_stat"), false);
        engine.saveSession(context);
        engine.loadSessionWithIdentifier(context, engine.getSession().identifier);
        ModifierActivity education = open(R.id.education_button, ModifierActivity.class);
        // The ad SDK is started so that the rewarded ad is loaded before the speed-up button is
        // checked.
        startAds(education);
        int row = identifiers(education).indexOf("education_stat_modifier_1");
        assertEquals(ModifierStatus.CURRENT, education.modifierStatuses.get(row));

        View speedUp = rowButton(education, row);
        assertTrue(speedUp.isEnabled());
        click(speedUp);
        assertEquals(1, stat("education_stat").getExperience().getCurrentCycle());
        // The expected label comes from the same format with 2, minus the icon placeholder, and
        // only the end of the row's text is compared with it.
        String left = context.getString(R.string.label_format_education_end, 2).replace("<ic_sandglass>", "");
        assertTrue(((TextView) row(education, row).findViewById(R.id.end_time_label)).getText().toString().endsWith(left));
    }

    @Test
    public void sideJobsAreDrawnAnewAfterARewardedAd() {
        ModifierActivity sidejobs = Robolectric.buildActivity(ModifierActivity.class,
                new Intent(context, ModifierActivity.class).putExtra("stat_identifier", "sidejob_stat")).setup().get();
        startAds(sidejobs);
        List<String> offered = identifiers(sidejobs);

        // The refresh row sits after the offered jobs, at position offered.size().
        View refresh = rowButton(sidejobs, offered.size());
        assertTrue(refresh.isEnabled());
        click(refresh);
        List<String> redrawn = identifiers(sidejobs);
        assertFalse(redrawn.equals(offered));
        // The new draw is what the session settings now keep as the active side jobs.
        assertEquals(engine.getSession().getSettings().getActiveSideJobs(), redrawn);
    }

    @Test
    public void donateCourseGoesToThePurchaseFlowWhichAnswersUnpaid() {
        // the system reports the network up, and the store's products are looked up
        PurchaseManager purchases = PurchaseManager.getSharedManager(context);
        // The main looper is run after the broadcast so that its receivers have acted before the
        // screen opens.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        ModifierActivity education = open(R.id.education_button, ModifierActivity.class);
        int row = identifiers(education).indexOf("education_stat_modifier_15");
        View buy = rowButton(education, row);
        assertTrue(buy.isEnabled());

        click(buy);
        AlertDialog alert = (AlertDialog) dialog(education, "dialog_alert");
        assertEquals(context.getString(R.string.alert_message_purchase_buy_error),
                ((TextView) alert.getView().findViewById(R.id.messageText)).getText().toString());
        assertFalse(purchases.isPurchasedNonConsumableWithTimingIdentifier("education_stat_modifier_15"));
        // The failed purchase applies nothing: the course is not marked bought and education has
        // no experience.
        assertNull(stat("education_stat").getExperience());
    }

    // ---- driving the screens

    /** Opens a stat's list from the game screen, as its modifier button does. */
    private <T extends Activity> T open(int buttonId, Class<T> screen) {
        // A new GameActivity is built for each call, and the wanted screen is started from the
        // intent it records rather than by the game screen itself.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        ModifierButton button = game.findViewById(buttonId);
        game.showModifiersTable(button.getStatIdentifier());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull(intent);
        // The started intent must name the expected screen class before that screen is built from
        // it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return opened;
    }

    /** Starts the ad SDK as the splash screen does; its rewarded ad then loads. */
    private static void startAds(Activity screen) {
        ((ZTHApplication) screen.getApplication()).startInitialize(screen);
        idle();
    }

    /** Runs the engine's clock for a day, then the main thread. */
    private void passDay() throws Exception {
        GameScreens.passDay(engine);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // performClick returns true only when a click listener is set, so a view without one fails
        // here.
        assertTrue(view.performClick());
        idle();
    }

    private static View rowButton(BaseModifierActivity<?> screen, int position) {
        return row(screen, position).findViewById(R.id.button);
    }

    private static View row(BaseModifierActivity<?> screen, int position) {
        // The list is scrolled, then measured and laid out by hand at 1080 by 1920 so that the
        // scroll takes effect and a holder is bound for the position; without the layout,
        // findViewHolderForAdapterPosition can return null.
        RecyclerView list = screen.recyclerView;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static DialogFragment dialog(Activity screen, String tag) {
        // The looper runs first so that a dialog shown by the last tap is committed before the tag
        // lookup.
        idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    private Stat stat(String identifier) {
        return engine.getSession().getStat(identifier);
    }

    private static int rowWithStatus(BaseModifierActivity<?> screen, ModifierStatus status) {
        // indexOf gives the first row with the status, or -1, which fails the assertion.
        int index = screen.modifierStatuses.indexOf(status);
        assertTrue(status + " row", index >= 0);
        return index;
    }

    @SuppressWarnings("unchecked")
    private static List<Modifier> dataSource(Object screen) {
        try {
            // getDeclaredField looks only at the runtime class's own fields, so dataSource must be
            // declared by the concrete screen class, not by a superclass.
            Field field = screen.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            return (List<Modifier>) field.get(screen);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of
            // throwing a checked exception.
            throw new AssertionError(e);
        }
    }

    private static Modifier modifierAt(ModifierActivity screen, int index) {
        return dataSource(screen).get(index);
    }

    private static List<String> identifiers(ModifierActivity screen) {
        List<String> ids = new java.util.ArrayList<>();
        for (Modifier modifier : dataSource(screen)) {
            ids.add(modifier.getIdentifier());
        }
        return ids;
    }

    /** The first job with the status, in the sections' order. */
    private static Modifier firstJob(JobModifierActivity jobs, ModifierStatus status) {
        // flat counts every entry, null ones included, to stay in step with modifierStatuses;
        // nulls are only skipped as candidates.
        int flat = 0;
        for (List<Modifier> section : jobSections(jobs)) {
            for (Modifier modifier : section) {
                if (modifier != null && jobs.modifierStatuses.get(flat) == status) return modifier;
                flat++;
            }
        }
        throw new AssertionError("no " + status + " job");
    }

    @SuppressWarnings("unchecked")
    private static List<List<Modifier>> jobSections(JobModifierActivity jobs) {
        // The cast passes through List<?> because List<Modifier> cannot be cast straight to
        // List<List<Modifier>>.
        return (List<List<Modifier>>) (List<?>) dataSource(jobs);
    }

    private static int flatIndex(JobModifierActivity jobs, Modifier job) {
        int flat = 0;
        for (List<Modifier> section : jobSections(jobs)) {
            for (Modifier modifier : section) {
                // Jobs are compared by identity; -1 comes back when the job is absent, and get(-1)
                // on the status list then throws.
                if (modifier == job) return flat;
                flat++;
            }
        }
        return -1;
    }

    /** Adapter position of a job: every section starts with its header row. */
    private static int positionOf(JobModifierActivity jobs, Modifier job) {
        int position = 0;
        for (List<Modifier> section : jobSections(jobs)) {
            // Each section's header row is counted before its jobs: with sections [a, b] and [c],
            // c is at position 1 + 2 + 1 = 4.
            position++;
            for (Modifier modifier : section) {
                if (modifier == job) return position;
                position++;
            }
        }
        throw new AssertionError("job not listed");
    }
}
