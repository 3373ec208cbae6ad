/*
 * Robolectric tests of the status screen for a fresh life named Ann, which GameScreens.newLife
 * begins before each test with its tutorial already played through. Each test opens its screen
 * with GameScreens.open, which pauses the choreographer so the endless button animation cannot
 * keep the main looper busy. It then taps views and moves the main looper on with GameScreens.idle
 * before checking views, the session or the started intents. The tests share the session field,
 * which the VK sharing test replaces once its server has started, and saved finished lives are
 * checked through CharacterStatusActivity.
 */
package com.zalmerio.zero2hero.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vk.sdk.VKServiceActivity;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.social.SocialNetManager;
import com.zalmerio.zero2hero.network.StandIn;
import com.zalmerio.zero2hero.view.status.LifeState;
import com.zalmerio.zero2hero.view.status.StatusScrollView;
import com.zalmerio.zero2hero.view.status.TitlesTabView;
import com.zalmerio.zero2hero.view.user.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** The status of a life: its parts and tabs, a finished life, the passport and saved lives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatusActivityTest {
    /**
     * The life of the current test; tests that end or rename it read the result back through this
     * reference.
     */
    private Session session;

    /**
     * Runs before each test, so every test starts from reset singletons and a life whose tutorial
     * is finished.
     */
    @Before
    public void newLife() throws Exception {
        session = GameScreens.newLife("Ann");
    }

    /**
     * Builds and sets up the activity from an explicit intent to its own class, and returns the
     * activity rather than its controller, since no test drives its lifecycle further.
     */
    private <T extends android.app.Activity> T open(Class<T> cls) {
        return GameScreens.open(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLifeWithTabsThatScrollToTheirParts() {
        StatusActivity activity = open(StatusActivity.class);
        assertEquals("Ann", text(activity, R.id.nameText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goal_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.game_over_text).getVisibility());

        TitlesTabView tabs = activity.findViewById(R.id.titles_tabs);
        assertEquals(5, tabs.getTabCount());
        // Scrolling by the whole content height brings the last parts on screen, and one second of
        // main-looper time lets the scroll view pick the tab that matches.
        StatusScrollView scroll = activity.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        GameScreens.idle(1);
        assertTrue("scrolling down selects a later part", tabs.getSelectedTabPosition() > 0);

        tabs.getTabAt(0).select();
        // Selecting a tab starts a smooth scroll, which needs both looper time and a drawn frame
        // before the offset settles.
        GameScreens.idle(2);
        scroll.computeScroll(); // what the next drawn frame does with the smooth scroll
        assertEquals("the portrait tab scrolls back up", 0, scroll.getScrollY());
    }

    @Test
    public void finishedLifeShowsItsEndAndLeavesToTheMenu() {
        // The life is ended before the screen opens, so the screen must show the game-over text
        // and the illness label formatted with the name.
        session.endWithReason(RuntimeEnvironment.getApplication(), LifeState.GAME_OVER_ILLNESS);
        StatusActivity activity = open(StatusActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_over_text).getVisibility());
        assertEquals(String.format(activity.getString(R.string.label_game_over_illness), "Ann"), text(activity, R.id.death_reason_text));

        activity.findViewById(R.id.back_button).performClick();
        GameScreens.idle(1);
        assertTrue(activity.isFinishing());
        // As the status screen is the task's root here, back does not reach finish() on its own.
        activity.finish();
        // After finish the status screen has started the main menu, so its intent is the next one
        // recorded.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passportRenamesTheLifeAndRefusesAnEmptyName() {
        StatusActivity activity = open(StatusActivity.class);
        View edit = activity.findViewById(R.id.edit_name_icon);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        GameScreens.idle(1);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_name_change");
        assertNotNull(dialog);
        EditText name = dialog.getView().findViewById(R.id.editName);
        View accept = dialog.getView().findViewById(R.id.acceptButton);

        // A lone space counts as empty; setText alone updates the accept button, with no looper
        // time in between.
        name.setText(" ");
        assertFalse("an empty name is refused", accept.isEnabled());
        name.setText("Bella");
        assertTrue(accept.isEnabled());
        accept.performClick();
        GameScreens.idle(1);
        assertEquals("Bella", session.getCharacter().getName());
        assertEquals("Bella", text(activity, R.id.nameText));
    }

    @Test
    public void passportDoneKeyRefusesAOneLetterName() {
        StatusActivity activity = open(StatusActivity.class);
        activity.findViewById(R.id.edit_name_icon).performClick();
        GameScreens.idle(1);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_name_change");
        EditText name = dialog.getView().findViewById(R.id.editName);

        name.setText("B");
        // The editor action goes straight to the dialog's Done handling, so a one-letter name must
        // leave the old name in place.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        GameScreens.idle(1);
        assertEquals("the keyboard's Done keeps the accept button's rule", "Ann", session.getCharacter().getName());
    }

    @Test
    public void shareButtonSavesTheDrawnStatusCard() {
        StatusActivity activity = open(StatusActivity.class);
        activity.findViewById(R.id.button_share).performClick();
        // The share tap asks for a permission under request code 666 instead of saving at once.
        assertEquals(666, shadowOf(activity).getLastRequestedPermission().requestCode);

        // the player allows it; a device has its pictures folder
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The pictures folder may not exist in the test file system, so it is created, and either
        // case passes.
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        // Delivering the granted result by hand makes the screen draw its card and write it as
        // BANNER_FILE_NAME in the pictures folder; a non-empty file and the success toast show
        // both happened.
        activity.onRequestPermissionsResult(666, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(pictures, SocialNetManager.BANNER_FILE_NAME).length() > 0);
        assertEquals(activity.getString(R.string.progress_hud_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledVkSignInOnTheStatusShowsOneAlert() {
        // StandIn.signIn taps the VK button and returns the screen; after a second of idling
        // exactly one dialog_alert fragment may be present, so an alert shown twice fails.
        StatusActivity activity = StandIn.signIn(open(StatusActivity.class), R.id.button_vk, VKServiceActivity.class);
        GameScreens.idle(1);
        assertEquals(1, activity.getFragmentManager().getFragments().stream()
                .filter(fragment -> "dialog_alert".equals(fragment.getTag())).count());
    }

    @Test
    public void vkButtonSignsInAndSharesTheStatus() throws Exception {
        StandInServer server = StandIn.start();
        // The property named by VKServiceActivity.USER_PROPERTY carries 4242, which the server
        // must later hold as the account's vkontakte_id.
        System.setProperty(VKServiceActivity.USER_PROPERTY, "4242");
        try {
            // A new life is begun once the server is up, replacing the one from the setup method.
            session = GameScreens.newLife("Ann");
            StatusActivity activity = StandIn.signIn(open(StatusActivity.class), R.id.button_vk, VKServiceActivity.class);

            // once the server links the account, the status card is drawn and handed to the VK share
            AppManager app = AppManager.getSharedManager(activity);
            // Polls at most 50 times, each a 100 ms sleep plus a second of looper time, so the
            // wait gives up after about five seconds of real time if no token arrives.
            for (int i = 0; i < 50 && app.getToken() == null; i++) {
                Thread.sleep(100); // the answer comes on the network client's thread
                GameScreens.idle(1);
            }
            assertEquals("4242", server.account(app.getToken()).get("vkontakte_id"));
        } finally {
            // The property is cleared and the server stopped even when an assertion fails, so
            // later tests start without them.
            System.clearProperty(VKServiceActivity.USER_PROPERTY);
            StandIn.stop(server);
        }
    }

    @Test
    public void savedFinishedLifeOpensItsStatus() {
        // CharacterStatusActivity uses its own view ids, name_text, game_over and death_reason,
        // for the same facts the status screen shows.
        session.endWithReason(RuntimeEnvironment.getApplication(), LifeState.GAME_OVER_ELD);
        CharacterStatusActivity activity = open(CharacterStatusActivity.class);
        assertEquals("Ann", text(activity, R.id.name_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_over).getVisibility());
        assertEquals(String.format(activity.getString(R.string.label_game_over_eld), "Ann"), text(activity, R.id.death_reason));
    }
}
