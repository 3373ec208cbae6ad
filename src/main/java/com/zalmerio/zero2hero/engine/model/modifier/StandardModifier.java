/*
 * Models a modifier the player pays for per cycle, gated by money, stat thresholds and cycle
 * counts, with progress recorded as an experience on its stat. isAvailable always answers false,
 * so availability comes only from isAvailableWithDefaults. alreadyBeen and alreadyCompleted read
 * the stored experience. productModel finds the store product whose timing identifier matches this
 * modifier.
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
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StandardModifier extends Modifier {

    @JsonProperty("required_cycles")
    private Map<String, Integer> requiredCycles = new HashMap<>();

    @JsonProperty("requirements")
    private Map<String, Double> requirements = new HashMap<>();

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public boolean isAvailableWithDefaults(Context context) {

        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null)
            return false;

        // The money needed starts at the per-cycle cost, and transport modifiers adjust it below
        // before the balance is compared.
        double cycleCost = getCycleCost();

        if (statIdentifier.equals("transport_stat")) {
            cycleCost += getCost();
            Stat transportStat = session.getStat("transport_stat");
            ModifierExperience transportExperience = transportStat.getExperience();
            if (transportExperience != null) {
                Modifier transport = transportExperience.getModifier(context);
                // For transport, the purchase price is added and 30% of the price of the transport
                // in use is subtracted. Example: a cycle cost of 10, a cost of 200 and a current
                // transport cost of 100 give 10 + 200 - 30 = 180.
                cycleCost -= (transport.getCost() * 30) / 100;
            }
        }

        Stat money = session.getStat("money_stat");
        if (money.getValue(context) < cycleCost)
            return false;

        boolean result = true;
        // Every requirement key is tested here, including default stats, and result is the AND of
        // all of them.
        for (String statIdentifier : requirements.keySet()) {
            Stat stat = session.getStat(statIdentifier);
            double itemValue = stat.getValue(context);
            double requirementValue = requirements.get(statIdentifier);

            result = result && itemValue >= requirementValue;
        }

        for (String statIdentifier : requiredCycles.keySet()) {
            // Cycle counts come from this modifier's own stat, keyed by each required identifier.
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

        // When the viewed stat has no threshold, only the cycle check below can make the result
        // false.
        Double requirementValue = requirements.get(viewIdentifier);

        boolean result = true;
        if (requirementValue != null) {
            double itemValue = stat.getValue(context);

            result = itemValue >= requirementValue;            
        }

        // Cycle requirements count only when the viewed stat is this modifier's own, and inside
        // the loop the local name shadows the field.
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
        // && binds tighter than ||, so this is true when either the main or the extra experience
        // carries this identifier.
        return stat.getExperience() != null && stat.getExperience().getIdentifier().equals(identifier) || stat.getExtraExperience() != null && stat.getExtraExperience().getIdentifier().equals(identifier);
    }

    @Override
    public boolean alreadyBeen(Context context) {
        LifeEngine engine = LifeEngine.getSharedEngine(context);
        Session session = engine.getSession();

        Stat stat = session.getStat(statIdentifier);

        // Any stored experience for this identifier, finished or not, means the modifier has been
        // used.
        ModifierExperience experience = stat.getModifierExperience(identifier);
        return experience != null;
    }

    @Override
    public boolean alreadyCompleted(Context context) {
        LifeEngine engine = LifeEngine.getSharedEngine(context);
        Session session = engine.getSession();

        Stat stat = session.getStat(statIdentifier);

        ModifierExperience experience = stat.getModifierExperience(identifier);
        if (experience == null)
            return false;

        // Completion is decided by the stored experience itself.
        return experience.isCompleted(context);
    }

    @Override
    public Product productModel(Context context) {
        // This is a linear scan: the first product whose timing identifier equals this identifier
        // is returned, or null if none matches.
        List<Product> products = PurchaseManager.getSharedManager(context).getModifierProducts();
        for (Product product: products) {
            if (product.getTimingIdentifier().equals(identifier))
                return product;
        }

        return null;
    }


    @Override
    public String getTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, identifier);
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
}
