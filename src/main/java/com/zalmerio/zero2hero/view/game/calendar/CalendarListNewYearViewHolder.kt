/*
 * Year-divider row with nothing to bind, so the base no-op BindData applies.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.View

class CalendarListNewYearViewHolder(itemView: View) : CalendarBaseViewHolder(itemView)
