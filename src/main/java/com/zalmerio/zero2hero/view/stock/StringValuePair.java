/*
 * Mutable pair of a string key and a double value, both public.
 */
package com.zalmerio.zero2hero.view.stock;

public class StringValuePair {
    public String key;
    public double value;

    public StringValuePair(String key, double value) {
        this.key = key;
        this.value = value;
    }
}
