package com.zalmerio.zero2hero;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.zalmerio.zero2hero.view.game.GameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher leads through the splash and the main menu to the game screen of the default life. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToTheGameScreenOfTheDefaultLife() throws Exception {
        Activity settled = Launch.start(RuntimeEnvironment.getApplication(), null);
        assertEquals(GameActivity.class, settled.getClass());
    }
}
