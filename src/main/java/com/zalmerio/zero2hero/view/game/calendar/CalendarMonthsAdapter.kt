/*
 * Turns a list of month cards into the rows of a RecyclerView, inserting a year card before each
 * month flagged as starting a new year, except when that month would be first. BindItems builds
 * this mapped list and refreshes the whole view. getItemViewType returns 1 for month rows and 0
 * for year rows, and onCreateViewHolder and onBindViewHolder pick layouts and holders by those
 * values.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalmerio.zero2hero.R

class CalendarMonthsAdapter(val onSelect: (position: Int) -> Unit) : RecyclerView.Adapter<BaseViewHolder>()  {
    var items: List<MappedCardValue> = listOf()

    fun BindItems(items: List<MonthCardValue>) {
        val mappedItems: MutableList<MappedCardValue> = mutableListOf()
        for (item in items) {
            // A year separator card goes before each new year, except at the very start
            if (item.isNewYear && mappedItems.size != 0) {
                // The year card copies only the date, year, month and month label; the other
                // fields are blank or zero.
                val yearItem = MonthCardValue(item.date, item.year, item.month, item.monthString, "", "", "", true, 0)
                mappedItems.add(MappedCardValue(yearItem, isNewYear = true))
            }
            mappedItems.add(MappedCardValue(item, isNewYear = false))
        }
        this.items = mappedItems
        notifyDataSetChanged()
    }

    data class MappedCardValue(val data: MonthCardValue, val isNewYear: Boolean = false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_month_card, parent, false)
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            view.layoutParams = params

            return CalendarMonthViewHodlder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_year_card, parent, false)
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // Year cards are as wide as half the parent's height, so a 400 px tall list gives 200
            // px wide year cards.
            params.width = (parent.height * 0.5).toInt()
            view.layoutParams = params

            return CalendarMonthYearViewHodlder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position < items.size) {
            if (!items[position].isNewYear) {
                return 1
            } else {
                return 0
            }
        }
        // Out-of-range positions get RecyclerView's default type 0, which inflates the year
        // layout.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (items.size > position) {
            if (holder is CalendarMonthViewHodlder) {
                holder.BindData(items[position].data) {
                    // The position counts inserted year cards: for input Dec, Jan (new year), Feb,
                    // tapping Feb reports 3, not 2.
                    onSelect(position)
                }
            } else if (holder is CalendarMonthYearViewHodlder) {
                holder.BindData(items[position].data)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
