/*
 * Holds the current roulette bets and their running total, settles a spin and reports the result.
 * Calls to addBet, removeLastBet and removeAllBets change the bets, and each change to totalBet is
 * pushed to the registered listeners. generateNumber picks or accepts the winning number and
 * computes the payout, including a pro bonus or a job multiplier. updateParams must run after
 * generateNumber: it writes the payout to the session, records the number and calls the callback
 * with the win, the total bet and the number.
 */
package com.zalmerio.zero2hero.view.casino

import android.content.Context
import android.graphics.Point
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.view.casino.Bet.BetType
import java.util.Random

class CasinoCore(private val context: Context, val callback: (Double, Double, Int) -> Unit) {

    companion object {
        /**
         * The recent-numbers history is capped at this many entries, newest first.
         */
        private const val RS_LAST_NUMBERS_COUNT = 6

        private val betNames = mapOf(
                BetType.RED to "Красное",
                BetType.BLACK to "Черное",
                BetType.EVEN to "Четное",
                BetType.ODD to "Нечетное",
                BetType.SMALL to "Малые",
                BetType.LARGE to "Большие",
                BetType.FROM_1_TO_12 to "1 дюжина",
                BetType.FROM_13_TO_24 to "2 дюжина",
                BetType.FROM_25_TO_36 to "3 дюжина",
                BetType.COLUMN_1 to "1 колонна",
                BetType.COLUMN_2 to "2 колонна",
                BetType.COLUMN_3 to "3 колонна",
                BetType.SIXLINE to "На 6 номеров",
                BetType.CORNER to "На 4 номера",
                BetType.STREET to "На 3 номера",
                BetType.SPLIT to "На 2 номера",
                BetType.STRAIGHT_UP to  "На 1 номер",
                BetType.ZERO to "На Zero"
        )

        /**
         * Returns null for any bet type that has no entry in betNames.
         */
        @JvmStatic
        fun betName(betType: BetType): String? {
            return betNames[betType]
        }
    }

    private var lastNumbers: MutableList<Int> = mutableListOf<Int>()
    val bets: MutableList<Bet> = mutableListOf<Bet>()

    private var generatedNumber: Int = 0
    private val totalBetChangeListeners = mutableListOf<RouletteSimulator.BetListener>()

    /**
     * Throws if there are no bets, because it uses last().
     */
    val lastBet: Bet
        get() = bets.last()

    /**
     * Numbers covered by several bets appear only once in the result.
     */
    val bettingNumbers: Set<Int>
        get() {
            val numbers = mutableListOf<Int>()
            for (bet in bets) {
                numbers.addAll(bet.numbers)
            }
            return numbers.toSet()
        }

    /**
     * Zero is added explicitly. Because the result is a set, this is harmless if allNumbers
     * already contains it.
     */
    val nonBettingNumbers: Set<Int>
        get() = Bet.allNumbers.toMutableList().apply { add(0) }.toSet().minus(bettingNumbers)

    var winningAmount: Double = 0.0
        private set
    var totalGeneratedWinningAmount: Double = 0.0
        private set
    var cleanWinningAmount: Double = 0.0
        private set
    var winningBonus: Int = 0
        private set
    var totalBet: Int = 0
        /**
         * Every assignment notifies every listener, even if the value has not changed.
         */
        private set(value) {
            field = value
            for (listener in totalBetChangeListeners) {
                listener.onBetChange(totalBet)
            }
        }

    fun generateNumber(number: Int?): Int {
        // With no number given, the result is drawn uniformly from 0 to 36 inclusive.
        val finalNumber = number ?: Random().nextInt(37)

        var totalWin = 0.0
        for (bet in bets)
            if (bet.numbers.contains(finalNumber)) {
                // The multiplier times the stake is computed in integers before conversion. The
                // stake is then added back, so a bet of 10 with multiplier 2 pays 2*10+10 = 30.
                val mult: Double = (Bet.multiplierForType(bet.type) * bet.betAmount).toDouble()
                totalWin += mult + bet.betAmount
            }

        // This is the raw payout, before any bonus or multiplier.
        cleanWinningAmount = totalWin

        val engine = LifeEngine.getSharedEngine(context)
        val session = engine.session
        if (session?.isCasinoPro(context) == true) {
            // The bonus is the net profit scaled by casinoBonus, truncated and floored at 0. For
            // example, a win of 30 on a total bet of 20 with casinoBonus 0.5 gives (30-20)*0.5 =
            // 5.
            winningBonus = ((totalWin - totalBet) * GameManager.getSharedManager().casinoBonus).toInt().coerceAtLeast(0)
            totalWin += winningBonus
        } else {
            if (GameManager.getSharedManager().casino_type == 1) {
                // Use the largest job multiplier whose threshold the win reaches
                var bonusMult = 1.0
                val currentJobId = LifeEngine.getSharedEngine(context).session?.currentJobId()
                if (currentJobId !=null) {
                    val jobSettings = LifeEngine.getSharedEngine(context).casinoManager?.getJobSettingsByJobId(currentJobId)

                    jobSettings?.multipliers?.forEach {
                        val strMult = it.key
                        // Keys are the multipliers and values are the win thresholds, and keys
                        // that are not numeric are skipped. For example, with {"1.5":100,"2":500}
                        // and a win of 300, the multiplier is 1.5 and the payout becomes 450. The
                        // start value of 1.0 means the payout is never lowered.
                        if (it.value <= totalWin && strMult.toDoubleOrNull() != null) {
                            val mult = strMult.toDoubleOrNull()!!
                            if (bonusMult < mult) {
                                bonusMult = mult
                            }
                        }
                    }
                }
                totalWin = totalWin.times(bonusMult)
            }
            // Outside pro mode, winningBonus is 0 even when a job multiplier raised the payout.
            winningBonus = 0
        }

        // Stored so that updateParams can report it later.
        totalGeneratedWinningAmount = totalWin
        generatedNumber = finalNumber
        return finalNumber
    }

    fun updateParams() {
        if (this.context == null) return

        val engine = LifeEngine.getSharedEngine(context)
        val session = engine.session
        // Without a session, nothing is recorded and the callback is not invoked.
        if (session != null) {
            session.updateRouletteNewValue(totalGeneratedWinningAmount)

            // The newest number is inserted at the front, so trimming drops the oldest entries.
            lastNumbers.add(0, generatedNumber)
            if (lastNumbers.size > RS_LAST_NUMBERS_COUNT) {
                lastNumbers = lastNumbers.subList(0, RS_LAST_NUMBERS_COUNT)
            }

            winningAmount = totalGeneratedWinningAmount
            callback(winningAmount, totalBet.toDouble(), generatedNumber)
        }
    }

    //// Utils ////

    fun addBet(bet: Bet) {
        bets.add(bet)
        // Assigning totalBet triggers the listener notifications.
        totalBet = totalBet.plus(bet.betAmount)
    }

    /**
     * Only bets whose chip is at exactly this point are returned, and a null position gives an
     * empty list.
     */
    fun betsWithChipPosition(position: Point?): List<Bet> {
        if (position != null) {
            val betsWithChipPosition = bets.filter {
                it.chip.position != null && it.chip.position == position
            }
            return betsWithChipPosition
        }
        return listOf()
    }

    /**
     * Does nothing when there are no bets. Otherwise it takes away the most recent bet, its chip
     * and its amount.
     */
    fun removeLastBet() {
        if (bets.isEmpty()) return

        val lastBet = bets.removeAt(bets.size - 1)
        lastBet.removeChip()
        totalBet = totalBet.minus(lastBet.betAmount)
    }

    fun removeAllBets() {
        totalBet = 0
        for (bet in bets) {
            bet.removeChip()
        }
        bets.clear()
    }

    /**
     * The new listener is called at once with the current total so it starts in sync.
     */
    fun addTotalBetListener(valueChangeListener: RouletteSimulator.BetListener) {
        totalBetChangeListeners.add(valueChangeListener)
        valueChangeListener.onBetChange(totalBet)
    }
}
