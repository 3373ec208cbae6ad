/*
 * Drives the new-life screen under Robolectric: before each test the shared singletons are cleared
 * and a fresh activity is set up. Each test types into its name field and taps through
 * UserScreens.click, which lets the main looper run after the tap. Results are read back from the
 * session of the shared LifeEngine and from the intents the activity's shadow recorded.
 */
package com.zalmerio.zero2hero.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.view.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new-life screen: the name rules, the training box and Start. */
@RunWith(RobolectricTestRunner.class)
public class NewGameActivityTest {

    /**
     * Both fields are rebuilt in setUp, so no test sees another's screen or typed text.
     */
    private NewGameActivity screen;
    private EditText name;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built, so the screen's engine is made for this test's
        // application and not reused from an earlier one.
        UserScreens.resetSingletons();
        screen = Robolectric.buildActivity(NewGameActivity.class).setup().get();
        name = screen.findViewById(R.id.edit_name);
    }

    @Test
    public void startBeginsTheNamedLifeWithTrainingAndOpensTheGame() {
        name.setText("Alice");
        // The box starts selected, so a life started without touching it has training on.
        assertTrue(screen.findViewById(R.id.training_checkbox).isSelected());
        UserScreens.click(screen, R.id.button_start);

        Session life = LifeEngine.getSharedEngine(screen).getSession();
        assertEquals("Alice", life.getCharacter().getName());
        assertTrue(life.isTutorialEnabled());
        // getNextStartedActivity hands back the intent the shadow recorded when Start opened the
        // game.
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The default is false, so this passes only if the screen really put new_game in as true.
        assertTrue(game.getBooleanExtra("new_game", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTrainingBoxTurnsTrainingOff() {
        // A single click deselects the box, and the life started afterwards must have training
        // off.
        UserScreens.click(screen, R.id.training_checkbox);
        name.setText("Bob");
        UserScreens.click(screen, R.id.button_start);
        assertFalse(LifeEngine.getSharedEngine(screen).getSession().isTutorialEnabled());
    }

    @Test
    public void startNeedsAtLeastTwoCharacters() {
        assertFalse(screen.findViewById(R.id.button_start).isEnabled());
        name.setText("A");
        assertFalse(screen.findViewById(R.id.button_start).isEnabled());
        name.setText(" A ");
        assertFalse(screen.findViewById(R.id.button_start).isEnabled());
        name.setText("Al");
        assertTrue(screen.findViewById(R.id.button_start).isEnabled());
    }

    @Test
    public void theNameKeepsOnlyLettersDigitsAndSingleSeparators() {
        // The field's filter drops rejected input as it is typed: "!" is refused, leaving "Ann"; a
        // second "-" right after one is refused, leaving "Ann-"; then spaces, letters and the
        // digit go through, giving "Ann- Lee 2".
        name.setText("Ann");
        name.append("!");
        assertEquals("Ann", name.getText().toString());
        name.append("-");
        name.append("-");
        assertEquals("Ann-", name.getText().toString());
        name.append(" Lee 2");
        assertEquals("Ann- Lee 2", name.getText().toString());
    }
}
