/*
 * Year card that only stores its date in the view's tag.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.View

class CalendarMonthYearViewHodlder(itemView: View) : BaseViewHolder(itemView) {

    fun BindData(data: MonthCardValue) {
        this.itemView.tag = data.date
    }
}
