/*
 * Holds one year item view and writes the item's yearString into its title TextView, looking the
 * view up again on every bind.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalmerio.zero2hero.R

class CalenderYearsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun BindData(data: CalendarYearsAdapter.CalenarYearItem) {
        itemView.findViewById<TextView>(R.id.title).text = data.yearString
    }
}
