/*
 * Feeds the calendar's major-events RecyclerView. Each entry's type value becomes its view type,
 * which selects one of three row layouts and holders. On binding, each holder gets a callback that
 * forwards to OnEducationClicked, and only for education items.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalmerio.zero2hero.R

class CalendarMajorEventsAdapter : RecyclerView.Adapter<CalendarBaseViewHolder>() {

    var Items: List<CalendarListMajorEventEntry> = emptyList()
    var OnEducationClicked: ((CalendarListMajorEventEntry) -> Unit)? = null

    /**
     * Swaps in the whole list and redraws every row, since no per-item change is computed.
     */
    fun BindItems(items: List<CalendarListMajorEventEntry>) {
        Items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end of the list fall back to the default view type.
        if (position < this.Items.size) {
            return this.Items[position].type.value
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarBaseViewHolder {
        // Anything not ITEM or MONTH, including NEW_YEAR's 0, gets the year layout.
        return if (viewType == CalendarListMajorEventEntry.Type.ITEM.value) {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_list_event, parent, false)
            CalendarListItemViewHolder(view)
        } else if (viewType == CalendarListMajorEventEntry.Type.MONTH.value) {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_list_month, parent, false)
            CalendarListMonthViewHolder(view)
        } else {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_list_year, parent, false)
            CalendarListNewYearViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: CalendarBaseViewHolder, position: Int) {
        if (this.Items.size > position) {
            val entry = this.Items[position]
            // The callback is built on each bind and checks the entry again, so a tap on a month
            // row or a non-education row calls nothing.
            holder.BindData(entry) {
                if (entry.type == CalendarListMajorEventEntry.Type.ITEM) {
                    if (entry.item?.type == MonthEntity.Type.EDUCATION) {
                        OnEducationClicked?.invoke(entry)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return this.Items.size
    }
}
