/*
 * Runs a Play Billing purchase from start to finish: purchaseProduct stores the chosen product and
 * screen and launches the billing flow, and onPurchasesUpdated receives the result, logs it and
 * hands each purchase to verifyPurchase, or falls back to restoring purchases. verifyPurchase
 * checks the purchase with HGPurchaseVerify and then chains an Adjust check; whichever system
 * GameManager names as the main one feeds a shared handler, which decides whether a completion
 * step grants the product. The product and _showScreen fields are shared state that
 * purchaseProduct writes and the later callbacks read, so for a normal buy purchaseProduct must
 * come before onPurchasesUpdated; a null product sends the update down the restore path.
 */
package com.zalmerio.zero2hero.manager.inapp;

import com.zalmerio.zero2hero.util.FacebookAuthManager;
import static com.zalmerio.zero2hero.util.ExtensionsKt.getSku;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.zalmerio.hgpurchaseverify.HGPurchaseVerify;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PurchasingController {

    private BillingClient mBillingClient;
    /**
     * Product being bought. purchaseProduct sets it, a restore inside verifyPurchase may replace
     * it with the catalogue match, and null makes onPurchasesUpdated treat the update as a
     * restore.
     */
    private Product product;
    /**
     * Screen name sent with the verification analytics; "unknown" is sent when it is null.
     */
    private String _showScreen;

    PurchasingController(BillingClient mBillingClient) {
        this.mBillingClient = mBillingClient;
    }

    public void purchaseProduct(Activity baseActivity, final Product product, String showScreen, final Runnable success, final Runnable fail) {
        // The product must be non-null, because it is dereferenced here; the outcome arrives later
        // through onPurchasesUpdated, not through this method's runnables.
        Log.i("InApp purchases", "Purchasing product: " + product.getProductId() + " for " + product.getPrice());

        _showScreen = showScreen;

        this.product = product;

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(product.product)
                .build();

        mBillingClient.launchBillingFlow(baseActivity, flowParams);
    }

    public void verifyPurchase(Context context, Purchase purchase, final boolean fromRestore,
                               final Runnable runnable, final BaseActivityInterface baseActivity) {

        // Shared final step: it finds the product when restoring, grants the product, then either
        // runs the caller's runnable or shows a success alert.
        Runnable completion = () -> {
            // On restore, every product list is searched for the purchase's SKU. The break leaves
            // only the inner loop, so later lists are still scanned, and if nothing matches,
            // product keeps its previous value.
            if(fromRestore){
                Map<PurchaseManager.ProductType, List<Product>> allProducts = PurchaseManager.getSharedManager(context).getAllProducts();
                for(List<Product> product : allProducts.values()){
                    for(Product purch : product){
                        if(purch.getProductId().equals(getSku(purchase))){
                            this.product = purch;
                            break;
                        }
                    }
                }
            }


            // Products other than MONEY and CHIPS are always granted; MONEY and CHIPS are granted
            // only while the engine has a session. For example, a MONEY pack bought with no
            // session is not granted, but the runnable or the alert below still runs.
            if(product != null && (product.getProductType() != PurchaseManager.ProductType.MONEY && product.getProductType() != PurchaseManager.ProductType.CHIPS || (product.getProductType() == PurchaseManager.ProductType.MONEY || product.getProductType() == PurchaseManager.ProductType.CHIPS) && LifeEngine.getSharedEngine(context).getSession() != null)){
                PurchaseManager.getSharedManager(context).useProduct(context, product, false, purchase);
            }

            // With a runnable, cleanup and the save happen right after it runs and the engine is
            // not resumed here. With only an activity, all three wait for the user to tap OK on
            // the alert.
            if (runnable != null) {
                runnable.run();
                PurchaseManager.getSharedManager(context).cleanup();
                LifeEngine.getSharedEngine(context).saveSession(context);
            }
            else if (baseActivity != null) {
                baseActivity.showAlert(context.getString(R.string.alert_title_success), context.getString(R.string.alert_message_purchase_buy_success),
                        context.getString(R.string.button_title_ok), () -> {
                            PurchaseManager.getSharedManager(context).cleanup();
                            LifeEngine.getSharedEngine(context).saveSession(context);
                            LifeEngine.getSharedEngine(context).resume(context);
                        }, false);
            }
        };

        // Only live purchases are verified; restored ones skip straight to completion at the end.
        if(!fromRestore) {
            try {
                String priceCurrency = null;
                if (product != null && product.product != null) {
                    // Despite its name, priceCurrency holds the SKU details JSON, which is passed
                    // to the HG verifier.
                    priceCurrency = product.product.getOriginalJson();
                }
                final String finalPriceCurrency = priceCurrency;


                // Base analytics parameters. When product is null, the product is looked up by
                // SKU, and price and currency are added only if it is found. Each verifier copies
                // this map before adding IsSuccess.
                HashMap parameters = new HashMap<HGAnalyticsEventsParameters, Object>() {{
                    put(HGAnalyticsEventsParameters.Id, getSku(purchase));
                    put(HGAnalyticsEventsParameters.TransactionId, purchase.getOrderId());
                    Product result = product;
                    if (result == null)
                        result = PurchaseManager.getSharedManager(context).findProduct(getSku(purchase));
                    if (result != null) {
                        put(HGAnalyticsEventsParameters.PurchasePrice, result.getPrice());
                        put(HGAnalyticsEventsParameters.PurchaseCurrency, result.getCurrencyCode());
                    }
                    put(HGAnalyticsEventsParameters.AppVersion, AppConfigurator.AppVersionFlatten());
                    put(HGAnalyticsEventsParameters.Screen, _showScreen != null ? _showScreen : "unknown");
                }};

                // Handler fed by whichever verifier is the main one. On Success it logs purchase
                // events (unless logging is disabled, product is null or ignoreResult is set),
                // records has_purchases, runs the Facebook check, and grants through completion.
                VerificationFinished onVerified = (verificationResult, ignoreResult) -> {
                    if (verificationResult == HGPurchaseVerify.EVerificationResult.Success) {
                        Log.i("InApp purchases", "Logging product: " + product.getProductId() + " for " + product.getPrice());
                        Log.i("InApp purchases", "Logging purchase id: " + purchase.getOrderId());
                        if(!SharedPrefsHelper.isDisabledLogPurchases(context) && product != null && !ignoreResult) {
                            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.InAppPurchaseCompleted, parameters);
                            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.InAppPurchaseCompletedFirstTime, parameters);
                            // The first pack whose id matches the SKU decides whether the booster
                            // or the starter event is logged.
                            for (PacksInfo pack : ProductsProvider.Companion.getInstance().packsInfo()) {
                                if (pack.getProductId().equals(getSku(purchase))) {
                                    if (pack.isBooster()) {
                                        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.InAppPurchaseCompletedPackBooster, parameters);
                                    } else {
                                        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.InAppPurchaseCompletedPackStarter, parameters);
                                    }
                                    break;
                                }
                            }
                        }
                        SharedPrefsHelper.setBoolean(context, "has_purchases", true);
                        FacebookAuthManager.Companion.getINSTANCE().checkAfterPurchase(context);

                        // When the Adjust-ignore flag is set, completion already ran at the end of
                        // verifyPurchase, so running it here would grant the product twice.
                        if (!GameManager.getSharedManager().isAdjustVerificationIgnore()) {
                            completion.run();
                        }
                    } else {
                        Log.i("HGPurchase verification", "Verification not passed");
                        // NotVerified cleans up silently. Failed shows an error alert that cleans
                        // up on OK, but only if there is an activity and the ignore flag is off;
                        // otherwise nothing is cleaned up here.
                        if (verificationResult == HGPurchaseVerify.EVerificationResult.NotVerified) {
                            PurchaseManager.getSharedManager(context).cleanup();
                        } else if (baseActivity != null && (!GameManager.getSharedManager().isAdjustVerificationIgnore())) {
                            baseActivity.showAlert(context.getString(R.string.alert_title_error), context.getString(R.string.alert_message_purchase_buy_error),
                                    context.getString(R.string.button_title_ok), () -> PurchaseManager.getSharedManager(context).cleanup(), false);
                        }
                    }
                };

                // Adjust check. It always logs its own IsSuccess (1 or 0) but affects granting
                // only when Adjust is the main system. Passed maps to Success, NotVerified to
                // NotVerified, and any other state to Failed, always with ignoreResult false.
                Runnable adjustVerification = () -> {
                    AdjustPurchase.verifyPurchase(getSku(purchase), purchase.getPurchaseToken(), "",  purchaseVerificationInfo -> {
                        Log.w("Adjust verification", "Verification status: " + purchaseVerificationInfo.getVerificationState() +
                                " for " + getSku(purchase) +
                                " verificationMessage: " + purchaseVerificationInfo.getMessage());

                        HashMap paramsAdjust = new HashMap<HGAnalyticsEventsParameters, Object>(parameters);

                        paramsAdjust.put(HGAnalyticsEventsParameters.IsSuccess, purchaseVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed ? 1 : 0);

                        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.PurchaseVerificationAdjust, paramsAdjust);

                        if(GameManager.getSharedManager().MainVerificationSystem() == GameManager.EVerificationSystem.Adjust) {

                            HGPurchaseVerify.EVerificationResult verificationResult = HGPurchaseVerify.EVerificationResult.Failed;
                            if (purchaseVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed) {
                                 verificationResult = HGPurchaseVerify.EVerificationResult.Success;
                            } else if (purchaseVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStateNotVerified) {
                                verificationResult = HGPurchaseVerify.EVerificationResult.NotVerified;
                            }

                            onVerified.perform(verificationResult, false);

                        }

                    });
                };

                // The HG check runs first, and the Adjust check is started from inside its
                // callback, so Adjust never runs before the HG result is known.
                HGPurchaseVerify.instance().verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), finalPriceCurrency, (verificationResult, ignoreResult) -> {
                    if(!ignoreResult) {
                        HashMap paramsHG = new HashMap<HGAnalyticsEventsParameters, Object>(parameters);

                        paramsHG.put(HGAnalyticsEventsParameters.IsSuccess, verificationResult == HGPurchaseVerify.EVerificationResult.Success ? 1 : 0);

                        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.PurchaseVerificationHG, paramsHG);
                    }

                    if(verificationResult == HGPurchaseVerify.EVerificationResult.Success && !ignoreResult){
                        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.HGPurchaseVerification, null);
                    }



                    // With Zalmerio as the main system, the HG result, including its ignoreResult,
                    // drives granting.
                    if(GameManager.getSharedManager().MainVerificationSystem() == GameManager.EVerificationSystem.Zalmerio) {
                        onVerified.perform(verificationResult, ignoreResult);
                    }

                    Log.w("HGPurchase verification", "Verification status: " + verificationResult +
                            " | " + ignoreResult + " for " + getSku(purchase));

                    // Adjust is skipped only when ignoreResult is true and the result is not
                    // Failed. Traces: (Success, true) skips it, (Failed, true) runs it, (Success,
                    // false) runs it. So with Adjust as the main system, an ignored HG success
                    // means onVerified is never called.
                    if (verificationResult == HGPurchaseVerify.EVerificationResult.Failed || !ignoreResult) {
                       adjustVerification.run();
                    }


                    // The callback has to return a value, and null satisfies that; nothing reads
                    // it.
                    return null;
                });
            } catch (Exception e) {
                // Errors thrown while setting up verification are only logged, so nothing is
                // granted unless the check below runs completion.
                Log.i("Purchase verification", "Verification failed");
            }
        }

        // Restores, and any purchase while the Adjust-ignore flag is set, are granted at once
        // without waiting for any verification result.
        if(fromRestore || GameManager.getSharedManager().isAdjustVerificationIgnore()){
            completion.run();
        }

    }

    /**
     * Runs only the HG check and logs its outcome; it never grants the product or calls
     * completion. verifyPurchaseHgSecond below has the same body.
     */
    private static void verifyPurchaseHgFirst(Purchase purchase, String finalPriceCurrency,
                                              HashMap parameters, Context context){
        HGPurchaseVerify.instance().verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), finalPriceCurrency, (verificationResult, ignoreResult) -> {
            HashMap paramsHG = new HashMap<HGAnalyticsEventsParameters, Object>(parameters);

            paramsHG.put(HGAnalyticsEventsParameters.IsSuccess, verificationResult == HGPurchaseVerify.EVerificationResult.Success ? 1 : 0);

            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.PurchaseVerificationHG, paramsHG);

            if(verificationResult == HGPurchaseVerify.EVerificationResult.Success){
                AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.HGPurchaseVerification, null);
            }
            return null;
        });
    }

    private static void verifyPurchaseHgSecond(Purchase purchase, String finalPriceCurrency,
                                              HashMap parameters, Context context){
        HGPurchaseVerify.instance().verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), finalPriceCurrency, (verificationResult, ignoreResult) -> {
            HashMap paramsHG = new HashMap<HGAnalyticsEventsParameters, Object>(parameters);

            paramsHG.put(HGAnalyticsEventsParameters.IsSuccess, verificationResult == HGPurchaseVerify.EVerificationResult.Success ? 1 : 0);

            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.PurchaseVerificationHG, paramsHG);

            if(verificationResult == HGPurchaseVerify.EVerificationResult.Success){
                AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.HGPurchaseVerification, null);
            }
            return null;
        });
    }

    /**
     * Returns true if any non-null purchase has the selected product's SKU; a null list returns
     * false.
     */
    private boolean hasUnusedAndPurchasedProduct(List<Purchase> purchases, Product selectedProduct ) {
        if(purchases == null) {
            return false;
        }

        for(Purchase obj : purchases){
            if (obj != null && getSku(obj).equals(selectedProduct.getProductId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a billing result. OK with purchases either verifies them or restores;
     * ITEM_ALREADY_OWNED restores; anything else runs the fail runnable or shows an alert.
     */
    void onPurchasesUpdated(Context context, int responseCode, List<Purchase> purchases,
                                   BaseActivityInterface baseActivity, Runnable onPuchaseSuccess, Runnable inPurchaseFail) {
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases!= null) {
            // With no product pending, the update did not come from purchaseProduct, so it is
            // handled as a restore.
            if(product == null) {
               restorePurchases(context, onPuchaseSuccess, inPurchaseFail);
            } else {
                if (hasUnusedAndPurchasedProduct(purchases, product)) {
                    // Once one purchase matches, every purchase in the list is logged, stored as
                    // last_purchased_product and verified, not just the matching one; the purchase
                    // sound plays once after the loop.
                    for(Purchase purchase : purchases){

                        HashMap params = new HashMap<HGAnalyticsEventsParameters, Object>() {{
                            put(HGAnalyticsEventsParameters.Id, getSku(purchase));
                            put(HGAnalyticsEventsParameters.TransactionId, purchase.getOrderId());
                            Product result = product;
                            if(result == null)
                                result = PurchaseManager.getSharedManager(context).findProduct(getSku(purchase));
                            if(result != null) {
                                put(HGAnalyticsEventsParameters.PurchasePrice, result.getPrice());
                                put(HGAnalyticsEventsParameters.PurchaseCurrency, result.getCurrencyCode());
                            }
                            put(HGAnalyticsEventsParameters.AppVersion, AppConfigurator.AppVersionFlatten());
                        }};

                        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.PurchaseCompleted, params);
                        SharedPrefsHelper.setString(context, "last_purchased_product", getSku(purchase));

                        verifyPurchase(context, purchase, false, onPuchaseSuccess, baseActivity);
                    }
                    AudioManager.getInstance(context).playPurchaseSound();
                }else if (purchases.size() > 0) {
                    restorePurchases(context, onPuchaseSuccess, inPurchaseFail);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && product != null) {
            // An ITEM_ALREADY_OWNED result with no pending product falls through to the fail
            // branches below, and so does OK with a null list.
            restorePurchases(context, onPuchaseSuccess, inPurchaseFail);
        } else if (inPurchaseFail != null) {
            inPurchaseFail.run();
            PurchaseManager.getSharedManager(context).cleanup();
        } else {
            // Without a fail runnable, a warning alert is shown whose OK cleans up and resumes the
            // engine paused before the purchase; with no activity, nothing happens at all.
            String title = context.getString(R.string.alert_title_warning);

            String message =  context.getString(R.string.alert_message_purchase_buy_error);

            if (baseActivity != null) {
                baseActivity.showAlert(title, message, context.getString(R.string.button_title_ok), () -> {
                    PurchaseManager.getSharedManager(context).cleanup();
                    LifeEngine.getSharedEngine(context).resume(context);
                }, false);
            }
        }
    }

    private void restorePurchases(Context context, Runnable success, Runnable fail){
        // The restored count is ignored, and null success or fail runnables are tolerated.
        PurchaseManager.getSharedManager(context).restorePurchases(new PurchaseManager.PurchaseRestoreListener() {
            @Override public void onPurchaseRestoreSuccess(int restoredCount) {
                if (success != null) {
                    success.run();
                }
            }

            @Override public void onPurchaseRestoreError() {
                if (fail != null) {
                    fail.run();
                }
            }
        });
    }

    /**
     * Callback shape shared by both verifiers: ignoreResult comes from the HG verifier, while the
     * Adjust path always passes false.
     */
    interface VerificationFinished {
        void perform(HGPurchaseVerify.EVerificationResult verificationResult, boolean ignoreResult);
    }
}
