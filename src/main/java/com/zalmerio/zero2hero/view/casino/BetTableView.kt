/*
 * A RecyclerView that draws the bet table and serves its cells and geometry to callers through
 * BetTableViewProvider. Cell lists and number lookups are read from the adapter, and hit tests,
 * point conversion and chip sizes are answered by a FrameCalculator built on this view. Until the
 * block posted by setup has run, the lists are empty, zeroNumber is null and betViewWithNumber
 * returns null.
 */
package com.zalmerio.zero2hero.view.casino

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class BetTableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle), BetTableViewProvider {

    companion object {
        /**
         * The measured width is split into this many cell units, and its integer value is also the
         * span count given to the layout manager.
         */
        const val CELL_WIDTH_FACTOR = 6f
        /**
         * The measured height is split into this many cell units.
         */
        const val CELL_HEIGHT_FACTOR = 14f
    }

    /**
     * Held with its concrete type so the typed cell lists can be read; RecyclerView.adapter only
     * gives the base type.
     */
    private var tableAdapter: BetTableAdapter? = null
    private val frameCalculator: FrameCalculator = FrameCalculator(this)

    override val allViews: Set<BetTableAdapter.TableViewHolder>
        get() = tableAdapter?.allViews ?: setOf<BetTableAdapter.TableViewHolder>()

    override val numberViews: List<BetTableAdapter.TableViewHolder>
        get() = tableAdapter?.numberViews ?: emptyList<BetTableAdapter.TableViewHolder>()

    override val combinationViews: List<BetTableAdapter.TableViewHolder>
        get() = tableAdapter?.combinationViews ?: emptyList<BetTableAdapter.TableViewHolder>()

    override val zeroNumber: BetTableAdapter.TableViewHolder?
        get() = tableAdapter?.zeroNumber

    /**
     * Cell size comes from the measured dimensions, so it is zero before measurement. For example,
     * 600 by 1400 pixels gives 600/6 = 100 by 1400/14 = 100.
     */
    override val viewFrameSize: Size
        get() = Size(measuredWidth / CELL_WIDTH_FACTOR, measuredHeight / CELL_HEIGHT_FACTOR)

    override val chipDiameter: Float
        get() = frameCalculator.chipDiameter

    override val dynamicChipDiameter: Float
        get() = frameCalculator.dynamicChipDiameter

    /**
     * Sets both references together so the typed field and the adapter the RecyclerView shows
     * always match.
     */
    private fun setTableAdapter(value: BetTableAdapter?) {
        tableAdapter = value
        adapter = value
    }

    override fun partContains(framePart: FrameCalculator.FramePart, x: Int, y: Int): Boolean {
        return frameCalculator.partContains(framePart, x, y)
    }

    override fun convertPoint(view: View, clothView: ClothView, framePart: FrameCalculator.FramePart): Point {
        return frameCalculator.convertPoint(view, clothView, framePart)
    }

    fun setup(context: Context) {
        // The adapter and layout need the measured size, so they are created after layout
        post {
            setTableAdapter(BetTableAdapter(context))

            val lm = BetTableViewSetupLayoutManager

            // The last argument is one cell's width-to-height ratio. With the 100 by 100 example
            // above, it is 1.0.
            val spannedGridLayoutManager = SpannedGridLayoutManager(
                    lm,
                    CELL_WIDTH_FACTOR.toInt(),
                    viewFrameSize.width / viewFrameSize.height
            )

            layoutManager = spannedGridLayoutManager

            addItemDecoration(BetTableDividerDecoration(context))
        }
    }

    /**
     * Returns null if the adapter has not been created yet.
     */
    fun betViewWithNumber(number: Int): AppCompatTextView? {
        return tableAdapter?.betViewWithNumber(number)
    }
}
