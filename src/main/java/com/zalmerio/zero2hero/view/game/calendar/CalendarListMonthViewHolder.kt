/*
 * Shows a month heading row by upper-casing the entry's preformatted date string in the device
 * locale.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.zalmerio.zero2hero.R

import java.util.Locale

class CalendarListMonthViewHolder(itemView: View) : CalendarBaseViewHolder(itemView) {

    @BindView(R.id.monthTitle)
    lateinit var monthTitle: TextView

    /**
     * The button callback is ignored, so month rows never react to taps.
     */
    override fun BindData(data: CalendarListMajorEventEntry, buttonCallback: (() -> Unit)?) {
        monthTitle.text = data.dateString.toUpperCase(Locale.getDefault())
    }
}
