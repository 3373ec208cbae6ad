/*
 * Base RecyclerView holder that forwards taps on the whole row to the optional onClick lambda and
 * binds annotated views with ButterKnife; subclasses fill, resume and release rows.
 */
package com.zalmerio.zero2hero.view.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife

abstract class BaseItemView(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    var onClick: (() -> Unit)? = null

    init
    {
        itemView.setOnClickListener{
            onClick?.invoke()
        }
        ButterKnife.bind(this, itemView)
    }

    abstract fun SetupItem(data: BoostersMainView.DataWrapper)
    abstract fun OnResume()
    abstract fun OnRemove()
}
