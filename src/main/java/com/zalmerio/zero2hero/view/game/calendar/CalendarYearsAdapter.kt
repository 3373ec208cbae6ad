/*
 * Shows a list of year items in a RecyclerView, and each item view is stretched to the parent's
 * measured width. Callers replace the whole list through SetYears, which triggers a full rebind,
 * and onBindViewHolder passes each item to CalenderYearsViewHolder to show its year text.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalmerio.zero2hero.R

import java.util.Date

class CalendarYearsAdapter :
    RecyclerView.Adapter<CalenderYearsViewHolder>() {

    data class CalenarYearItem(var date: Date, var yearString: String)

    var years: List<CalenarYearItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalenderYearsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_year, parent, false)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        /**
         * The width is read when the view holder is created, so it is zero if the parent has not
         * been measured yet.
         */
        params.width = parent.measuredWidth
        view.layoutParams = params

        return CalenderYearsViewHolder(view)
    }

    override fun onBindViewHolder(holder: CalenderYearsViewHolder, position: Int) {
        // If the position is past the end of the list, binding is skipped and the view keeps its
        // old text.
        if (years.size > position) {
            holder.BindData(years[position])
        }
    }

    fun SetYears(years: List<CalenarYearItem>) {
        this.years = years

        // The list is replaced without diffing, so every visible item is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount() = years.size
}
