/*
 * Checks the money lot that PurchaseManager picks as the daily offer, its discounted form from
 * Product.getDailyOfferProduct, and that a second ask gives the same lot. The managers are reset
 * first, so the pick is made from this test's state.
 */
package com.zalmerio.zero2hero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hourly offer is a money lot above the two cheapest, kept for the hour, sold under a discounted id. */
@RunWith(RobolectricTestRunner.class)
public class DailyOfferTest {

    @Test
    public void offerSkipsTheTwoCheapestLotsAndKeepsItsHour() throws Exception {
        // Clearing the singletons makes the offer get chosen anew here rather than reused from an
        // earlier test.
        GameStart.resetManagers();
        Application app = RuntimeEnvironment.getApplication();
        PurchaseManager purchases = PurchaseManager.getSharedManager(app);
        List<Product> lots = purchases.getProducts(PurchaseManager.ProductType.MONEY);

        Product offer = purchases.getDailyOfferProduct();
        Product discounted = offer.getDailyOfferProduct(app);

        // lots.get(1) is the second lot. If the list runs cheapest first, a bonus greater than the
        // second lot's puts the offer above both of the two cheapest.
        assertTrue(offer.getBonusValue() > lots.get(1).getBonusValue());
        assertEquals(offer.getProductId(), purchases.getDailyOfferProduct().getProductId());
        assertTrue(List.of("15", "20", "30").contains(discounted.getDiscount()));
        // For example, an id ending "x.c" with discount "20" must become "x.20.c". replace changes
        // every ".c" in the id, not only the last one.
        assertEquals(offer.getProductId().replace(".c", "." + discounted.getDiscount() + ".c"), discounted.getProductId());
    }
}
