package com.zalmerio.zero2hero.view.casino

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays out a fixed grid whose items take one or more cells. Each item's cell (column, row) and
 * span come from the lookup. A cell is 1/columns of the width wide, and its height follows from
 * cellAspectRatio (width / height). The whole grid is laid out at once; it does not scroll.
 */
class SpannedGridLayoutManager(
        private val spanLookup: GridSpanLookup,
        private val columns: Int,
        private val cellAspectRatio: Float
) : RecyclerView.LayoutManager() {

    interface GridSpanLookup {
        fun getSpanInfo(position: Int): SpanInfo
    }

    class SpanInfo(val column: Int, val row: Int, val columnSpan: Int = 1, val rowSpan: Int = 1)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (state.itemCount == 0 || width == 0) {
            return
        }

        val cellWidth = (width - paddingLeft - paddingRight) / columns.toFloat()
        val cellHeight = if (cellAspectRatio > 0 && !cellAspectRatio.isInfinite()) cellWidth / cellAspectRatio else cellWidth

        for (position in 0 until state.itemCount) {
            val span = spanLookup.getSpanInfo(position)
            val view: View = recycler.getViewForPosition(position)
            addView(view)

            val left = paddingLeft + (cellWidth * span.column).toInt()
            val top = paddingTop + (cellHeight * span.row).toInt()
            val right = paddingLeft + (cellWidth * (span.column + span.columnSpan)).toInt()
            val bottom = paddingTop + (cellHeight * (span.row + span.rowSpan)).toInt()

            view.layoutParams.width = right - left
            view.layoutParams.height = bottom - top
            measureChildWithMargins(view, 0, 0)
            layoutDecorated(view, left, top, right, bottom)
        }
    }
}
