/*
 * Shows a list of wins in a vertical RecyclerView, newest first. setup must run before any other
 * call, because it creates the adapter that addItem and updateLastItem use. Both the outer class
 * and the inner adapter read and write the single items list. New wins go in at index 0, so the
 * most recent win is the first row on screen. lastItem and updateLastItem both refer to that row.
 */
package com.zalmerio.zero2hero.view.casino

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.util.DeviceUtil
import com.zalmerio.zero2hero.view.base.text.AttributedTextView

class InlineWinListView {

    /**
     * Kept newest first, so index 0 is the most recent win and the adapter's position 0.
     */
    var items = arrayListOf<CasinoWinsController.WinItem>()

    lateinit var context: Context
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: WinItemsAdapter

    /**
     * Inner class, so it reads the outer items list directly and binds what is in that list at the
     * moment of binding.
     */
    inner class WinItemsAdapter constructor(private val context: Context) : RecyclerView.Adapter<WinItemsAdapter.WinItemHolder>() {

        inner class WinItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val betValue: TextView
                get() = itemView.findViewById(R.id.bet_cell)


            val winAmount : TextView
                get() = itemView.findViewById<AttributedTextView>(R.id.win_amount)


            init {
                ButterKnife.bind(this, itemView)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WinItemHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_last_win_inline, parent, false)
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            // Each row fills the parent's inner width, e.g. measured 1080 with 24 px padding on
            // each side gives 1032, and is a fixed 45 dp high.
            lp.width = parent.measuredWidth - parent.paddingRight - parent.paddingLeft
            lp.height = DeviceUtil.convertDpToPixel(45f, context).toInt()
            view.layoutParams = lp
            return WinItemHolder(view)
        }

        override fun onBindViewHolder(holder: WinItemHolder, position: Int) {
            val item = items[position]

            // The cell background is red or black depending on isRed, and it shows the winning
            // cell's number.
            holder.betValue.setBackgroundResource(if (item.isRed) R.drawable.casino_cell_red else R.drawable.casino_cell_black)
            holder.betValue.text = item.cellValue.toString()
            // Positive wins get a plus prefix and green text; zero or negative values get two
            // spaces in its place and grey text.
            if (item.value > 0) {
                val formattedText = String.format("+ <ic_coins>[!>%d]", item.value)
                holder.winAmount.text = formattedText
                holder.winAmount.setTextColor(ContextCompat.getColor(context, R.color.light_green))
            } else {
                val formattedText = String.format("  <ic_coins>%d", item.value)
                holder.winAmount.text = formattedText
                holder.winAmount.setTextColor(ContextCompat.getColor(context, R.color.darker_gray))
            }

        }

        override fun getItemCount(): Int {
            return items.size
        }
    }


    fun setup(context: Context, recyclerView: RecyclerView) {
        this.context = context
        this.recyclerView = recyclerView

        val verticalLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        verticalLayoutManager.stackFromEnd
        recyclerView.layoutManager = verticalLayoutManager

        adapter = WinItemsAdapter(context)
        recyclerView.adapter = adapter
    }

    /**
     * Inserting at the front shifts every row, so the whole list is refreshed.
     */
    fun addItem(item: CasinoWinsController.WinItem) {
        items.add(0, item)
        adapter.notifyDataSetChanged()
    }

    /**
     * Rebinds only position 0, i.e. the win that was added most recently.
     */
    fun updateLastItem() {
        adapter.notifyItemChanged(0)
    }

    /**
     * Returns the most recently added win, or null when nothing has been added yet.
     */
    fun lastItem(): CasinoWinsController.WinItem? {
        return items.firstOrNull()
    }
}
