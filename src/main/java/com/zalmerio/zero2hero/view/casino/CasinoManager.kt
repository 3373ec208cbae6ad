/*
 * Loads the casino balance configuration as JSON and copies its chip, ad and daily-bonus values
 * into the mutable fields that the rest of the casino code reads. reset() is the only public entry
 * point to loading, so until it runs, the fields hold the hard-coded defaults. The other members
 * answer lookups against the loaded balanceObject: job settings, payout multipliers, chip label
 * formatting and parsing of chip lists.
 */
package com.zalmerio.zero2hero.view.casino

import android.content.Context
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.JsonSerializer
import com.zalmerio.zero2hero.engine.session.CharacterCasinoState
import com.zalmerio.zero2hero.network.FileHelper
import java.io.File
import java.util.Locale

class CasinoManager(val engine: LifeEngine) {
    /**
     * Default nominals, used until setup() replaces them from the chips section. Only this class
     * can reassign the array.
     */
    var nominals = arrayOf(1, 5, 10, 25, 50, 100, 250, 500)
        private set
    var balanceObject: CasinoBalanceObject? = null
    var adRewardsNominal = arrayOf(25, 50, 100)
    var dailyBonus: Array<Array<CharacterCasinoState.Nominal>>? = null
    var adDelayInterval: Long = 180
    var freeChipsPopupInterval: Long = 45

    fun reset(context: Context) {
        load(context)
    }

    private fun load(context: Context) {
        // A casino_balance.json in the balance directory takes precedence. The bundled raw
        // resource is used when that file is absent, reads as null or cannot be parsed.
        var data = if (File(FileHelper.balanceDir(context), "casino_balance.json").exists()) {
            FileHelper.readFile(File(FileHelper.balanceDir(context), "casino_balance.json"))
        } else {
            null
        }
        if (data == null) {
            data = JsonSerializer.parse(context, R.raw.casino_balance)
        }
        try {
            // On a parse failure the bundled resource is tried. If that fails too, balanceObject
            // keeps its previous value, which may be null. setup() still runs.
            balanceObject = ObjectMapper().readValue(data, object : TypeReference<CasinoBalanceObject>() {})
        } catch (e: Exception) {
            try {
                balanceObject = ObjectMapper().readValue(JsonSerializer.parse(context, R.raw.casino_balance), object : TypeReference<CasinoBalanceObject>() {})
            } catch (e2: Exception) {
            }
        }
        setup()
    }

    private fun setup() {
        // Without a chips section, the four chip fields keep whatever they held before, either the
        // defaults or an earlier load. dailyBonus below is overwritten regardless and becomes null
        // when nothing was loaded.
        balanceObject?.chips?.let { chipsObject ->
            nominals = chipsObject.chips.toTypedArray()
            adDelayInterval = chipsObject.adDelayInterval.toLong()
            adRewardsNominal = chipsObject.adRewards.toTypedArray()
            freeChipsPopupInterval = chipsObject.freeChipsPopupInterval.toLong()
        }

        dailyBonus = balanceObject?.dailyBonus
    }

    /**
     * The first entry in list order whose jobIds contain jobId wins. A null balanceObject or no
     * match yields defaultSettings(), so callers never receive null.
     */
    fun getJobSettingsByJobId(jobId: String): CasinoBalanceObject.JobsSettings {
        var result: CasinoBalanceObject.JobsSettings? = null
        for (jobsSettings in balanceObject?.jobsSettings.orEmpty()) {
            if (jobsSettings.jobIds.contains(jobId)) {
                result = jobsSettings
                break
            }
        }

        return result ?: CasinoBalanceObject.JobsSettings.defaultSettings()
    }

    fun formattedStringForNominal(nominal: CharacterCasinoState.Nominal, colorized: Boolean = true): String {
        // A nominal value missing from nominals is drawn as if it were the first chip.
        var index = nominals.indexOfFirst { it == nominal.nominal }
        if (index < 0) {
            index = 0
        }

        // Chip images cycle through six variants. With the default nominals, 25 sits at index 3
        // and gives chip_04, while 250 at index 6 wraps to chip_01.
        val i = index % 6 + 1
        val countString = String.format("x%d", nominal.count)
        // Locale.ENGLISH keeps the zero-padded number in ASCII digits. The non-breaking space
        // keeps the icon and count on one line, and "[!>…]" wraps the count only when colorized is
        // true.
        return String.format(Locale.ENGLISH, "<chip_%02d_inactive>\u00A0%s", i, if (colorized) "[!>$countString]" else countString)
    }

    fun getDefaultMultiplierForJob(jobId: String, value: Double = 0.0): Double {
        val multipliers = getJobSettingsByJobId(jobId).multipliers
                .asIterable()
                .associate { (key, multiplier) -> key.toInt() to multiplier }

        // Keys are checked from highest to lowest, and the first one whose threshold is at most
        // value is returned. For {2: 100, 3: 500} and value 300, key 3 fails because 500 > 300, so
        // 2.0 is returned. If no threshold is met, 1.0 is returned.
        for (key in multipliers.keys.sorted().reversed()) {
            if (multipliers[key]!! <= value) {
                return key.toDouble()
            }
        }

        return 1.0
    }

    companion object {
        /**
         * Parses "nominal:count" pairs separated by commas. For example, "5:3,25:1" gives
         * Nominal(5, 3) and Nominal(25, 1). Pairs with the wrong number of parts or non-integer
         * text, including "" or " 5:3", are dropped, so an empty string yields an empty list.
         */
        fun chipsForValue(value: String): List<CharacterCasinoState.Nominal> {
            val matches = value.split(",")
            return matches.map { it.split(":") }.mapNotNull {
                if (it.size != 2) return@mapNotNull null

                try {
                    CharacterCasinoState.Nominal(it[0].toInt(), it[1].toInt())
                } catch (e: Exception) { null }
            }
        }
    }
}
