/*
 * Per-character record of one modifier applied to one stat, stored as an identifier pair and
 * resolved back to the live modifier definition through the engine on each query. It tracks two
 * counters: currentCycle, which only grows, and renewedCycle, which renew resets. getValue and
 * isCompleted consult the looked-up modifier, not the stored value field, so they follow the
 * engine's current definitions.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModifierExperience {

    private String identifier;
    private String statIdentifier;
    private Integer currentCycle;
    private Double value;
    /**
     * Cycles since the modifier was last applied; currentCycle counts all of them.
     */
    private Integer renewedCycle;

    /**
     * No-argument constructor for Jackson, which fills the private fields directly because getters
     * and setters are hidden from detection.
     */
    private ModifierExperience() {
    }

    public ModifierExperience(Modifier statModifier, Context context) {
        this.identifier = statModifier.identifier;
        this.statIdentifier = statModifier.statIdentifier;
        currentCycle = 0;
        // The stored value stays null for a DisposableModifier; every other modifier's value is
        // copied at creation.
        if (!(statModifier instanceof DisposableModifier)) {
            value = statModifier.value;
        }
    }

    public void incrementCycle() {
        currentCycle++;
        // A missing renewedCycle counts as 0, so the first increment after loading a record
        // without it sets it to 1.
        renewedCycle = getRenewedCycle() + 1;
    }

    public void renew() {
        // Resets only the renewal counter; currentCycle keeps the total.
        renewedCycle = 0;
    }

    public int getRenewedCycle() {
        return renewedCycle == null ? 0 : renewedCycle;
    }

    public int getValueInt(Context context) {
        return getValue(context).intValue();
    }

    public boolean isCompleted(Context context) {

        // With no cycle limit the experience never completes. Otherwise, e.g. with a limit of 3,
        // it completes after the third incrementCycle.
        if (getModifier(context).cycleCount == null) return false;

        return currentCycle >= getModifier(context).cycleCount;
    }

    public Modifier getModifier(Context context) {
        return LifeEngine.getSharedEngine(context).getModifierWithIdentifier(identifier, statIdentifier);
    }

    public Double getValue(Context context) {
        return getModifier(context).getValue(context);
    }
    public String getIdentifier() {
        return identifier;
    }

    public void setCurrentCycle(int cycle) {
        this.currentCycle = cycle;
    }

    public String getStatIdentifier() { return statIdentifier; }

    public int getCurrentCycle() {
        // Records loaded without the field start at 0 and keep that value.
        if (currentCycle == null) {
            currentCycle = 0;
        }
        return currentCycle;
    }

    /**
     * The modifier must be a GainerModifier, or the cast fails. Only these five stats are
     * checked, and unmet ones are listed in this order. stringFormat takes one argument when
     * onlyAccusative is set. Otherwise it takes two: the genitive list, then the accusative list.
     * An empty list falls back to a generic string.
     */
    public String notSatisfiedRequirements(Context context, String stringFormat, Boolean onlyAccusative) {
        List<String> genitiveResults = new ArrayList<>();
        List<String> accusativeResults = new ArrayList<>();

        ArrayList<String> keys = new ArrayList<String>() {{
            add("accommodation_stat");
            add("clothes_stat");
            add("marital_stat");
            add("transport_stat");
            add("food_stat");
        }};

        // Each unmet stat becomes two localized fragments, found by appending its identifier to
        // the genitive and accusative key prefixes.
        for (String identifier : ((GainerModifier) getModifier(context)).notSatisfiedStatIdentifiers(context, keys)) {
            String genitiveIdentifier = String.format("job_stat_end_format_genitive_%s", identifier);
            String genitiveString = ResourceHelper.getLocalizedString(context, genitiveIdentifier);
            genitiveResults.add(genitiveString);

            String accusativeIdentifier = String.format("job_stat_end_format_accusative_%s", identifier);
            String accusativeString = ResourceHelper.getLocalizedString(context, accusativeIdentifier);
            accusativeResults.add(accusativeString);
        }

        // Fragments are joined with a comma and a space, e.g. two unmet stats give "A, B".
        if (onlyAccusative) {
            return String.format(stringFormat, accusativeResults.size() > 0 ? TextUtils.join(", ", accusativeResults) : context.getString(R.string.job_stat_end_format_accusative));
        } else {
           return String.format(stringFormat, genitiveResults.size() > 0 ? TextUtils.join(", ", genitiveResults) : context.getString(R.string.job_stat_end_format_genitive), accusativeResults.size() > 0 ? TextUtils.join(", ", accusativeResults) : context.getString(R.string.job_stat_end_format_accusative));
        }
    }
}
