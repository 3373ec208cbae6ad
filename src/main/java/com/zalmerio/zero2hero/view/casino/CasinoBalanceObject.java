/*
 * Jackson-mapped casino configuration: chip settings, an array of per-job multiplier settings and
 * a daily bonus table. Every class ignores unknown keys, so extra JSON fields do not break
 * parsing. Fields keep their initializer defaults when a key is absent, and callers read them
 * through getters or public fields.
 */
package com.zalmerio.zero2hero.view.casino;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.session.CharacterCasinoState;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CasinoBalanceObject {
    @JsonProperty("chips")
    private Chips chips;
    @JsonProperty("multipliers")
    private JobsSettings[] jobsSettings;
    @JsonProperty("dailyBonus")
    private CharacterCasinoState.Nominal[][] dailyBonus = new CharacterCasinoState.Nominal[0][0];

    public Chips getChips() {
        return chips;
    }

    public JobsSettings[] getJobsSettings() {
        return jobsSettings;
    }

    public CharacterCasinoState.Nominal[][] getDailyBonus() {
        return dailyBonus;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Chips {
        /**
         * Default when the key is absent: six values from 1 to 100.
         */
        @JsonProperty("availableByDefault")
        int[] chips = {1, 5, 10, 25, 50, 100};
        /**
         * The JSON key is matched exactly as spelled here; any other spelling leaves the default
         * {5, 10, 50}.
         */
        @JsonProperty("availabledByAd")
        int[] adRewards = {5, 10, 50};
        /**
         * Default 3 * 60, which is 180.
         */
        @JsonProperty("adDelay")
        int adDelayInterval = 3 * 60;
        @JsonProperty("freeChipsPopupInterval")
        int freeChipsPopupInterval = 45;
        @JsonProperty("donatePacks")
        ChipsPackProduct[] donatePacks = new ChipsPackProduct[0];
        @JsonProperty("initial")
        CharacterCasinoState.Nominal[] initial = new CharacterCasinoState.Nominal[0];

        public int[] getChips() {
            return chips;
        }

        public int[] getAdRewards() {
            return adRewards;
        }

        public int getFreeChipsPopupInterval() {
            return freeChipsPopupInterval;
        }

        public int getAdDelayInterval() {
            return adDelayInterval;
        }

        public CharacterCasinoState.Nominal[] getInitial() {
            return initial;
        }

        public ChipsPackProduct[] getDonatePacks() {
            return donatePacks;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class JobsSettings {
        @JsonProperty("jobIds")
        public String[] jobIds = new String[0];
        @JsonProperty("balanceMultipliers")
        public HashMap<String, Double> multipliers = new HashMap<>();
        @JsonProperty("bonusChips")
        public CharacterCasinoState.Nominal[] bonusChips = new CharacterCasinoState.Nominal[0];

        /**
         * Builds settings with no job ids, no bonus chips, and multipliers keyed by the strings
         * "2", "3" and "5" mapped to 200, 500 and 1000. The double-brace map is an anonymous
         * HashMap subclass, and because this method is static it captures no outer instance.
         */
        public static JobsSettings defaultSettings() {
            JobsSettings settings = new JobsSettings();
            settings.jobIds = new String[0];
            settings.multipliers = new HashMap<String, Double>() {{
                put("2", 200D);
                put("3", 500D);
                put("5", 1000D);
            }};
            settings.bonusChips = new CharacterCasinoState.Nominal[0];

            return settings;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChipsPackProduct {
        @JsonProperty("id")
        String id;
        @JsonProperty("chips")
        public CharacterCasinoState.Nominal[] chips = new CharacterCasinoState.Nominal[0];

        public String getId() {
            return id;
        }

        public CharacterCasinoState.Nominal[] getChips() {
            return chips;
        }
    }
}
