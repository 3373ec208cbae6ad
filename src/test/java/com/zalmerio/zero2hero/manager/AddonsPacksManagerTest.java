package com.zalmerio.zero2hero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.SplashActivity;
import com.zalmerio.zero2hero.view.base.activity.LifeActivityInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The add-on is free only to a life that reached its job; unlocked, the game switches to it. */
@RunWith(RobolectricTestRunner.class)
public class AddonsPacksManagerTest {

    @Test
    public void freeUnlockNeedsTheJobAndUnlockingSwitchesToTheAddon() throws Exception {
        Activity game = GameStart.open();
        ((LifeActivityInterface) game).showAddonDialog();
        GameStart.settle();
        View dialog = ((DialogFragment) game.getFragmentManager().findFragmentByTag("dialog_purchase_addon")).getView();

        dialog.findViewById(R.id.left_button).performClick();
        AddonPack addon = AddonsPacksManager.getSharedManager(game).getAddon();
        assertFalse(addon.canFreeUnlock(game));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.note_root_view).getVisibility());
        assertTrue(SharedPrefsHelper.getActivatedAddons(game).isEmpty());

        // what the dialog does once the life holds the job
        AddonsPacksManager.Companion.unlockAddon(game, addon, true);

        assertTrue(SharedPrefsHelper.getActivatedAddons(game).contains("commi"));
        assertEquals(EAppEnvironment.COMMI, AppConfigurator.getInstance().getEnvironment());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.getMainMenuClass().getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("need_reset_data", false));
    }
}
