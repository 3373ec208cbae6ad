/*
 * Base type for stat modifiers, holding the Gson-mapped fields that all variants share and the
 * state their availability checks write. Numeric getters replace a missing field with zero and
 * store it, so after the first call the field itself is no longer null. Subclasses supply
 * isAvailable and the status queries. requirements and requiredCycles return null unless
 * overridden.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.List;
import java.util.Map;

abstract public class StatModifierProtocol implements StatModifierInterface {

    protected String identifier;
    @SerializedName("stat_identifier")
    protected String statIdentifier;
    protected Double value;
    protected Double cost;
    @SerializedName("final_usage_description_key")
    protected String finalUsageDescriptionKey;
    @SerializedName("cycle_cost")
    protected Double cycleCost;
    protected Double income;
    @SerializedName("cycle_count")
    protected Integer cycleCount;
    @SerializedName("cooldown")
    protected Integer coolDown;
    @SerializedName("is_donate")
    protected Boolean isDonate;
    /**
     * Filled by the subclasses' isAvailable. It stays null until such a call, and after one it
     * lists the requirement names the last check found met.
     */
    protected List<String> satisfiedRequirements;



    public String getIdentifier() {
        return identifier;
    }
    public String getStatIdentifier() {
        return statIdentifier;
    }

    /**
     * DisposableStatModifier overrides this and picks its value from conditional entries instead.
     */
    public double getValue(Context context) {
        if (value == null) {
            value = 0.0;
        }
        return value;
    }
    public double getCost() {
        if (cost == null) {
            cost = 0.0;
        }
        return cost;
    }

    public String getFinalUsageDescriptionKey() {
        return finalUsageDescriptionKey;
    }

    public double getCycleCost() {
        if (cycleCost == null) {
            cycleCost = 0.0;
        }
        return cycleCost;
    }

    public double getIncome() {
        if (income == null) {
            income =0.0;
        }
        return income;
    }

    public int getCycleCount() {
        if (cycleCount == null) {
            cycleCount = 0;
        }
        return cycleCount;
    }

    public int getCoolDown() {
        if (coolDown == null) {
            coolDown = 0;
        }
        return coolDown;
    }


    /**
     * The identifier doubles as the localization key.
     */
    public String localizedTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, identifier);
    }



    public abstract boolean isAvailable(Context context);

    /**
     * Null here means the modifier declares no thresholds, so callers must handle null.
     */
    public Map<String, Double> requirements() {
        return null;
    }

    public Map<String, Integer> requiredCycles() {
        return null;
    }

    public boolean getDonate() {
        if (isDonate == null) {
            isDonate = false;
        }
        return isDonate;
    }

    public List<String> getSatisfiedRequirements() {
        return satisfiedRequirements;
    }
}
