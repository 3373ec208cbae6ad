/*
 * Holder base for the major-events list that binds ButterKnife fields on construction; its
 * BindData hook does nothing unless overridden.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

open class CalendarBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        ButterKnife.bind(this, itemView)
    }

    open fun BindData(data: CalendarListMajorEventEntry, buttonCallback: (() -> Unit)?) {

    }
}
