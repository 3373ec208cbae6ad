/*
 * Tracks a character's casino holdings as a list of face value and count entries, together with a
 * spin count and two win totals, stored by Jackson with unknown JSON properties ignored. Counts
 * change through changeNominalWithCount, which creates entries on demand and never lets a count
 * fall below zero. winAmount is a running win total that can be flushed, while allWinAmount keeps
 * growing. notifyChange sends a local broadcast so that registered receivers can react to a
 * change.
 */
package com.zalmerio.zero2hero.engine.session;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CharacterCasinoState {

    @JsonProperty("nominals")
    protected ArrayList<Nominal> nominals = new ArrayList<>();

    @JsonProperty("spins")
    protected int spins = 0;

    @JsonProperty("winAmount")
    protected double winAmount;

    @JsonProperty("allWinAmount")
    protected double allWinAmount;

    public Iterable<Nominal> getAllNominals() {
        return nominals;
    }

    /**
     * Total value in int arithmetic; for example, 3 of 10 and 2 of 25 give 80.
     */
    public int getAllAmount() {
        int amount = 0;

        for (Nominal nominal:nominals) {
            amount += nominal.count * nominal.nominal;
        }

        return amount;
    }

    /**
     * Returns the first entry with that face value, or null if there is none.
     */
    public Nominal getNominal(int nominalValue) {
        for (Nominal nominal : nominals) {
            if (nominal.nominal == nominalValue) {
                return nominal;
            }
        }

        return null;
    }

    public int getSpins() {
        return spins;
    }

    public void setSpins(int spins) {
        this.spins = spins;
    }

    public void notifyChange(Context context) {
        final Intent intent = new Intent("com.zalmerio.zero2hero.ACTION_CHANGE_CASINO_NOMINAL");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A negative count removes coins. A new entry is created only for a positive count; an
     * existing count is clamped at zero and its entry stays in the list, so a count of 2 changed
     * by -5 becomes 0.
     */
    public void changeNominalWithCount (int nominalValue, int count) {
        Nominal currentNominal = getNominal(nominalValue);
        if (currentNominal == null) {
            if (count > 0) {
                currentNominal = new Nominal();
                currentNominal.nominal = nominalValue;
                currentNominal.count = count;
                nominals.add(currentNominal);
            }
        } else {
            currentNominal.count += count;
            if (currentNominal.count < 0) {
                currentNominal.count = 0;
            }
        }
    }

    /**
     * Zero and negative values are ignored, so both totals only grow until winAmount is flushed.
     */
    public void addWinAmount(double value) {
        if (value <= 0) {
            return;
        }

        winAmount += value;
        allWinAmount += value;
    }

    public double getWinAmount() {
        return winAmount;
    }

    /**
     * Resets only the current win total; allWinAmount keeps its value.
     */
    public void flushWinAmount() {
        winAmount = 0.0;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Nominal {

        @JsonProperty("nominal")
        public int nominal;

        @JsonProperty("count")
        public int count;

        public Nominal() {

        }

        public Nominal(int nominal, int count) {
            this.nominal = nominal;
            this.count = count;
        }
    }
}
