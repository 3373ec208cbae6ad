/*
 * Robolectric tests of the game screen of a fresh life: before each test the shared managers are
 * reset, a new saved life is built and the game screen is opened to continue it, with any sign-up
 * offer closed. Tests tap buttons, send broadcasts or pass a month, let posted work run through
 * GameScreens.idle, and then read the next started intent from the activity's shadow, a dialog
 * fragment found by tag, or the money stat. Month-end popups are brought on by workAMonth, which
 * takes a job and sets how many months were worked in it before. The environment tests go through
 * the add-on offer to the menu, whose activity is built from the intent that offer started, and
 * count game screens by draining the shadow's queue of started intents.
 */
package com.zalmerio.zero2hero.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.Screenshots;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.EAppEnvironment;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameStart;
import com.zalmerio.zero2hero.manager.crosspromo.CrossPromo;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.manager.router.Warning;
import com.zalmerio.zero2hero.manager.router.WarningType;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.network.FileHelper;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.dialog.OfferDialog;
import com.zalmerio.zero2hero.view.casino.CasinoActivity;
import com.zalmerio.zero2hero.view.game.goals.GoalsAndCalendarActivity;
import com.zalmerio.zero2hero.view.modifier.JobModifierActivity;
import com.zalmerio.zero2hero.view.modifier.ModifierActivity;
import com.zalmerio.zero2hero.view.stock.StockActivity;
import com.zalmerio.zero2hero.view.user.NewGameActivity;
import com.zalmerio.zero2hero.view.user.NewMainActivity;
import com.zalmerio.zero2hero.view.user.UserScreens;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


/** The game screen: the life it shows, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameActivityTest {
    /**
     * The life built before each test; tests read its stats and one test replaces it with another
     * life.
     */
    private Session session;
    private GameActivity activity;
    /**
     * Kept so tests can pause and resume the screen, which is how they stand for a return from
     * another screen or the store.
     */
    private ActivityController<GameActivity> controller;

    @Before
    public void newLifeOnTheGameScreen() throws Exception {
        // The managers are process-wide singletons, so they are reset first to keep one test's
        // state out of the next.
        GameStart.resetManagers();
        session = GameScreens.newLife("Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        // false: the screen continues the life just saved instead of beginning a new game.
        intent.putExtra(GameActivity.EXTRA_NEW_GAME, false);
        controller = GameScreens.open(GameActivity.class, intent);
        activity = controller.get();
        // the player closes the sign-up offer that the screen shows on arrival
        DialogFragment signUp = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_facebook_auth");
        // The offer is not always added; findFragmentByTag then returns null and nothing is
        // tapped.
        if (signUp != null) {
            click(signUp, R.id.close_button);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, lets posted work run, and returns the activity the click started, or null when it
     * started none, which the casino and stock tests use to show the screen stayed put.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        GameScreens.idle(1);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails the test unless an alert fragment exists, then reads its message from the dialog's
     * window.
     */
    private String alertText() {
        DialogFragment alert = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_alert");
        assertNotNull("an alert is shown", alert);
        return ((TextView) alert.getDialog().findViewById(R.id.messageText)).getText().toString();
    }

    @Test
    public void showsTheLifeAndFollowsItsChanges() throws Exception {
        Screenshots.capture(activity, "GameActivity");
        assertEquals("Ann", text(R.id.name_text));
        // The expected age is formatted with the helper the screen itself uses, so only the value
        // is checked, not the format.
        assertEquals(FormatHelper.age(activity, session.getStat("age_stat").getValue(activity)), text(R.id.age_text));
        assertTrue(text(R.id.life_text).startsWith("Life: "));

        // The screen listens on the local broadcast manager: extra_id names the stat and
        // extra_value its new value, so after idling the age label shows 25.
        Intent change = new Intent("com.zalmerio.zero2hero.ACTION_CHANGE_VALUE");
        change.putExtra("extra_id", "age_stat");
        change.putExtra("extra_value", 25.0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(change);
        GameScreens.idle(1);
        assertEquals(FormatHelper.age(activity, 25.0), text(R.id.age_text));
    }

    @Test
    public void modifierButtonsOpenTheirTables() {
        Intent job = tap(R.id.job_button);
        assertEquals(JobModifierActivity.class.getName(), job.getComponent().getClassName());

        // Stands for the job table closing with nothing chosen and the screen coming back to the
        // front before the second tap.
        activity.onActivityResult(GameActivity.REQUEST_CODE_CHILD_ACTIVITY, android.app.Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        Intent food = tap(R.id.food_button);
        assertEquals(ModifierActivity.class.getName(), food.getComponent().getClassName());
        // Food uses the generic modifier table, which learns its stat from the stat_identifier
        // extra.
        assertEquals("food_stat", food.getStringExtra("stat_identifier"));
    }

    @Test
    public void pictureOpensTheStatus() {
        assertEquals(StatusActivity.class.getName(), tap(R.id.character_image).getComponent().getClassName());
    }

    @Test
    public void casinoNeedsAJob() {
        // null: with no job the screen starts nothing and shows an alert instead.
        assertNull(tap(R.id.casino));
        assertEquals(activity.getString(R.string.alert_message_roulette_no_job), alertText());
    }

    @Test
    public void casinoOpensWithAJob() {
        LifeEngine engine = LifeEngine.getSharedEngine(activity);
        engine.applyStatModifier(activity, engine.getModifierWithIdentifier("job_stat_modifier_1_1", "job_stat"), true);
        assertEquals(CasinoActivity.class.getName(), tap(R.id.casino).getComponent().getClassName());
    }

    @Test
    public void stockExchangeNeedsAgeAndJob() {
        // updateValueWithValue adds a delta: adding 16 minus the current age leaves the age at 16,
        // under the 18 named in the message.
        session.getStat("age_stat").updateValueWithValue(activity, 16.0 - session.getStat("age_stat").getValue(activity));
        assertNull(tap(R.id.stock));
        assertEquals(String.format(activity.getString(R.string.alert_message_exchange_market), 18), alertText());
    }

    @Test
    public void stockExchangeNeedsAJobAtEighteen() {
        // The new life passes the age check but has no job, so the no-job message is the one
        // shown.
        assertNull(tap(R.id.stock));
        assertEquals(activity.getString(R.string.alert_message_exchange_market_no_job), alertText());

        LifeEngine engine = LifeEngine.getSharedEngine(activity);
        engine.applyStatModifier(activity, engine.getModifierWithIdentifier("job_stat_modifier_1_1", "job_stat"), true);
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_alert")).dismiss();
        // After the job is taken, the alert is dismissed and the screen paused and resumed before
        // the stock button is tapped again.
        controller.pause().resume();
        assertEquals(StockActivity.class.getName(), tap(R.id.stock).getComponent().getClassName());
    }

    @Test
    public void statusBarOpensShopCalendarAndMenu() {
        assertEquals(ShopActivity.class.getName(), tap(R.id.store_view).getComponent().getClassName());
        assertEquals(GoalsAndCalendarActivity.class.getName(), tap(R.id.goals_button).getComponent().getClassName());

        // The menu starts no activity: it finishes the game screen and puts an exit flag in its
        // result for the caller.
        activity.findViewById(R.id.menu_text).performClick();
        GameScreens.idle(1);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertTrue(shadow.getResultIntent().getBooleanExtra("exit", false));
    }

    @Test
    public void messagesOfTheLifeAppearInTheInfoPager() {
        // The message goes to the session, not the screen; two idle passes let it reach the pager,
        // whose second page is the log.
        session.addEventMessage(new Message(activity, "Found a coin", "1", Message.MessageType.POSITIVE));
        GameScreens.idle(2);
        SessionInfoPager pager = activity.findViewById(R.id.notification_pager);
        SessionInfoView log = (SessionInfoView) pager.getChildAt(1);
        assertTrue(log.getText().toString().contains("Found a coin"));
    }

    /**
     * Fails with the tag in the message when no fragment has it; it does not check that the dialog
     * is showing.
     */
    private DialogFragment shown(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is shown", dialog);
        return dialog;
    }

    /**
     * Clicks inside the dialog's own window and idles, so the dialog's reaction and any started
     * activity are settled before asserting.
     */
    private void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        GameScreens.idle(1);
    }

    private double money() {
        return session.getStat("money_stat").getValue(activity);
    }

    /** The ad SDK starts as the splash starts it. */
    private void startAds() {
        ((ZTHApplication) activity.getApplication()).startInitialize(activity);
        // Two idle passes let the application's start-up work finish; tests of rewards paid
        // through ads call this first.
        GameScreens.idle(2);
    }

    /** Takes a job, worked for the given months already, and lets the month end on the game screen. */
    private void workAMonth(String job, int monthsBefore) throws Exception {
        // Which popup comes at month end depends on the job and its count of months: for example
        // job 1_1 with one month before gives the starter pack, job 1_6 with none gives feedback.
        LifeEngine engine = LifeEngine.getSharedEngine(activity);
        engine.applyStatModifier(activity, engine.getModifierWithIdentifier(job, "job_stat"), true);
        for (int i = 0; i < monthsBefore; i++) {
            // Each incrementCycle counts one month already worked in this job, so monthsBefore = 1
            // makes the passed month its second.
            session.getStat("job_stat").getModifierExperience(job).incrementCycle();
        }
        GameScreens.passMonth(engine);
    }

    /**
     * Each warning type leads to its own remedy: a health warning's right button opens the table
     * for health_stat, a default one's opens the shop.
     */
    @Test
    public void routerWarningsShowInTheWarningDialogAndLeadToTheirRemedy() {
        Router.getSharedRouter().addWarning(new Warning(new Message(activity, "Feeling ill"), WarningType.WarningTypeHealth));
        GameScreens.idle(1);
        DialogFragment warning = shown("dialog_warning");
        assertTrue(((TextView) warning.getDialog().findViewById(R.id.text)).getText().toString().contains("Feeling ill"));
        click(warning, R.id.right_button);
        assertEquals("health_stat", shadowOf(activity).getNextStartedActivity().getStringExtra("stat_identifier"));

        Router.getSharedRouter().addWarning(new Warning(new Message(activity, "No money left"), WarningType.WarningTypeDefault));
        GameScreens.idle(1);
        click(shown("dialog_warning"), R.id.right_button);
        assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boosterPackOffersItselfWhenItsJobRenews() throws Exception {
        // the device tells the new receiver of its network; the shop's packs are then fetched
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With the packs fetched, a second month in job 1_1 brings the starter pack offer.
        GameScreens.idle(1);
        workAMonth("job_stat_modifier_1_1", 1);
        assertNotNull(shown("dialog_starter_pack"));
    }

    @Test
    public void aBoosterPackOfferIsTheOnlyPopupOfItsMonth() throws Exception {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GameScreens.idle(1);
        // a feedback request still waits from an earlier month
        session.getSettings().setValue("need_show_feedback", true);
        // The pending feedback flag would show the feedback dialog this month; the starter pack
        // takes its place.
        workAMonth("job_stat_modifier_1_1", 1);
        assertNotNull(shown("dialog_starter_pack"));
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog_feedback"));
    }

    @Test
    public void feedbackAtMonthEndPaysItsRewardOnReturnFromTheStore() throws Exception {
        // Job 1_6 with no earlier months brings the feedback request at month end.
        workAMonth("job_stat_modifier_1_6", 0);
        DialogFragment feedback = shown("dialog_feedback");
        double before = money();
        click(feedback, R.id.right_button);
        // The right button opens the store with a view intent; the reward is not paid yet at this
        // point.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Resuming stands for the return from the store: the 2000 reward is paid then and the
        // dialog is gone.
        controller.pause().resume();
        GameScreens.idle(1);
        assertEquals(before + 2000, money(), 0.01);
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog_feedback"));
    }

    @Test
    public void crossPromoFollowsTheFirstMonthOfItsExtraJob() throws Exception {
        // Job 1_1_4, with no earlier months, brings the cross-promo dialog at its first month end.
        workAMonth("job_stat_modifier_1_1_4", 0);
        click(shown("dialog_cross_promo"), R.id.promoActionButton);
        // The action button opens the promoted app's link.
        assertEquals(CrossPromo.INSTANCE.getCrossPromoLink(), shadowOf(activity).getNextStartedActivity().getDataString());

        // back from the store with the other app installed, the bonus is paid once
        PackageInfo other = new PackageInfo();
        other.packageName = CrossPromo.INSTANCE.getCrossPromoPackage();
        // Installing the promoted package on the shadow package manager is what the resume checks
        // for before paying CROSS_PROMO_BONUS.
        shadowOf(activity.getPackageManager()).installPackage(other);
        double before = money();
        controller.pause().resume();
        assertEquals(before + CrossPromo.CROSS_PROMO_BONUS, money(), 0.01);
    }

    @Test
    public void addOnOfferAtMonthEndUnlocksForFreeAndOpensTheCommunistMenuOnce() throws Exception {
        ActivityController<NewMainActivity> menu = switchToTheCommunistMenu();
        assertEquals(EAppEnvironment.COMMI, AppConfigurator.getInstance().getEnvironment());
        // After the switch the tutorial runs again, so the free-game flag is off.
        assertFalse("the tutorial begins again", TutorialManager.getSharedManager(activity).isFreeGame());
        assertEquals(1, gamesStarted(menu.get()));
        // The shadow's queue was drained by the count above, so this resume starting no game
        // screen shows the menu opens the game only once.
        menu.pause().resume();
        assertEquals(0, gamesStarted(menu.get()));
    }

    /** Job 7_1 held at month end: the add-on offer, taken for free, switches to the environments menu. */
    private ActivityController<NewMainActivity> switchToTheCommunistMenu() throws Exception {
        // the server's balance turns multiapp on, and the other app is on the device
        Files.write(new File(FileHelper.Companion.balanceDir(activity), "game_params.json").toPath(),
                "[{\"stat_identifier\": \"multiapp_enabled\", \"rate\": 1}]".getBytes());
        LifeEngine engine = LifeEngine.getSharedEngine(activity);
        // Reloads the game data so the balance file just written, which turns multiapp on, takes
        // effect.
        engine.reloadGameData(activity);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.zalmerio.communist";
        // The add-on's package is put on the device before the month ends.
        shadowOf(activity.getPackageManager()).installPackage(other);
        startAds();
        engine.applyStatModifier(activity, engine.getModifierWithIdentifier("job_stat_modifier_7_1", "job_stat"), true);
        workAMonth("job_stat_modifier_2_1", 0);

        // The left button takes the add-on for free; the screen then starts the menu, whose intent
        // is built into a set-up activity.
        click(shown("dialog_purchase_addon"), R.id.left_button);
        Intent switched = shadowOf(activity).getNextStartedActivity();
        ActivityController<NewMainActivity> menu = Robolectric.buildActivity(NewMainActivity.class, switched).setup();
        // Lets the menu's posted work run, including starting the game screen of the life the
        // switch began.
        GameScreens.idle(1);
        return menu;
    }

    @Test
    public void livesBegunOnTheCommunistTabAreListedAndOpenedThereOnly() throws Exception {
        ActivityController<NewMainActivity> controller = switchToTheCommunistMenu();
        NewMainActivity menu = controller.get();
        // the switch began John Doyle there and opened his game, which saves him
        LifeEngine engine = LifeEngine.getSharedEngine(activity);
        engine.saveSession(activity);
        // The switch opened exactly one game screen from the menu.
        assertEquals(1, gamesStarted(menu));
        // and "New life" on the Communist tab begins Olga Rusk
        UserScreens.tap(menu.findViewById(R.id.new_game_button));
        // The new-game screen is built from the intent the menu started for New life.
        NewGameActivity newGame = Robolectric.buildActivity(NewGameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) newGame.findViewById(R.id.edit_name)).setText("Olga Rusk");
        UserScreens.tap(newGame.findViewById(R.id.button_start));
        // Starting the named life opens one game screen.
        assertEquals(1, gamesStarted(newGame));
        engine.saveSession(activity);
        controller.pause().resume();

        // Continue there offers the last life saved there, and opens it there
        assertEquals("Olga Rusk", continueTheOfferedLife(menu));
        assertEquals(EAppEnvironment.COMMI, AppConfigurator.getInstance().getEnvironment());
        // Compared as sets: the listing order is not checked, only which lives appear.
        assertEquals(new HashSet<>(Arrays.asList("Olga Rusk", "John Doyle")), new HashSet<>(livesListed(menu)));

        UserScreens.tap(menu.findViewById(R.id.zth_tab));
        // The other tab lists only the life begun in its own environment.
        assertEquals(Arrays.asList("Ann"), livesListed(menu));
        loadFirstLife(menu);
        // Loading a life from the City tab switches the environment back to ZTH.
        assertEquals(EAppEnvironment.ZTH, AppConfigurator.getInstance().getEnvironment());
        assertEquals("Ann", engine.getSession().getCharacter().getName());

        // after a restart on the City tab (its one life opens at once), back from Ann's game,
        // Continue on the Communist tab offers and opens the last life saved there
        engine.saveSession(activity);
        // With one life on the City tab the restarted menu opens it at once, hence one game
        // screen.
        controller = restart();
        assertEquals(1, gamesStarted(controller.get()));
        // The shared engine is fetched anew after the restart instead of reusing the one from
        // before it.
        LifeEngine.getSharedEngine(activity).saveSession(activity);
        controller.pause().resume();
        UserScreens.tap(controller.get().findViewById(R.id.commi_tab));
        // Switching to the COMMI tab after the restart, Continue still offers that tab's last
        // saved life.
        assertEquals("Olga Rusk", continueTheOfferedLife(controller.get()));
        assertEquals(EAppEnvironment.COMMI, AppConfigurator.getInstance().getEnvironment());

        // and after a restart on the Communist tab, Continue on the City tab: Ann, in the City
        LifeEngine.getSharedEngine(activity).saveSession(activity);
        // This restart happens from the COMMI tab; the City tab is chosen before Continue.
        menu = restart().get();
        UserScreens.tap(menu.findViewById(R.id.zth_tab));
        assertEquals("Ann", continueTheOfferedLife(menu));
        assertEquals(EAppEnvironment.ZTH, AppConfigurator.getInstance().getEnvironment());
    }

    /** The app started again, which brings back its once-per-start offer of the last life, on the menu. */
    private ActivityController<NewMainActivity> restart() throws Exception {
        // Resets the managers and configures the services again, as a cold start would, before
        // building a fresh menu.
        GameStart.resetManagers();
        AppConfigurator.getInstance().configureServices(activity.getApplication());
        return Robolectric.buildActivity(NewMainActivity.class).setup();
    }

    /** Continue on the menu's current tab, taking the life it offers; the name of the life opened. */
    private static String continueTheOfferedLife(NewMainActivity menu) {
        UserScreens.tap(menu.findViewById(R.id.continue_game_button));
        // Accepts the alert offering the last life.
        UserScreens.tapAlert(menu, true);
        assertEquals(1, gamesStarted(menu));
        return LifeEngine.getSharedEngine(menu).getSession().getCharacter().getName();
    }

    /** Continue on the menu's current tab, and the names of the lives it then lists. */
    private static List<String> livesListed(NewMainActivity menu) {
        // Reads only the recycler's attached child views, so it returns the rows laid out on
        // screen, not the adapter's full count.
        UserScreens.tap(menu.findViewById(R.id.continue_game_button));
        RecyclerView list = menu.findViewById(R.id.session_recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void loadFirstLife(NewMainActivity menu) {
        // Loads the first row listed on the current tab.
        UserScreens.tap(((RecyclerView) menu.findViewById(R.id.session_recycler)).getChildAt(0).findViewById(R.id.load_button));
        assertEquals(1, gamesStarted(menu));
    }

    /** How many game screens the activity started (it may also ask the Play Games sign-in). */
    private static int gamesStarted(android.app.Activity activity) {
        int games = 0;
        // Each getNextStartedActivity removes the intent it returns, so every call drains the
        // queue and counts only screens started since the last call.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents with no component, such as implicit ones, are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(GameActivity.class.getName())) {
                games++;
            }
        }
        return games;
    }

    @Test
    public void passportAtMonthEndRenamesTheDefaultLife() throws Exception {
        // The session is replaced by a life with another name and the game screen opened again
        // before the month passes.
        session = GameScreens.newLife("John Doyle");
        activity = GameScreens.open(GameActivity.class, new Intent(activity, GameActivity.class).putExtra(GameActivity.EXTRA_NEW_GAME, false)).get();
        GameScreens.passMonth(LifeEngine.getSharedEngine(activity));
        DialogFragment passport = shown("dialog_name_change");
        ((EditText) passport.getDialog().findViewById(R.id.editName)).setText("Jane Roe");
        // Accepting renames the session itself and the name label on the screen.
        UserScreens.tap(passport.getDialog().findViewById(R.id.acceptButton));
        assertEquals("Jane Roe", session.getCharacter().getName());
        assertEquals("Jane Roe", text(R.id.name_text));
    }

    @Test
    public void megaBonusAtMonthEndPaysThePrizeThroughARewardedAd() throws Exception {
        startAds();
        workAMonth("job_stat_modifier_1_2", 1);
        DialogFragment bonus = shown("dialog_donate_for_ad");
        double before = money();
        // Taken before the click: the third card pays three times the ad reward sum.
        double prize = LifeEngine.getSharedEngine(activity).adRewardSum(activity) * 3;
        // card3 picks the prize card before the accept button plays the rewarded ad.
        click(bonus, R.id.card3);
        click(bonus, R.id.acceptButton);
        assertEquals(before + prize, money(), 0.01);
    }

    @Test
    public void adsButtonPaysTheFreeMoneyReward() {
        startAds();
        assertTrue(activity.findViewById(R.id.ads_button).isEnabled());
        double before = money();
        activity.findViewById(R.id.ads_button).performClick();
        GameScreens.idle(1);
        // One tap pays exactly the ad reward sum once.
        assertEquals(before + LifeEngine.getSharedEngine(activity).adRewardSum(activity), money(), 0.01);
    }

    @Test
    public void dailyOfferButtonShowsTheOffer() {
        startAds();
        activity.findViewById(R.id.daily_offer_button).performClick();
        GameScreens.idle(1);
        // The tag alone is not enough: the fragment must be an offer dialog.
        assertTrue(shown("dialog_offer") instanceof OfferDialog);
    }

    @Test
    public void interstitialCountsChildScreensOnlyAfterAFirstAdAndNeverAfterAPurchase() {
        Intent back = new Intent().putExtra("show_interstitial", true);
        // The counter starts from whatever the prefs already hold, 0 when unset.
        int counter = SharedPrefsHelper.getInt(activity, "interstitial_ad_counter", 0);
        for (int exit = 0; exit < 4; exit++) {
            // Each exit changes one preference before returning from a child screen with
            // show_interstitial set.
            if (exit == 1) SharedPrefsHelper.setBoolean(activity, "first_ad_tracked", true);
            // The assignment inside the call also moves the test's own expected counter to 10.
            if (exit == 2) SharedPrefsHelper.setInt(activity, "interstitial_ad_counter", counter = 10);
            if (exit == 3) SharedPrefsHelper.setBoolean(activity, "first_purchase_tracked", true);
            activity.onActivityResult(GameActivity.REQUEST_CODE_CHILD_ACTIVITY, android.app.Activity.RESULT_OK, back);
            GameScreens.idle(1);
            // Worked trace from a counter c: exit 0, no first ad yet, stays c; exit 1 counts, c +
            // 1; exit 2 from 10 goes to 0; exit 3, after a purchase, stays 0.
            int expected = exit == 1 ? counter + 1 : exit == 2 ? 0 : counter;
            assertEquals("exit " + exit, expected, SharedPrefsHelper.getInt(activity, "interstitial_ad_counter", 0));
            // Carries the checked value into the next exit's expectation.
            counter = expected;
        }
    }
}
