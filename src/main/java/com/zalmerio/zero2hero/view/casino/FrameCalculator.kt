/*
 * Maps a bet table's frame to a 3x3 grid of regions (four corners, four edges and an inner area)
 * and sizes its chips, with every measure scaled from the frame size that BetTableViewProvider
 * supplies. partContains hit-tests a point against one region through the private part builder.
 * convertPoint instead picks an anchor point (a corner, an edge midpoint or the centre) on a given
 * view and maps it into another view's coordinates through ViewHelper. Nothing is cached, so a
 * change to the frame size shows up on the next call.
 */
package com.zalmerio.zero2hero.view.casino

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import com.zalmerio.zero2hero.util.ViewHelper

class FrameCalculator(private val tableViewProvider: BetTableViewProvider) {
    /**
     * The nine regions tile the frame: corners are cornerSize rectangles, edges span the gap
     * between two corners, and INNER is what remains.
     */
    enum class FramePart {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        INNER
    }

    /**
     * Scales with frame height only, e.g. a height of 200 gives 200 * 0.7 = 140.
     */
    val chipDiameter: Float
        get() = tableViewProvider.viewFrameSize.height * CHIP_DIAMETER_PART

    /**
     * Three times chipDiameter, so the 140 example becomes 420.
     */
    val dynamicChipDiameter: Float
        get() = chipDiameter * DYNAMIC_CHIP_DIAMETER_FACTOR

    /**
     * A quarter of each frame dimension; a 400x200 frame gives 100x50 corners.
     */
    private val cornerSize: Size
        get() {
            val viewFrameSize = tableViewProvider.viewFrameSize
            return Size(
                    viewFrameSize.width * FRAME_CORNER_PART,
                    viewFrameSize.height * FRAME_CORNER_PART)
        }

    /**
     * Rect.contains is half-open, so a point on a shared border belongs only to the region on its
     * right or below.
     */
    fun partContains(framePart: FramePart, x: Int, y: Int): Boolean {
        return part(framePart).contains(x, y)
    }

    /**
     * A null part falls through to the else branch and gives the same local (0, 0) as TOP_LEFT.
     */
    fun convertPoint(fromView: View, toView: View?, part: FramePart?): Point {
        val width = fromView.width
        val height = fromView.height
        val halfWidth = width / 2
        val halfHeight = height / 2

        if (part == FramePart.INNER) {
            // The centre is built from the view's position inside its parent, so it is converted
            // from the parent; fromView must have a ViewGroup parent or the cast fails.
            val point = Point(fromView.x.toInt() + halfWidth, fromView.y.toInt() + halfHeight)
            return ViewHelper.convertPoint(point, fromView.parent as ViewGroup, toView)
        }

        val point = when (part) {
            FramePart.TOP_LEFT -> Point(0, 0)
            FramePart.TOP_RIGHT -> Point(width, 0)
            FramePart.BOTTOM_LEFT -> Point(0, height)
            FramePart.BOTTOM_RIGHT -> Point(width, height)
            FramePart.TOP -> Point(halfWidth, 0)
            FramePart.BOTTOM -> Point(halfWidth, height)
            FramePart.LEFT -> Point(0, halfHeight)
            FramePart.RIGHT -> Point(width, halfHeight)
            else -> Point(0, 0)
        }
        return ViewHelper.convertPoint(point, fromView, toView)
    }

    /**
     * For a 400x200 frame: width 401, height 201, corners 100x50, TOP = Rect(100, 0, 301, 50),
     * INNER = Rect(100, 50, 301, 151).
     */
    private fun part(part: FramePart): Rect {
        val viewFrameSize = tableViewProvider.viewFrameSize
        // The extra pixel lets the half-open right and bottom regions include a point lying
        // exactly on the frame's far edge.
        val width = viewFrameSize.width.toInt() + 1
        val height = viewFrameSize.height.toInt() + 1

        val widthPart = cornerSize.width.toInt()
        val heightPart = cornerSize.height.toInt()

        return when(part) {
            FramePart.TOP_LEFT -> Rect(0, 0, widthPart, heightPart)
            FramePart.TOP_RIGHT -> Rect(width - widthPart, 0, width, heightPart)
            FramePart.BOTTOM_LEFT -> Rect(0, height - heightPart, widthPart, height)
            FramePart.BOTTOM_RIGHT -> Rect(width - widthPart, height - heightPart, width, height)
            FramePart.TOP -> Rect(widthPart, 0, width - widthPart, heightPart)
            FramePart.BOTTOM -> Rect(widthPart, height - heightPart, width - widthPart, height)
            FramePart.LEFT -> Rect(0, heightPart, widthPart, height - heightPart)
            FramePart.RIGHT -> Rect(width - widthPart, heightPart, width, height - heightPart)
            FramePart.INNER -> Rect(widthPart, heightPart, width - widthPart, height - heightPart)
        }
    }

    companion object {
        private const val CHIP_DIAMETER_PART = 0.7f
        private const val DYNAMIC_CHIP_DIAMETER_FACTOR = 3
        private const val FRAME_CORNER_PART = 0.25f
    }
}
