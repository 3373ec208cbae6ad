/*
 * Restores in-app purchases by querying the billing client synchronously and reporting to
 * listeners. The simple path hands the raw purchase list back. The product path reports the count
 * first, then matches each purchase's SKU against PurchaseManager's product lists. It applies
 * modifiers, consumes SKUs ending in ".c" and acknowledges the rest. After each purchase it sets a
 * tracking flag and saves the session.
 */
package com.zalmerio.zero2hero.manager.inapp;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;

import java.util.List;

class RestoringController {

    /**
     * Used to reach the PurchaseManager and LifeEngine singletons and shared preferences.
     */
    private Context context;
    private BillingClient mBillingClient;
    /**
     * Kept so the success callback fires once; it is cleared right after.
     */
    private PurchaseManager.PurchaseRestoreListener listener;

    RestoringController(Context context, BillingClient client) {
        this.context = context;
        this.mBillingClient = client;
    }

    /**
     * An OK result passes the purchase list, which may be null, to the listener; any other result
     * or a null result gives the error callback.
     */
    void restorePurchasesSimple(final PurchaseManager.PurchaseRestoreListListener listener) {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseRestoreItems(result.getPurchasesList());
        } else if (listener != null) {
            listener.onPurchaseRestoreError();
        }
    }

    void restorePurchasesWithProducts(final PurchaseManager.PurchaseRestoreListener listener) {
        this.listener = listener;
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchase = result.getPurchasesList();
            // A null purchase list counts as 0 purchases and still reports success.
            final int count = purchase != null ? purchase.size() : 0;
            competeRestoringWithProductsCount(purchase, count);
        } else if (listener != null) {
            listener.onPurchaseRestoreError();
        }
    }

    /**
     * Success is reported before any processing, so the count includes purchases that match no
     * product or are not yet PURCHASED.
     */
    private void competeRestoringWithProductsCount(List<Purchase> purchases, final int count) {
        if (listener != null) {
            listener.onPurchaseRestoreSuccess(count);
            listener = null;
        }

        if (purchases == null) {
            return;
        }

        for (final Purchase purchase : purchases) {
            // Find associated product
            Product product = null;
            // Search main products
            for (List<Product> productList : PurchaseManager.getSharedManager(context).getAllProducts().values()) {
                for (Product mProduct : productList) {
                    if (mProduct.getProductId().equals(purchase.getSku())) {
                        product = mProduct;
                        break;
                    }
                }
            }
            // Search modifier products
            if (product == null) {
                List<Product> mModifierProducts = PurchaseManager.getSharedManager(context).getModifierProducts();
                for (Product mProduct : mModifierProducts) {
                    if (mProduct.getProductId().equals(purchase.getSku())) {
                        product = mProduct;
                        break;
                    }
                }
            }
            // Search booster pack products
            if (product == null) {
                List<Product> mBoosterProducts = PurchaseManager.getSharedManager(context).getBoosterPackProducts();
                for (Product mProduct : mBoosterProducts) {
                    if (mProduct.getProductId().equals(purchase.getSku())) {
                        product = mProduct;
                        break;
                    }
                }
            }
            // Process the found product
            if (product != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Modifiers are applied right away
                if (product.getProductType() == PurchaseManager.ProductType.MODIFIER) {
                    // Modifiers are used immediately with the purchase attached, and their SKU is
                    // stored as the last purchased product.
                    PurchaseManager.getSharedManager(context).useProduct(context, product, false, purchase);
                    SharedPrefsHelper.setString(context, "last_purchased_product", purchase.getSku());
                } else {
                    // Determine if it consumable
                    if (purchase.getSku().endsWith(".c")) {
                        // A ".c" suffix marks the SKU as consumable: "pack.c" is consumed by token
                        // through PurchaseManager, while "pack" is acknowledged instead.
                        PurchaseManager.getSharedManager(context).consumePurchase(purchase.getPurchaseToken());
                    } else {
                        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken());
                        // The acknowledgement result is ignored by the empty callback.
                        mBillingClient.acknowledgePurchase(builder.build(), billingResult -> {});
                    }
                }
            }

            // This runs for every returned purchase, whether it matched a product or not and
            // whatever its state.
            SharedPrefsHelper.setBoolean(context, "first_purchase_tracked", true);

            // Saves the session once per purchase, after that purchase's effects are applied.
            LifeEngine.getSharedEngine(context).saveSession(context);
        }
    }
}
