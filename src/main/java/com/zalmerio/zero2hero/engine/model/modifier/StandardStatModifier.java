/*
 * Stat modifier that is available when the character can pay its cycle cost and meets its stat
 * thresholds and cycle counts. isAvailable rebuilds the inherited satisfiedRequirements list on
 * each call. The status checks read the character's modifier experiences on the same stat.
 * Purchasable variants are matched to store products through the product's timing identifier.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StandardStatModifier extends StatModifierProtocol {

    @SerializedName("required_cycles")
    private Map<String, Integer> requiredCycles = new HashMap<>();
    private Map<String, Double> requirements = new HashMap<>();

    @Override
    public boolean isAvailable(Context context) {
        satisfiedRequirements = new ArrayList<>();

        com.zalmerio.zero2hero.engine.session.Character character = LifeEngine.getSharedEngine(context).getSession().getCharacter();
        double cycleCost = this.getCycleCost();
        double currentMoney = LifeEngine.getSharedEngine(context).getSession().getCharacter()
                .getStatWithIdentifier(AppCommon.MoneyStatIdentifier).getValue(context);

        // For the transport stat, the one-off cost is added to the cycle cost, minus 30% of the
        // current transport modifier's cost. E.g. a cycle cost of 50, a cost of 1000 and a current
        // modifier costing 500 need 50 + 1000 - 150 = 900 money. Other stats need only the cycle
        // cost.
        if (statIdentifier.equals(AppCommon.TransportStatIdentifier)) {
            ModifierExperience modifierExperience = character.getStatWithIdentifier(AppCommon.TransportStatIdentifier).getExperience();
                cycleCost += this.cost;
            if (modifierExperience != null) {
                cycleCost -= modifierExperience.getModifier(context).getCost() * 30/100;
            }
        }

        boolean isFunds =  currentMoney >= cycleCost;
        boolean isCyclesSatisfy = true;

        // Cycle counts come from this modifier's own stat, keyed by the required modifier
        // identifier.
        if (requiredCycles != null) {
            for (String requiredCycle : requiredCycles.keySet()) {
                Stat stat = LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(statIdentifier);
                if (stat == null)
                    continue;
                Boolean isSatisfy = stat.getCyclesCountForModifierWithIdentifier(requiredCycle) >= AppCommon.crutchNumber(requiredCycles.get(requiredCycle));
                isCyclesSatisfy = isCyclesSatisfy && isSatisfy;

                if (isSatisfy) {
                    satisfiedRequirements.add(requiredCycle);
                }
            }
        }


        // Funds seed the requirement flag, so too little money fails the check even when every
        // threshold is met; met names are still recorded.
        boolean isSatisfyingRequirements = isFunds;

        for (String requirement : requirements.keySet()) {
            // Thresholds are inclusive: a stat exactly at the required value counts as met.
            boolean isSatisfy = LifeEngine.getSharedEngine(context).getSession().getCharacter().
                    getStatWithIdentifier(requirement).getValue(context) >= requirements.get(requirement);
            isSatisfyingRequirements = isSatisfyingRequirements && isSatisfy;

            if (isSatisfy) {
                satisfiedRequirements.add(requirement);
            }
        }
        return isSatisfyingRequirements && isCyclesSatisfy;
    }

    @Override
    public boolean alreadyBeen(Context context) {
        // Any experience record for this identifier on the stat counts as having been, whether or
        // not it is completed.
        return LifeEngine.getSharedEngine(context).getSession()
                .getCharacter().getStatWithIdentifier(statIdentifier)
                .modifierExperienceWithIdentifier(identifier) != null;

    }

    @Override
    public boolean alreadyCompleted(Context context) {
        ModifierExperience modifierExperience = LifeEngine.getSharedEngine(context).getSession()
                .getCharacter().getStatWithIdentifier(statIdentifier)
                .modifierExperienceWithIdentifier(identifier);

        // Completed only when a record exists and its cycle limit has been reached.
        return modifierExperience != null && modifierExperience.isCompleted(context);
    }

    @Override
    public boolean isCurrent(Context context) {
        Stat stat = LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(statIdentifier);
        // The extra experience is consulted only when a main experience exists. A match on the
        // extra slot with no main experience returns false.
        return stat.getExperience() != null && (stat.getExperience().getIdentifier().equals(identifier) ||
                stat.getExtraExperience() != null && stat.getExtraExperience().getIdentifier().equals(identifier));
    }

    @Override
    public Product productModel(Context context) {
        // The first product whose timing identifier equals this identifier wins; the result is
        // null when none matches.
        for (Product product : PurchaseManager.getSharedManager(context).getModifierProducts()) {
            if (product.getTimingIdentifier().equals(identifier)) {
                return product;
            }
        }
        return null;
    }

    @Override
    public String localizedTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, identifier);
    }

    @Override
    public Map<String, Integer> requiredCycles() {
        return requiredCycles;
    }

    @Override
    public Map<String, Double> requirements() {

        return requirements;
    }

    @Override
    public boolean isAvailableWithoutDefaults(Context context) {
        // Unlike GainerStatModifier, this type never grants availability that ignores defaults.
        return false;
    }
}
