/*
 * Declares the session queries every modifier answers: progress, current use, availability, a
 * per-stat requirement check and any linked store product.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.zalmerio.zero2hero.manager.inapp.Product;

public interface ModifierInterface {

    boolean alreadyCompleted(Context context);

    boolean alreadyBeen(Context context);

    boolean isCurrent(Context context);

    boolean isAvailable(Context context);

    boolean isAvailableWithDefaults(Context context);

    boolean isStatSatisfied(Context context, String viewIdentifier);

    Product productModel(Context context);
}
