/*
 * Loads in-app product details from the billing client and attaches them to Product objects. Both
 * entry points build an INAPP query from product ids and send it through querySkuDetailsAsync. The
 * reply arrives later in a listener, which hands each returned SkuDetails to its Product through
 * associateWithProduct and then runs the caller's success Runnable, or runs fail on a non-OK code
 * or a missing list. Attached details should be read from within the success callback, not right
 * after the call returns.
 */
package com.zalmerio.zero2hero.manager.inapp;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RetrievingController {

    private BillingClient mBillingClient;

    public RetrievingController(BillingClient billingClient) {
        mBillingClient = billingClient;
    }

    /**
     * Queries one product id and uses only the first entry of the reply, so any further entries
     * are ignored.
     */
    public void retrieveProductPriceWithProduct(final Product product, final Runnable success, final Runnable fail) {
        List<String> productList = Collections.singletonList(product.getProductId());
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder
                .setSkusList(productList)
                .setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // Unlike retrieveProductInformation, an OK reply with an empty list still runs
                // fail, so success here means the product did get details.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    SkuDetails details = skuDetailsList.get(0);
                    product.associateWithProduct(details);
                    success.run();
                } else {
                    fail.run();
                }
            }
        });
    }

    public void retrieveProductsInfo(final List<Product> products, final Runnable success, final Runnable fail) {
        retrieveProductInformation(products, false, success, fail);
    }

    public void retrieveProductInformation(final List<Product> products,final boolean paidProductsOnly, final Runnable success, final Runnable fail) {
        Log.i("BILLING RETRIEVING", "start retrieve async");

        List<String> productIdentifiers = new ArrayList<>();
        for (Product product : products) {
            productIdentifiers.add(product.getProductId());
        }

        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder
                .setSkusList(productIdentifiers)
                .setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                Log.i("BILLING RETRIEVING", "retrieved");

                // Success does not require every product to be found. An OK reply with an empty
                // list still runs success, and products with no matching entry keep whatever
                // details they had before.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    Log.i("BILLING RETRIEVING", "purchase list size: " + skuDetailsList.size());

                    for (SkuDetails skuDetails : skuDetailsList) {
                        Log.i("BILLING RETRIEVING", "retrieved info: " + skuDetails.toString());

                        // Matches by product id, and the break means only the first Product with a
                        // given id is updated when ids repeat. For n products and m results this
                        // makes up to n*m comparisons.
                        for (Product product : products) {
                            if (product.getProductId().equals(skuDetails.getSku())) {
                                product.associateWithProduct(skuDetails);
                                break;
                            }
                        }
                    }

                    success.run();
                } else {
                    Log.i("BILLING RETRIEVING", "retrieve failed, code: " + responseCode);
                    fail.run();
                }
            }
        });
    }
}
