/*
 * Binds one month card. It uses the selected or the plain background depending on whether the
 * month is current, shows the upper-cased month name with the happiness, health and income texts,
 * and adds a bubble with the count of major events. The card's date is stored in the view tag, so
 * code that holds only the view can recover it.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.zalmerio.zero2hero.R

import java.util.Locale

class CalendarMonthViewHodlder(itemView: View) : BaseViewHolder(itemView) {

    @BindView(R.id.card_back)
    lateinit var cardBack: ImageView

    @BindView(R.id.bubble_back)
    lateinit var bubbleBack: ImageView

    @BindView(R.id.month_textview)
    lateinit var monthTextview: TextView

    @BindView(R.id.money_text)
    lateinit var moneyText: TextView

    @BindView(R.id.health_text)
    lateinit var healthText: TextView

    @BindView(R.id.happiness_text)
    lateinit var happinessText: TextView

    @BindView(R.id.major_events_count)
    lateinit var majorEventsCount: TextView

    fun BindData(data: MonthCardValue, onClick: () -> Unit) {
        if (data.isCurrent) {
            this.cardBack.setImageResource(R.drawable.bg_month_selected)
        } else {
            this.cardBack.setImageResource(R.drawable.bg_month)
        }
        this.monthTextview.text = data.monthString.toUpperCase(Locale.getDefault())
        this.happinessText.text = data.happiness
        this.healthText.text = data.health
        this.moneyText.text = data.income
        // Set on every bind, so a recycled card never keeps a previous month's date.
        itemView.tag = data.date
        // A count of zero or less hides both the bubble and the number; INVISIBLE keeps their
        // space so the cards stay aligned.
        if (data.majorEventsCount > 0) {
            this.bubbleBack.visibility = View.VISIBLE
            this.majorEventsCount.text = String.format("%d", data.majorEventsCount)
            this.majorEventsCount.visibility = View.VISIBLE
        } else {
            this.bubbleBack.visibility = View.INVISIBLE
            this.majorEventsCount.visibility = View.INVISIBLE
        }

        this.itemView.setOnClickListener { onClick() }
    }
}
