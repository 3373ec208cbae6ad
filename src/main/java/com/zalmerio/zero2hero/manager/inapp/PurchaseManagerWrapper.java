/*
 * Static shortcuts over the shared PurchaseManager: they pick specific products by their fixed
 * position in a product list, check that the booster packs are ready, start a purchase after
 * pausing the game engine, and apply a purchase without prompting. Each call looks up the shared
 * manager again from the given context, so this class keeps no state of its own.
 */
package com.zalmerio.zero2hero.manager.inapp;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;

public class PurchaseManagerWrapper {

    /**
     * Starts at true and ANDs in each booster pack's isAssociated(), so an empty list yields true
     * and a single unassociated pack yields false; &= checks every pack without stopping early.
     */
    public static boolean isReadyToUseBoosters(Context context) {
        boolean result = true;
        for (Product product : PurchaseManager.getSharedManager(context).getBoosterPackProducts()) {
            result &= product.isAssociated();
        }

        return result;
    }

    /**
     * These getters depend on the order of the booster pack list (0 here, then 1 and 2 below); a
     * shorter list throws IndexOutOfBoundsException.
     */
    public static Product starterPackProduct(Context context) {
        Product product = PurchaseManager.getSharedManager(context).getBoosterPackProducts().get(0);

        return product;
    }

    public static Product careerPack4Product(Context context) {
        Product product = PurchaseManager.getSharedManager(context).getBoosterPackProducts().get(1);

        return product;
    }

    public static Product careerPack9Product(Context context) {
        Product product = PurchaseManager.getSharedManager(context).getBoosterPackProducts().get(2);

        return product;
    }

    public static Product money35K(Context context) {
        // Takes the second MONEY product (index 1), not the first.
        Product product = PurchaseManager.getSharedManager(context).getProducts(PurchaseManager.ProductType.MONEY).get(1);

        return product;
    }

    public static Product salaryIncrease(Context context) {
        Product product = PurchaseManager.getSharedManager(context).getProducts(PurchaseManager.ProductType.X2_SALARY).get(0);

        return product;
    }

    public static Product lifeElixir(Context context) {
        Product product = PurchaseManager.getSharedManager(context).getProducts(PurchaseManager.ProductType.LIFE_ELIXIR).get(0);

        return product;
    }

    /**
     * The engine is paused before the billing flow starts; PurchasingController resumes it only in
     * its alert callbacks.
     */
    public static void purchaseProduct(BaseActivity activity, Product product, String showScreen, Runnable success, Runnable fail) {
        LifeEngine.getSharedEngine(activity).pause();
        PurchaseManager.getSharedManager(activity).purchaseProduct(activity, product, showScreen, success, fail);
    }

    public static void useProductSilent(Context context, Product product, Purchase purchase) {
        // Uses the same fixed flags as the longer overload, which also leaves cleanup to
        // PurchaseManager's own default.
        PurchaseManager.getSharedManager(context).useProduct(context, product, false, purchase, true);
    }

    public static void useProductSilent(Context context, Product product, Purchase purchase, boolean bonusForPromo, double discountPercent) {
        // Defaults cleanup to true.
        PurchaseManagerWrapper.useProductSilent(context, product, purchase, bonusForPromo, discountPercent, true);
    }

    public static void useProductSilent(Context context, Product product, Purchase purchase, boolean bonusForPromo, double discountPercent, boolean cleanup) {
        PurchaseManager.getSharedManager(context).useProduct(context, product, false, purchase, true, bonusForPromo, discountPercent, cleanup);
    }
}
