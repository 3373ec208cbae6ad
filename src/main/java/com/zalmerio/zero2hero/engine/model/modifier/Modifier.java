/*
 * Holds the fields shared by every modifier read from JSON, ignoring unknown keys. Missing numbers
 * are lazily defaulted to zero and the donate flag to false. Subclasses add their own rules
 * through ModifierInterface. getRequirements and getRequiredCycles return null here and are
 * overridden by the subclasses that carry those maps.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Modifier implements ModifierInterface {

    @JsonProperty("identifier")
    protected String identifier;

    @JsonProperty("stat_identifier")
    protected String statIdentifier;

    /**
     * This field is nullable: level and subLevel treat null as 0 and sublevel 1, while getValue
     * replaces null with 0.0 in place.
     */
    @JsonProperty("value")
    protected Double value;

    @JsonProperty("income")
    protected Double income;

    @JsonProperty("cost")
    private Double cost;

    @JsonProperty("cycle_cost")
    private Double cycleCost;

    @JsonProperty("cooldown")
    private Integer coolDown;

    @JsonProperty("cycle_count")
    protected Integer cycleCount;

    @JsonProperty("final_usage_description_key")
    private String descriptionKey;

    @JsonProperty("is_donate")
    private Boolean isDonate;

    /**
     * Set on seasonal (christmas) modifiers, which lead the list of their stat.
     */
    @JsonIgnore
    public boolean showFirst;

    /**
     * The whole level of the value: 2 for both 2 and 2.5.
     */
    public int level() {
        return value == null ? 0 : value.intValue();
    }

    /**
     * 1 for a whole level (a main job), 2 for a fractional one (an additional job).
     */
    public int subLevel() {
        // Example: 2.5 % 1 is 0.5, giving 2, while 2.0 % 1 is 0, giving 1.
        return value != null && value % 1 != 0 ? 2 : 1;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getStatIdentifier() {
        return statIdentifier;
    }

    public double getValue(Context context) {
        // The default is written back into the field, so later reads of value see 0.0 instead of
        // null.
        if (value == null)
            value = 0.0;
        return value;
    }

    public int getValueInt(Context context) {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return (int) getValue(context);
    }

    public double getCost() {
        // Uses the same lazy default as the other getters: null becomes 0 and is stored.
        if (cost == null)
            cost = 0.0;
        return cost;
    }

    public String getFinalUsageDescriptionKey() {
        return descriptionKey;
    }

    public double getCycleCost() {
        if (cycleCost == null)
            cycleCost = 0.0;
        return cycleCost;
    }

    public double getIncome() {
        if (income == null)
            income = 0.0;
        return income;
    }

    public int getCycleCount() {
        if (cycleCount == null)
            cycleCount = 0;
        return cycleCount;
    }

    public int getCoolDown() {
        if (coolDown == null)
            coolDown = 0;
        return coolDown;
    }

    @JsonIgnore
    public String getTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, identifier);
    }

    public boolean getDonate() {
        if (isDonate == null)
            isDonate = false;
        return isDonate;
    }

    /**
     * Null means this modifier has no cycle requirement map, so callers must check for null before
     * iterating.
     */
    public Map<String, Integer> getRequiredCycles() {
        return null;
    }

    public Map<String, Double> getRequirements() {
        return null;
    }

}
