/*
 * Opens a running game screen with GameStart.open and drives the purchase flow on it. A money lot
 * and an X2_SALARY product go through purchaseProduct, and each success or failure callback is
 * recorded in order. A restore is then requested, and the test checks that the money stat, the
 * job_stat timing bonus and the add-on dialog's buy button all have no effect.
 */
package com.zalmerio.zero2hero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;
import com.zalmerio.zero2hero.view.base.activity.LifeActivityInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every purchase answers unpaid: nothing is granted, unlocked or found owned. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    @Test
    public void purchasesAnswerUnpaidAndGrantNothing() throws Exception {
        Activity game = GameStart.open();
        // Pausing the engine stops the life's clock from changing the money stat, so the before
        // and after values can be compared exactly.
        LifeEngine.getSharedEngine(game).pause();
        PurchaseManager purchases = PurchaseManager.getSharedManager(game);
        Stat money = LifeEngine.getSharedEngine(game).getSession().getStat("money_stat");
        // This is read before any purchase and compared at the end with zero tolerance.
        double before = money.getValue(game);
        List<String> answers = new ArrayList<>();
        Product lot = purchases.getProducts(PurchaseManager.ProductType.MONEY).get(0);
        // This is the fourth X2_SALARY product. The list must hold at least four entries, or get
        // throws.
        Product endlessSalary = purchases.getProducts(PurchaseManager.ProductType.X2_SALARY).get(3);

        for (Product product : new Product[]{lot, endlessSalary}) {
            purchases.purchaseProduct((BaseActivityInterface) game, product, "test",
                    () -> answers.add("paid"), () -> answers.add("unpaid"));
            // Settling after each purchase lets any answer posted to the main looper arrive before
            // the next purchase starts.
            GameStart.settle();
        }
        // The one-element array lets the anonymous listener write the count. It starts at -1, so
        // the check below fails if only the error callback ran or no callback came at all.
        int[] restored = {-1};
        purchases.restorePurchases(new PurchaseManager.PurchaseRestoreListener() {
            @Override
            public void onPurchaseRestoreSuccess(int restoringItems) {
                restored[0] = restoringItems;
            }

            @Override
            public void onPurchaseRestoreError() {
            }
        });

        // Exactly two "unpaid" answers and no "paid" mean that each purchase called only its
        // failure callback, once.
        assertEquals(List.of("unpaid", "unpaid"), answers);
        assertEquals(0, restored[0]);
        assertEquals(before, money.getValue(game), 0);
        // job_stat is used here as a timing identifier. There must be neither an owned
        // non-consumable nor a bonus value for it.
        assertFalse(purchases.isPurchasedNonConsumableWithTimingIdentifier("job_stat"));
        assertEquals(0, purchases.bonusValueForStat("job_stat"), 0);

        // the add-on bought from its dialog stays locked
        ((LifeActivityInterface) game).showAddonDialog();
        GameStart.settle();
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("dialog_purchase_addon");
        // right_button is the dialog's buy action, so clicking it runs the purchase path from the
        // UI.
        dialog.getView().findViewById(R.id.right_button).performClick();
        GameStart.settle();
        assertTrue(SharedPrefsHelper.getActivatedAddons(game).isEmpty());
        // The app's environment is still ZTH after the whole flow.
        assertEquals(EAppEnvironment.ZTH, AppConfigurator.getInstance().getEnvironment());
    }
}
