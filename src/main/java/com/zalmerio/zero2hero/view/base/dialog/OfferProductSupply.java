package com.zalmerio.zero2hero.view.base.dialog;

import com.zalmerio.zero2hero.manager.inapp.Product;

/**
 * Hands OfferDialog the offer it shows: the sale product, the original one (its old price) and
 * the offer type. A supply that keeps the offer itself (StatusBar) also takes it through the
 * setters.
 */
public interface OfferProductSupply {
    Product getSaleProduct();
    Product getOriginalProduct();
    OfferDialog.Type getOfferType();

    default void setSaleProduct(Product product) {}
    default void setOriginalProduct(Product product) {}
    default void setOfferType(OfferDialog.Type type) {}
}
