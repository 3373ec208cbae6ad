/*
 * Models a modifier gated by stat thresholds and cycle counts. requirements maps stat identifiers
 * to minimum values, and requiredCycles maps identifiers to minimum cycle counts, which are read
 * from this modifier's own stat. Both isAvailable variants share one private check and differ only
 * in whether default stats and money are tested. isStatSatisfied checks a single stat for display,
 * and notSatisfiedStatIdentifiers lists the failing ones. When money is a requirement, it is added
 * to the base cost.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GainerModifier extends Modifier {

    @JsonProperty("requirements")
    private Map<String, Double> requirements = new HashMap<>();

    @JsonProperty("required_cycles")
    private Map<String, Integer> requiredCycles = new HashMap<>();

    @Override
    public boolean isAvailable(Context context) {
        return isAvailable(context, false);
    }

    @Override
    public boolean isAvailableWithDefaults(Context context) {
        return isAvailable(context, true);
    }

    /**
     * When withDefaults is false, the engine's default stats and money are skipped, so isAvailable
     * judges only the rest; when true, every requirement is tested. Stats missing from the session
     * are skipped, so they never block.
     */
    private boolean isAvailable(Context context, boolean withDefaults) {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null)
            return false;

        Set<String> defaultStatModifiers = new HashSet<>(LifeEngine.getSharedEngine(context).getDefaultStatModifiers().keySet());
        // Money is treated as a default stat here even if the engine's defaults do not include it.
        defaultStatModifiers.add("money_stat");

        boolean result = true;
        for (String statIdentifier : requirements.keySet()) {
            Stat stat = session.getStat(statIdentifier);
            if (stat == null)
                continue;

            if (!withDefaults && defaultStatModifiers.contains(statIdentifier)) {
                continue;
            }

            double itemValue = stat.getValue(context);
            double requirementValue = requirements.get(statIdentifier);

            // The loop keeps iterating after a failure, so the result is the AND of all tested
            // requirements, and it is true when none are tested.
            result = result && itemValue >= requirementValue;
        }

        for (String statIdentifier : requiredCycles.keySet()) {
            // Cycle counts are looked up on this modifier's own stat, keyed by the loop's
            // identifier, not on the stat named by the key.
            Stat stat = session.getStat(this.statIdentifier);
            if (stat == null)
                continue;

            int currentValue = stat.getExperienceCycleCount(statIdentifier);
            int count = requiredCycles.get(statIdentifier);

            result = result && currentValue >= count;
        }

        return result;
    }

    @Override
    public boolean isStatSatisfied(Context context, String viewIdentifier) {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null)
            return false;

        Stat stat = session.getStat(viewIdentifier);

        // This is null when the viewed stat has no threshold, which leaves result true unless the
        // cycle check below fails.
        Double requirementValue = requirements.get(viewIdentifier);

        boolean result = true;
        if (requirementValue != null) {
            double itemValue = stat.getValue(context);

            result = itemValue >= requirementValue;
        }

        // Cycle requirements apply only when viewing this modifier's own stat, and the loop
        // variable shadows the field of the same name.
        if (viewIdentifier.equals(statIdentifier)) {
            for (String statIdentifier : requiredCycles.keySet()) {
                int currentValue = stat.getExperienceCycleCount(statIdentifier);
                int count = requiredCycles.get(statIdentifier);

                result = result && currentValue >= count;
            }
        }

        return result;
    }

    @Override
    public boolean isCurrent(Context context) {
        Session session = LifeEngine.getSharedEngine(context).getSession();

        Stat stat = session.getStat(statIdentifier);
        return stat.getExperience() != null && (stat.getExperience().getIdentifier().equals(identifier) || (stat.getExtraExperience() != null && stat.getExtraExperience().getIdentifier().equals(identifier)));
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
    public String getTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, identifier);
    }

    @Override
    public Product productModel(Context context) {
        return null;
    }

    /**
     * Returns, in input order, the given identifiers that have both a threshold and a session stat
     * whose value is below it. Identifiers with no threshold or no stat are left out, and a
     * missing session gives an empty list.
     */
    List<String> notSatisfiedStatIdentifiers(Context context, List<String> requiredStatIdentifiers) {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null)
            return Collections.emptyList();

        List<String> statIdentifiers = new ArrayList<>();

        for (String requiredStatIdentifier : requiredStatIdentifiers) {
            if (requirements.get(requiredStatIdentifier) == null) {
                continue;
            }
            Stat stat = session.getStat(requiredStatIdentifier);
            if (stat == null)
                continue;
            boolean result = stat.getValue(context) >= requirements.get(requiredStatIdentifier);
            if (!result) {
                statIdentifiers.add(requiredStatIdentifier);
            }
        }

        return statIdentifiers;
    }

    @Override
    @JsonIgnore
    public Map<String, Integer> getRequiredCycles() {
        return requiredCycles;
    }

    @Override
    @JsonIgnore
    public Map<String, Double> getRequirements() {
        return requirements;
    }

    @Override
    public double getCost() {
        // Example: a base cost of 100 and a money requirement of 50 gives 150; without a money
        // requirement only the base cost is returned.
        if (requiredCycles != null && requirements.get("money_stat") != null) {
            return super.getCost() + requirements.get("money_stat");
        } else {
            return super.getCost();
        }
    }
}
