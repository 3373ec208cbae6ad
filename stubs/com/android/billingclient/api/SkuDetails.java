// Stand-in for Google Play Billing: a product's store details. The stand-in store has no price
// list, so a product is known by its id only and has no price.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return sku;
    }

    /** Formatted price: none is known. */
    public String getPrice() {
        return "-";
    }

    public long getPriceAmountMicros() {
        return 0;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }

    /** The details as JSON, under the field names of a store listing. */
    public String getOriginalJson() {
        try {
            return new JSONObject()
                    .put("productId", sku)
                    .put("type", type)
                    .put("title", getTitle())
                    .put("price", getPrice())
                    .put("price_amount_micros", getPriceAmountMicros())
                    .put("price_currency_code", getPriceCurrencyCode())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type + ", no price}";
    }
}
