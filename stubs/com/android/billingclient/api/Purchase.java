// Stand-in for Google Play Billing: a purchase, read from its JSON receipt. The stand-in store
// makes none (nothing is ever paid).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject receipt;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.receipt = new JSONObject(originalJson);
    }

    public String getSku() {
        return receipt.optString("productId");
    }

    /**
     * Reads only productId; Play Billing also reads a productIds array.
     */
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        if (receipt.has("productId")) skus.add(getSku());
        return skus;
    }

    public String getPurchaseToken() {
        return receipt.optString("purchaseToken");
    }

    public String getOrderId() {
        return receipt.optString("orderId");
    }

    /**
     * Returns the receipt's raw value, or UNSPECIFIED_STATE when absent; Play Billing maps the
     * field and treats an absent one as PURCHASED.
     */
    public int getPurchaseState() {
        return receipt.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
