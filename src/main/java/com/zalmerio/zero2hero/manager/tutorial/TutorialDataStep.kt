/*
 * Maps one tutorial step from JSON, using the field defaults for absent keys, and turns its
 * position strings into layout values. A text position string becomes bit flags built from the
 * companion constants. A pointer position string of the form "x;y" becomes a PointF. If either
 * string is missing, the result falls back to the centre.
 */
package com.zalmerio.zero2hero.manager.tutorial

import android.graphics.PointF

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TutorialDataStep {

    @JsonProperty("id")
    var id: String = ""

    @JsonProperty("index")
    var index: String? = null

    @JsonProperty("pivot")
    var pivot: Boolean = true

    @JsonProperty("pointerHide")
    var hidePointer: Boolean = false

    @JsonProperty("pointerPosition")
    var pointerPosition: String? = null

    @JsonProperty("popup")
    var popupConfirmation: Boolean = false

    @JsonProperty("skipConfirmation")
    var skipConfirmation: Boolean = false

    @JsonProperty("skippable")
    var skippable: Boolean = false

    @JsonProperty("text")
    var text: String? = null

    @JsonProperty("textPosition")
    var textPosition: String? = null

    fun ponterPointF(): PointF {
        val pointerPosition = pointerPosition ?: return PointF(0.5f, 0.5f)
        return pointerPointF(pointerPosition)
    }

    fun textPositionInt(): Int {
        val textPosition = textPosition ?: return CENTER_HORIZONTAL or CENTER_VERTICAL
        return pointerPositionInt(textPosition)
    }

    companion object {
        /**
         * Each constant is a single bit, so they can be ORed into one Int: TOP=1, BOTTOM=2,
         * LEFT=4, RIGHT=8, CENTER_VERTICAL=16, CENTER_HORIZONTAL=32.
         */
        val TOP = 0b1
        val BOTTOM = TOP shl 1
        val LEFT = TOP shl 2
        val RIGHT = TOP shl 3
        val CENTER_VERTICAL = TOP shl 4
        val CENTER_HORIZONTAL = TOP shl 5

        /**
         * Starts from both centre flags (48) and, for each axis, swaps the centre bit for an edge
         * bit when the word appears anywhere in the string. The infix calls run left to right, so
         * "top right" gives (48 xor 16 or 1)=33, then (33 xor 32 or 8)=9. "top" beats "bottom" and
         * "right" beats "left" when both appear.
         */
        fun pointerPositionInt(value: String): Int {
            var int: Int = CENTER_VERTICAL or CENTER_HORIZONTAL

            if (value.contains("top")) {
                int = int xor CENTER_VERTICAL or TOP
            } else if (value.contains("bottom")) {
                int = int xor CENTER_VERTICAL or BOTTOM
            }

            if (value.contains("right")) {
                int = int xor CENTER_HORIZONTAL or RIGHT
            } else if (value.contains("left")) {
                int = int xor CENTER_HORIZONTAL or LEFT
            }
            return int
        }

        /**
         * Expects exactly two parts split on ';', so "0.2;0.8" gives (0.2, 0.8). Any other count
         * of parts returns the centre.
         */
        fun pointerPointF(value: String): PointF {
            val substring = value.split(";")
            if (substring.size != 2) {
                return PointF(0.5f, 0.5f)
            }

            return PointF(
                    substring.first().toFloat(),
                    substring.last().toFloat()
            )
        }
    }
}
