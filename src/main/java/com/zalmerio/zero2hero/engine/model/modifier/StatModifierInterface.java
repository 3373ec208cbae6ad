/*
 * Status queries that every stat modifier answers against the current context: past use,
 * completion, current use, linked product and availability ignoring defaults.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.zalmerio.zero2hero.manager.inapp.Product;

public interface StatModifierInterface {
    boolean alreadyBeen(Context context);
    boolean alreadyCompleted(Context context);
    boolean isCurrent(Context context);
    Product productModel(Context context);
    boolean isAvailableWithoutDefaults(Context context);
}
