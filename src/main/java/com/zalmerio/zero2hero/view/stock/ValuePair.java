/*
 * Holds one generated price together with the vertical position computed for it.
 */
package com.zalmerio.zero2hero.view.stock;

import java.math.BigDecimal;

public class ValuePair {

    public ValuePair(BigDecimal value, float y) {
        this.value = value;
        this.y = y;
    }

    public BigDecimal value;
    public float y;
}
