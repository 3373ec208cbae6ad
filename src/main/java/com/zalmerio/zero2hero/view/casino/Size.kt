package com.zalmerio.zero2hero.view.casino

/**
 * Width and height of a table cell (or any frame) in pixels.
 */
data class Size(val width: Float, val height: Float)
