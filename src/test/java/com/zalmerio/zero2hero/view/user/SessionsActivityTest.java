/*
 * Checks the list of saved lives. Two lives, Ann and Bob, are stored through the shared engine
 * before the activity is built, so the list reads both when the screen is created. setUpList then
 * measures and lays out the recycler at a fixed size, which makes row views exist for row(). Tests
 * click buttons inside those rows, then check the shared engine's sessions and the intent the
 * activity's shadow recorded.
 */
package com.zalmerio.zero2hero.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.view.game.CharacterStatusActivity;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.status.LifeState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The saved lives: one row each, load and delete. */
@RunWith(RobolectricTestRunner.class)
public class SessionsActivityTest {

    private SessionsActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Clears the singletons before the lives are saved, so both saves land in a fresh engine
        // for this test.
        UserScreens.resetSingletons();
        UserScreens.saveLife("Ann");
        UserScreens.saveLife("Bob");
        screen = Robolectric.buildActivity(SessionsActivity.class).setup().get();
        setUpList();
    }

    /**
     * findViewByPosition returns null for a row that has not been laid out, so the list must go
     * through setUpList first.
     */
    private View row(int index) {
        return list.getLayoutManager().findViewByPosition(index);
    }

    @Test
    public void eachRowShowsTheLifeAndLoadOpensItsGame() {
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(0);
        String name = ((TextView) first.findViewById(R.id.name)).getText().toString();
        // The list's order is not fixed by the test, so the first row may be either life.
        assertTrue(name.equals("Ann") || name.equals("Bob"));
        assertTrue(((TextView) first.findViewById(R.id.date)).getText().length() > 0);
        assertTrue(((TextView) first.findViewById(R.id.money)).getText().length() > 0);

        first.findViewById(R.id.load_button).performClick();
        // Runs the work the click posted, so the loaded session is in place before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, LifeEngine.getSharedEngine(screen).getSession().getCharacter().getName());
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFinishedLifeOpensItsStatus() {
        LifeEngine engine = LifeEngine.getSharedEngine(screen);
        // Loads whichever life comes first, ends it with an illness and saves it, so the rebuilt
        // screen shows a finished life.
        engine.loadSessionWithIdentifier(screen, engine.allSessions().get(0).identifier);
        engine.getSession().endWithReason(screen, LifeState.GAME_OVER_ILLNESS);
        engine.saveSession(screen);
        // A new activity is needed to read the saved change; the list field must then be taken
        // again from it.
        screen = Robolectric.buildActivity(SessionsActivity.class).setup().get();
        setUpList();

        row(0).findViewById(R.id.load_button).performClick();
        Intent status = shadowOf(screen).getNextStartedActivity();
        assertEquals(CharacterStatusActivity.class.getName(), status.getComponent().getClassName());
    }

    private void setUpList() {
        list = screen.findViewById(R.id.session_recycler);
        // Without an exact measure and layout the recycler creates no child views, and row() would
        // find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndTheLife() {
        row(0).findViewById(R.id.trashCan).performClick();
        // Cancelling the alert must leave both lives stored.
        UserScreens.tapAlert(screen, false);
        assertEquals(2, LifeEngine.getSharedEngine(screen).allSessions().size());

        // The name is read before deleting because either life may be first; the survivor must
        // then be the other name.
        String deleted = ((TextView) row(0).findViewById(R.id.name)).getText().toString();
        row(0).findViewById(R.id.trashCan).performClick();
        UserScreens.tapAlert(screen, true);
        // The row goes from the adapter and the life from the engine's stored sessions.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, LifeEngine.getSharedEngine(screen).allSessions().size());
        assertEquals(deleted.equals("Ann") ? "Bob" : "Ann", LifeEngine.getSharedEngine(screen).allSessions().get(0).getCharacter().getName());
    }
}
