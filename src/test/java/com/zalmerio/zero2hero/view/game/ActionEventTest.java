package com.zalmerio.zero2hero.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.action_events.ActionEventsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Story events: on their day the game screen shows the event, and a choice changes the life. */
@RunWith(RobolectricTestRunner.class)
public class ActionEventTest {

    @Test
    public void eventShowsOnTheGameScreenAndItsChoicePays() throws Exception {
        Session session = GameScreens.newLife("Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra(GameActivity.EXTRA_NEW_GAME, false);
        GameActivity activity = GameScreens.open(GameActivity.class, intent).get();

        // The first event (lost wallet) waits for a worked job and a month after it.
        LifeEngine engine = LifeEngine.getSharedEngine(activity);
        engine.applyStatModifier(activity, engine.getModifierWithIdentifier("job_stat_modifier_1_1", "job_stat"), true);
        ActionEventsManager manager = ActionEventsManager.getInstance();
        // The manager is a singleton that outlives earlier tests: start it as a new life would.
        manager.mainModuleDidSetNewSession(false);
        manager.mainModuleCheckForAvailableEvent();
        assertNotNull("an event is pending", manager.getCurrentEvent());
        assertEquals("action_event_lost_wallet", manager.getCurrentEvent().getId());
        manager.mainModuleDidHandleNewMonth();
        GameScreens.idle(3);
        manager.handleSecond();
        GameScreens.idle(1);

        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_action_event");
        assertNotNull("the event dialog shows", dialog);
        assertTrue(dialog.getDialog().isShowing());

        // "Keep it": money_stat +300 as action_events.json says.
        double money = session.getStat("money_stat").getValue(activity);
        dialog.getDialog().findViewById(R.id.variant_button_2).performClick();
        assertEquals(money + 300, session.getStat("money_stat").getValue(activity), 0.001);
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.result_root).getVisibility());
        assertTrue(session.getSettings().processedActionEventIds().contains("action_event_lost_wallet"));
    }
}
