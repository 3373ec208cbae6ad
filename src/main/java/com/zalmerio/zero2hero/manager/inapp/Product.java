/*
 * Holds one purchasable item: its store id, type, display resources, bonus value and timing data,
 * plus store price and title once associateWithProduct copies them from SkuDetails. Discounted
 * variants are built by inserting a discount segment into the dotted id and copying every local
 * field except store data. The class implements Timing by exposing the duration and timing
 * identifier, so the same object can be handed to TimingManager.
 */
package com.zalmerio.zero2hero.manager.inapp;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Product implements Timing {

    /**
     * Package-visible duration markers; the constructors store any duration passed without
     * comparing it to these.
     */
    static final long PRODUCT_NONE_DURATION = 0;
    static final long PRODUCT_ENDLESS_DURATION = -1;

    private long duration;
    private String productId;
    private int productDescription;
    private PurchaseManager.ProductType productType;
    private double price;
    private String formattedPrice;
    private String fakeFormattedPrice;
    private String discount;
    private String localizedTitle;
    private String currencyCode;
    private int productImage;
    private Double bonusValue;
    private String timingIdentifier = "";
    /**
     * Stays -1 until setIndex is called, and is copied into discounted variants.
     */
    private int index = -1;

    private boolean isAssociated;

    public SkuDetails product;

    public Product(String id, PurchaseManager.ProductType type) {
        productId = id;
        productType = type;
    }

    public Product(String id, PurchaseManager.ProductType type, long duration, String identifier) {
        this.productId = id;
        this.productType = type;
        this.duration = duration;
        this.timingIdentifier = identifier;
    }

    public Product(String id, int title, PurchaseManager.ProductType type, int image, Double value, long duration, String identifier) {
        this.productId = id;
        this.productDescription = title;
        this.productType = type;
        this.productImage = image;
        this.bonusValue = value;
        this.duration = duration;
        this.timingIdentifier = identifier;
    }

    /**
     * Price is derived from micros divided by a float million, so 990000 micros gives 0.99,
     * computed as float and then widened to double. Sets isAssociated; until this runs, the price
     * is 0 and the formatted price, title and currency are null.
     */
    void associateWithProduct(SkuDetails product) {
        formattedPrice = product.getPrice();
        localizedTitle = product.getTitle();
        currencyCode = product.getPriceCurrencyCode();
        this.product = product;
        isAssociated = true;
        this.price = product.getPriceAmountMicros() / 1000000f;
    }

    /**
     * Inserts the discount before the last dotted segment, so "a.b.c" with "50" becomes
     * ["a","b","50","c"] and then "a.b.50.c", and a single-segment "x" becomes "50.x". The copy
     * has no store data and no discount field; the callers set the discount.
     */
    private Product productWithDiscount(String discount) {
        String[] values = productId.split("\\.");
        List<String> mValues = new ArrayList<>(Arrays.asList(values));
        mValues.add(mValues.size() - 1, discount);
        String newId = TextUtils.join(".", mValues);
        Product product = new Product(newId, productDescription, productType, productImage, bonusValue, duration, timingIdentifier);
        product.setIndex(getIndex());
        return product;
    }

    /**
     * The discount comes from PurchaseManager and is also stored on the copy, so getDiscount
     * returns it.
     */
    public Product getDailyOfferProduct(Context context) {
        String dailyDiscount = PurchaseManager.getSharedManager(context).getDailyOfferDiscount(context);
        Product discountedProduct = productWithDiscount(dailyDiscount);
        discountedProduct.discount = dailyDiscount;
        return discountedProduct;
    }

    /**
     * Same as getDailyOfferProduct, but the discount comes from PurchaseManager's random special
     * offer value.
     */
    public Product specialProduct(Context context) {
        String randomDiscount = PurchaseManager.getSharedManager(context).getRandomSpecialOfferDiscount();
        Product discountedProduct = productWithDiscount(randomDiscount);
        discountedProduct.discount = randomDiscount;
        return discountedProduct;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDiscount() {
        return discount;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductDescription() {
        return productDescription;
    }

    public PurchaseManager.ProductType getProductType() {
        return productType;
    }

    public int getProductImage() {
        return productImage;
    }

    /**
     * Only the seven-argument constructor sets bonusValue, so for other products this lazily
     * replaces null with 0.0 and keeps it.
     */
    public double getBonusValue() {
        if (bonusValue == null) {
            bonusValue = 0.0;
        }
        return bonusValue;
    }

    public double getMoneyValue(Context context) {
        return getMoneyValue(context, true);
    }

    /**
     * With consumeTime true the amount comes from GameManager's shop money for this product; with
     * false it is the raw bonus value.
     */
    public double getMoneyValue(Context context, boolean consumeTime) {
        if (consumeTime) {
            return GameManager.getSharedManager().getShopMoney(context, this);
        } else {
            return getBonusValue();
        }
    }

    @Override
    public String getTimingIdentifier() {
        return timingIdentifier;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public double getPrice() {
        return price;
    }

    /**
     * MONEY products show their formatted money amount instead of the store title; other types
     * return the store title, which is null before association.
     */
    String getLocalizedTitle(Context context) {
        if (productType == PurchaseManager.ProductType.MONEY) {
            return FormatHelper.money(getMoneyValue(context));
        } else {
            return localizedTitle;
        }
    }

    public void setFakeFormattedPrice(String fakePrice) {
        this.fakeFormattedPrice = fakePrice;
    }

    public String getFakeFormattedPrice() {
        return fakeFormattedPrice;
    }

    public boolean isAssociated() {
        return isAssociated;
    }

}
