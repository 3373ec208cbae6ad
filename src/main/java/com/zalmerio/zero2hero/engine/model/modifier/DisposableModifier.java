/*
 * Models a one-off modifier whose value comes from an ordered list of dependent values. The first
 * entry whose condition holds wins; otherwise the fixed value is used, then the last entry, then
 * zero. Availability depends only on whether the session's money covers the cost. The other state
 * checks all answer false, and no store product is attached.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DisposableModifier extends Modifier {

    /**
     * Order matters: getValue and extraDescription scan this list front to back and stop at the
     * first satisfied entry.
     */
    @JsonProperty("modifiers")
    private List<DependentValue> modifiers = new ArrayList<>();

    /**
     * getValue returns the value of the first satisfied dependent value
     *
     */
    @Override
    public double getValue(Context context) {
        for (DependentValue dependentValue : modifiers) {
            if (dependentValue.isSatisfy(context)) {
                return dependentValue.getValue(context);
            }
        }

        // Reached only when no entry is satisfied, so a configured fixed value takes precedence
        // over the last list entry.
        if (value != null)
            return value;

        // last level when no one matched
        if (!modifiers.isEmpty()) {
            // Example: with entries [a, b], neither satisfied and no fixed value set, b's value is
            // returned.
            return modifiers.get(modifiers.size() - 1).getValue(context);
        }

        return 0;
    }

    @Override
    public String getTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, identifier);
    }

    // value to show in list
    public String extraDescription(Context context) {
        for (DependentValue dependentValue : modifiers) {
            if (dependentValue.isSatisfy(context)) {
                return dependentValue.getExtraValue().toString();
            }
        }

        // Shown when no entry is satisfied, including when the list is empty.
        return "+0%";
    }

    @Override
    public boolean alreadyCompleted(Context context) {
        return false;
    }

    @Override
    public boolean alreadyBeen(Context context) {
        return false;
    }

    @Override
    public boolean isCurrent(Context context) {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public boolean isStatSatisfied(Context context, String viewIdentifier) {
        return false;
    }

    /**
     * Available when there is enough money to pay the cost
     */
    @Override
    public boolean isAvailableWithDefaults(Context context) {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null)
            return false;

        // The cost comes from Modifier.getCost, so with no cost set any non-negative balance
        // passes.
        double money = session.getStat("money_stat").getValue(context);
        return money >= getCost();
    }

    @Override
    public Product productModel(Context context) {
        return null;
    }

}
