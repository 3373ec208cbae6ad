/*
 * Runs after the table's cells are drawn and strokes a white rectangle on the bounds of each
 * visible cell whose holder has data. The lines therefore lie over the cell contents.
 */
package com.zalmerio.zero2hero.view.casino

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.zalmerio.zero2hero.R

/**
 * Draws the white lines of the betting table around every field that has a text.
 */
class BetTableDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * The paint is stroke-only, so each rectangle is an outline whose width comes from the
     * bet_border_width dimension.
     */
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimension(R.dimen.bet_border_width)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A child whose holder is not a TableViewHolder is skipped, as is a holder with null
            // data.
            val holder = parent.getChildViewHolder(child) as? BetTableAdapter.TableViewHolder ?: continue
            if (holder.data == null) {
                continue
            }
            // The child's left, top, right and bottom are used as they are; decoration insets and
            // translation are not applied.
            canvas.drawRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
