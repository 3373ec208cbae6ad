/*
 * Stat modifier unlocked by stat thresholds and by how many cycles other modifiers have run on
 * this modifier's stat. Both availability checks go through one routine that rebuilds the
 * inherited satisfiedRequirements list on every call, so that list reflects the most recent check.
 * Requirements arrive through setRequirements, which also copies the money threshold into cost.
 * The helper queries read the same map to report thresholds and unmet stats.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GainerStatModifier extends StatModifierProtocol {

    private Map<String, Double> requirements;

    /**
     * Keeps cost in step with the money requirement; without a money key, cost keeps whatever it
     * held before.
     */
    public void setRequirements(Map<String, Double> requirements) {
        this.requirements = requirements;
        if (requirements.get(AppCommon.MoneyStatIdentifier) != null) {
            cost = requirements.get(AppCommon.MoneyStatIdentifier);

        }
    }

    @SerializedName("required_cycles")
    private Map<String, Integer> requiredCycles = new HashMap<>();

    @Override
    public boolean isAvailableWithoutDefaults(Context context) {
        return isAvailableWithDefaults(context, false);
    }

    @Override
    public boolean isAvailable(Context context) {
        return isAvailableWithDefaults(context, true);
    }

    private boolean isAvailableWithDefaults(Context context, Boolean shouldConsiderDefaults) {
        Boolean isAvailable = true;
        Boolean isCyclesAvailable = true;
        satisfiedRequirements = new ArrayList<>();

        // Money and every default stat modifier key form the set that is skipped when defaults are
        // not considered; e.g. requiring 100 money while holding 50 fails isAvailable but passes
        // isAvailableWithoutDefaults.
        Set<String> defaultIdentifiers = new HashSet<>(LifeEngine.getSharedEngine(context).getDefaultStatModifiers().keySet());
        defaultIdentifiers.add(AppCommon.MoneyStatIdentifier);

        for (String requirement : requirements.keySet()) {
            Stat stat = LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(requirement);
            // A requirement whose stat the character lacks is skipped rather than failing the
            // check.
            if (stat == null || !shouldConsiderDefaults && defaultIdentifiers.contains(requirement)) {
                continue;
            }
            Double statValue = stat.getValue(context);
            Double requiredValue = requirements.get(requirement);
            // A null stat value counts as unmet.
            Boolean isSatisfy = statValue != null && statValue >= requiredValue;
            isAvailable = isAvailable && isSatisfy;

            if (isSatisfy) {
                satisfiedRequirements.add(requirement);
            }
        }

        for (String requiredCycle : requiredCycles.keySet()) {
            // Cycle counts are always read from this modifier's own stat, keyed by the required
            // modifier identifier, and compared with the value AppCommon.crutchNumber gives for
            // the stored count.
            Stat stat = LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(statIdentifier);
            if (stat == null) continue;
            Boolean isCurrentCycle = stat.getCyclesCountForModifierWithIdentifier(requiredCycle) >=
                    AppCommon.crutchNumber(requiredCycles.get(requiredCycle));
            isCyclesAvailable = isCyclesAvailable && isCurrentCycle;

            if (isCurrentCycle) {
                satisfiedRequirements.add(requiredCycle);
            }
        }


        // Names of met stat requirements and met cycle requirements both end up in
        // satisfiedRequirements, even when the overall result is false.
        return isAvailable && isCyclesAvailable;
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
        Stat stat = LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(statIdentifier);
        // The modifier is current when either the stat's main experience or its extra experience
        // carries this identifier.
        return stat.getExperience() != null && stat.getExperience().getIdentifier().equals(identifier) ||
                stat.getExtraExperience() != null && stat.getExtraExperience().getIdentifier().equals(identifier);
    }

    @Override
    public Product productModel(Context context) {
        return null;
    }

    @Override
    public String localizedTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, identifier);
    }

    public String identifierToSatisfyRequirementsForStat(String identifier) {


        // Returns the threshold truncated to an integer as text, e.g. 2.7 becomes "2", or null
        // when the stat has no requirement.
        for (String key : requirements.keySet()) {
            if (key.equals(identifier)) {
                return String.valueOf(requirements.get(key).intValue());
            }
        }
        return null;

    }

    public List<String> notSatisfyingStatIdentifiers(Context context, List<String> statIdentifiers) {
        List<String> result = new ArrayList<>();

        // Keeps the input order. Stats without a requirement here are never reported, and a null
        // stat value counts as unmet.
        for(String identifier : statIdentifiers) {
            if (requirements.get(identifier) == null) continue;

            Double statValue = LifeEngine.getSharedEngine(context).getSession().getCharacter()
                    .getStatWithIdentifier(identifier).getValue(context);
            Double requiredValue = requirements.get(identifier);
            Boolean isSatisfying = statValue != null && statValue >= requiredValue;
            if (!isSatisfying) {
                result.add(identifier);
            }
        }
        return result;
    }



    @Override
    public Map<String, Integer> requiredCycles() {
        return requiredCycles;
    }

    @Override
    public Map<String, Double> requirements() {
        return requirements;
    }
}
