/*
 * Stat modifier whose value is chosen from an ordered list of conditional entries, and which is
 * available whenever the character's money stat covers its cost. The first entry whose clause
 * holds supplies both the value and the extra description. The other status checks all answer
 * false, and it has no product.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.List;

public class DisposableStatModifier extends StatModifierProtocol {
    private List<DependentValue> modifiers;

    @Override
    public double getValue(Context context) {

        // The first satisfied entry wins, so list order sets priority.
        for (DependentValue dependentValue : modifiers) {
            if (dependentValue.isSatisfy(context))
                return dependentValue.getValue(context);
        }
        // With no match and no own value, the last entry is used even though its clause failed;
        // e.g. entries A and B both unsatisfied give B's value. An empty list with no own value
        // gives 0.
        if (value == null && !modifiers.isEmpty()) {
            return modifiers.get(modifiers.size() - 1).getValue(context);
        } else if (value == null) {
            return 0;
        }
        return value;
    }

    @Override
    public boolean isAvailable(Context context) {

        double currentMoney = Double.valueOf(LifeEngine.getSharedEngine(context)
                .getSession().getCharacter()
                .getStatWithIdentifier(AppCommon.MoneyStatIdentifier).getValue(context));
        return currentMoney >= cost;
    }

    @Override
    public boolean alreadyBeen(Context context) {
        return false;
    }

    @Override
    public boolean alreadyCompleted(Context context) {
        return false;
    }

    @Override
    public boolean isCurrent(Context context) {
        return false;
    }

    @Override
    public Product productModel(Context context) {
        return null;
    }

    @Override
    public boolean isAvailableWithoutDefaults(Context context) {
        return false;
    }

    @Override
    public String localizedTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, identifier);
    }

    public String extraDescription(Context context) {
        for (DependentValue dependentValue : modifiers) {
            if (dependentValue.isSatisfy(context))
                return dependentValue.getExtraValue().toString();
        }
        // Shown when no entry's clause holds.
        return "+0%";
    }

    private boolean tutorial_considerAvailabilityIfNeeded() {
        return identifier.equals("health_stat_modifier_1") || identifier.equals("happiness_stat_modifier_1");
    }

}
