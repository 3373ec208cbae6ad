package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.Session;

/**
 * A side job: offered by SidejobGenerator by weight, held for cycle_count months, and gated by
 * requirements like a job. Its income is spread over those months; each month it also moves
 * happiness and health by a share of their multipliers (as fractions of 100), and its age cost is
 * taken from life once, in the first month.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SidejobModifier extends GainerModifier {

    @JsonProperty("weight")
    private Double weight;

    @JsonProperty("bets_limit")
    private Integer betsLimit;

    @JsonProperty("happiness_multiplier")
    private Double happinessMultiplier;

    @JsonProperty("health_multiplier")
    private Double healthMultiplier;

    @JsonProperty("additional_month")
    private Integer additionalMonth;

    /**
     * Never null, so the generator can compare weights; an absent weight counts as 1.
     */
    public Double getWeight() {
        return weight != null ? weight : 1.0;
    }

    public Integer getBetsLimit() {
        return betsLimit;
    }

    public Double getHappinessMultiplier() {
        return happinessMultiplier;
    }

    public Double getHealthMultiplier() {
        return healthMultiplier;
    }

    public Integer getAdditionalMonth() {
        return additionalMonth;
    }

    /**
     * One month of the side job. Example: income 600 over 6 months pays 100, and a happiness
     * multiplier of -0.3 over 6 months takes 5 happiness.
     */
    public void handleCycle(Context context, ModifierExperience experience) {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        int months = getCycleCount() > 0 ? getCycleCount() : 1;

        session.getStat("money_stat").updateValue(context, getIncome() / months);
        session.getAnalyticsJobIncome().addSideJob(identifier, (int) (getIncome() / months));

        if (happinessMultiplier != null && happinessMultiplier != 0) {
            session.getStat("happiness_stat").updateValue(context, happinessMultiplier * 100 / months);
        }
        if (healthMultiplier != null && healthMultiplier != 0) {
            session.getStat("health_stat").updateValue(context, healthMultiplier * 100 / months);
        }

        Stat life = session.getStat("life_stat");
        if (experience.getRenewedCycle() == 1 && additionalMonth != null && life != null) {
            life.updateValue(context, (double) -additionalMonth);
        }
    }
}
