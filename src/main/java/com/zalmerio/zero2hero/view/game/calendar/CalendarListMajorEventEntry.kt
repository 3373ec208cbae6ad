/*
 * Row model for the major-events list; type chooses the layout, and only ITEM rows read item.
 */
package com.zalmerio.zero2hero.view.game.calendar

import java.util.Date

data class CalendarListMajorEventEntry(
        val type: Type = Type.ITEM,
        val date: Date,
        val dateString: String,
        val item: MonthEntity?
) {
    enum class Type(val value: Int) {
        NEW_YEAR(0),
        MONTH(1),
        ITEM(2)
    }
}
