package com.zalmerio.zero2hero.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.Screenshots;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.view.casino.CasinoActivity;
import com.zalmerio.zero2hero.view.game.goals.GoalsAndCalendarActivity;
import com.zalmerio.zero2hero.view.modifier.JobModifierActivity;
import com.zalmerio.zero2hero.view.modifier.ModifierActivity;
import com.zalmerio.zero2hero.view.stock.StockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    private Session session;
    private GameActivity activity;
    private ActivityController<GameActivity> controller;

    @Before
    public void newLifeOnTheGameScreen() throws Exception {
        session = GameScreens.newLife("Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra(GameActivity.EXTRA_NEW_GAME, false);
        controller = GameScreens.open(GameActivity.class, intent);
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        GameScreens.idle(1);
        return shadowOf(activity).getNextStartedActivity();
    }

    private String alertText() {
        DialogFragment alert = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_alert");
        assertNotNull("an alert is shown", alert);
        return ((TextView) alert.getDialog().findViewById(R.id.messageText)).getText().toString();
    }

    @Test
    public void showsTheLifeAndFollowsItsChanges() throws Exception {
        Screenshots.capture(activity, "GameActivity");
        assertEquals("Ann", text(R.id.name_text));
        assertEquals(FormatHelper.age(activity, session.getStat("age_stat").getValue(activity)), text(R.id.age_text));
        assertTrue(text(R.id.life_text).startsWith("Life: "));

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

        activity.onActivityResult(GameActivity.REQUEST_CODE_CHILD_ACTIVITY, android.app.Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        Intent food = tap(R.id.food_button);
        assertEquals(ModifierActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("food_stat", food.getStringExtra("stat_identifier"));
    }

    @Test
    public void pictureOpensTheStatus() {
        assertEquals(StatusActivity.class.getName(), tap(R.id.character_image).getComponent().getClassName());
    }

    @Test
    public void casinoNeedsAJob() {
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
        session.getStat("age_stat").updateValueWithValue(activity, 16.0 - session.getStat("age_stat").getValue(activity));
        assertNull(tap(R.id.stock));
        assertEquals(String.format(activity.getString(R.string.alert_message_exchange_market), 18), alertText());
    }

    @Test
    public void stockExchangeNeedsAJobAtEighteen() {
        assertNull(tap(R.id.stock));
        assertEquals(activity.getString(R.string.alert_message_exchange_market_no_job), alertText());

        LifeEngine engine = LifeEngine.getSharedEngine(activity);
        engine.applyStatModifier(activity, engine.getModifierWithIdentifier("job_stat_modifier_1_1", "job_stat"), true);
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_alert")).dismiss();
        controller.pause().resume();
        assertEquals(StockActivity.class.getName(), tap(R.id.stock).getComponent().getClassName());
    }

    @Test
    public void statusBarOpensShopCalendarAndMenu() {
        assertEquals(ShopActivity.class.getName(), tap(R.id.store_view).getComponent().getClassName());
        assertEquals(GoalsAndCalendarActivity.class.getName(), tap(R.id.goals_button).getComponent().getClassName());

        activity.findViewById(R.id.menu_text).performClick();
        GameScreens.idle(1);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertTrue(shadow.getResultIntent().getBooleanExtra("exit", false));
    }

    @Test
    public void messagesOfTheLifeAppearInTheInfoPager() {
        session.addEventMessage(new Message(activity, "Found a coin", "1", Message.MessageType.POSITIVE));
        GameScreens.idle(2);
        SessionInfoPager pager = activity.findViewById(R.id.notification_pager);
        SessionInfoView log = (SessionInfoView) pager.getChildAt(1);
        assertTrue(log.getText().toString().contains("Found a coin"));
    }
}
