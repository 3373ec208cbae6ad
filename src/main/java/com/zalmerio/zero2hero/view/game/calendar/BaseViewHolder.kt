/*
 * Holder base that binds subclasses' ButterKnife-annotated view fields to the item view on
 * construction.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        ButterKnife.bind(this, itemView)
    }
}
