/*
 * Supplies a fixed list of 15 daily bonus cells. Each day's coin reward is day × 1000. When the
 * casino type is 1, the chip total from the casino manager's daily bonus list is added. Each cell
 * is marked collected, current or upcoming by comparing its day with currentDay. Its reward text
 * is then turned into a spannable by ResourceHelper from icon tokens. Tapping the current day's
 * cell runs collectBonusRunnable, checked against the type stored on the holder at bind time.
 */
package com.zalmerio.zero2hero.view.game.daily

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.util.DeviceUtil
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView

/**
 * currentDay is 1-based, like day = position + 1. A currentDay of 0 marks every cell NONE, and any
 * value above 15 marks all of them COLLECTED.
 */
class DailyBonusAdapter(private val context: Context,
                        private val currentDay: Int,
                        private val collectBonusRunnable: Runnable?) : RecyclerView.Adapter<DailyBonusAdapter.BonusViewHolder>() {

    companion object {}

    enum class DailyBonusType {
        NONE,
        CURRENT,
        COLLECTED
    }

    class BonusViewHolder constructor(holderView: View): RecyclerView.ViewHolder(holderView) {

        /**
         * This is set on every bind and read by the click listener at tap time, so a recycled
         * holder always tests the day it shows now.
         */
        var type: DailyBonusType = DailyBonusType.NONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonusViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val cell = layoutInflater.inflate(R.layout.item_daily_bonus, parent, false)
        return BonusViewHolder(cell)
    }

    override fun onBindViewHolder(holder: BonusViewHolder, position: Int) {
        val day = position + 1

        // Sum of chips in this day's casino bonus
        var chipsCount = 0
        val manager = GameManager.getSharedManager()
        if (manager.casino_type == 1) {
            val engine = LifeEngine.getSharedEngine(context)
            val casinoManager = engine.casinoManager
            casinoManager?.apply {
                // dailyBonus is indexed by position, so entry 0 is day 1. Each chip group adds
                // nominal × count; for example, groups (100, 3) and (500, 2) sum to 1300.
                dailyBonus
                        ?.get(position)
                        ?.also { it.forEach { chips -> chipsCount += chips.nominal * chips.count } }
            }
        }
        holder.type = when {
            day < currentDay -> DailyBonusType.COLLECTED
            day == currentDay -> DailyBonusType.CURRENT
            else -> DailyBonusType.NONE
        }
        val title = String.format(context.getString(R.string.alert_subtitle_day_format), day)
        holder.itemView.findViewById<AdaptiveSizeTextView>(R.id.title).apply {
            setText(title)
        }

        // For day 3 the coin line is the "<ic_coins>" token followed by
        // FormatHelper.money(3000.0). The chip line is added only when the chip sum is positive.
        var price = String.format("<ic_coins> %s", FormatHelper.money((day * 1000).toDouble()))
        if (chipsCount > 0) {
            price += "\n"
            price += String.format("<ic_chip> %d", chipsCount)
        }
        // Both branches set alpha and checkmark visibility, because a recycled holder may still
        // carry an earlier day's dimmed state.
        when (holder.type) {
            DailyBonusType.COLLECTED -> {
                holder.itemView.alpha = 0.5f
                holder.itemView.findViewById<ImageView>(R.id.checkmark).visibility = View.VISIBLE
            }
            else -> {
                holder.itemView.alpha = 1f
                holder.itemView.findViewById<ImageView>(R.id.checkmark).visibility = View.INVISIBLE
            }
        }
        // ResourceHelper turns the tokens in price into a spannable. It is given the price view's
        // current text size in pixels and -3 dp converted to pixels.
        val priceString = ResourceHelper.formSpannableString(
                context,
                price,
                null,
                holder.itemView.findViewById<AdaptiveSizeTextView>(R.id.price).textSize.toInt(),
                1f,
                DeviceUtil.convertDpToPixel(-3f, context).toInt())
        holder.itemView.findViewById<AdaptiveSizeTextView>(R.id.price).setText(priceString)
        // Only the current day's cell accepts the bonus, as in the older Java adapter.
        holder.itemView.setOnClickListener {
            if (holder.type == DailyBonusType.CURRENT) collectBonusRunnable?.run()
        }


    }

    override fun getItemCount(): Int {
        // The count is always 15, whatever currentDay or the size of the casino bonus list.
        return 15
    }

}
