package com.zalmerio.zero2hero.view.casino

import android.graphics.Point
import android.view.View

/**
 * What the betting table tells the frame calculator and the cloth: its cells, the size of one cell
 * and the zones inside a cell.
 */
interface BetTableViewProvider {
    val allViews: Set<BetTableAdapter.TableViewHolder>
    val numberViews: List<BetTableAdapter.TableViewHolder>
    val combinationViews: List<BetTableAdapter.TableViewHolder>
    val zeroNumber: BetTableAdapter.TableViewHolder?

    /**
     * The size of one cell of the table.
     */
    val viewFrameSize: Size
    val chipDiameter: Float
    val dynamicChipDiameter: Float

    fun partContains(framePart: FrameCalculator.FramePart, x: Int, y: Int): Boolean

    fun convertPoint(view: View, clothView: ClothView, framePart: FrameCalculator.FramePart): Point
}
