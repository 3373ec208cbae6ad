/*
 * Lists booster offers one per row at nearly full width. setupData stops the timers on the
 * previous models before replacing the list. Each bind installs a listener that forwards row taps
 * and buy taps together with that row's model. It then calls setupModel, which connects the
 * model's countdown to the holder.
 */
package com.zalmerio.zero2hero.view.game

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.util.DeviceUtil

class ShopBoostersRecycleAdapter(context: Context, val itemSpace: Int, var listener: ShopClickListener?) :
    RecyclerView.Adapter<ShopBoosterViewHolder>() {

    /**
     * Readable from outside but replaced only through setupData.
     */
    var dataSource: List<ShopBoosterModel>? = null
        private set

    fun setupData(items: List<ShopBoosterModel>) {
        dataSource?.forEach {
            it.clearTimer()
        }
        dataSource = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopBoosterViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_store_booster, parent, false)
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        // The row width is the parent width minus 10 dp; for example, 1080 px minus 30 px at
        // density 3.0 gives 1050 px.
        layoutParams.width = parent.measuredWidth - DeviceUtil.convertDpToPixel(10f, parent.context).toInt()
        v.layoutParams = layoutParams
        return ShopBoosterViewHolder(v)
    }

    override fun onBindViewHolder(holder: ShopBoosterViewHolder, position: Int) {
        // A new listener is created on every bind and captures this model, so a recycled holder
        // reports the model it currently shows.
        dataSource?.get(position)?.let { model ->
            holder.setListener(object : ShopItemClickListener {
                override fun onClick() {
                    listener?.onBoosterClicked(model)
                }

                override fun onBuyClicked() {
                    listener?.onBoosterBuyClicked(model)
                }
            })
            holder.setupModel(model)
        }
    }

    override fun getItemCount(): Int {
        return dataSource?.size ?: 0
    }
}
