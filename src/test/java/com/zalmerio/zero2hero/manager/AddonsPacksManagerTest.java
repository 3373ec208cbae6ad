/*
 * Opens the game screen through GameStart, shows the add-on purchase dialog and presses its left
 * button. A fresh life has not reached its job, so the add-on stays locked: the note view is
 * shown, and no add-on is recorded as activated in shared preferences.
 */
package com.zalmerio.zero2hero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.LifeActivityInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add-on is free only to a life that reached its job (the route that unlocks it: GameActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class AddonsPacksManagerTest {

    @Test
    public void freeUnlockNeedsTheJob() throws Exception {
        Activity game = GameStart.open();
        ((LifeActivityInterface) game).showAddonDialog();
        GameStart.settle();
        // If no fragment carries this tag, the cast passes null and getView throws a
        // NullPointerException.
        View dialog = ((DialogFragment) game.getFragmentManager().findFragmentByTag("dialog_purchase_addon")).getView();

        // The left button is pressed; the checks below expect the add-on to stay locked.
        dialog.findViewById(R.id.left_button).performClick();
        AddonPack addon = AddonsPacksManager.getSharedManager(game).getAddon();
        assertFalse(addon.canFreeUnlock(game));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.note_root_view).getVisibility());
        assertTrue(SharedPrefsHelper.getActivatedAddons(game).isEmpty());
    }
}
