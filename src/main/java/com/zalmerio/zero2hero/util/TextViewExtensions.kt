/*
 * Java-friendly static wrappers over the TextView outline extensions, each method forwarding its
 * arguments unchanged to the matching extension function.
 */
package com.zalmerio.zero2hero.util

import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes

class TextViewExtensions {
    companion object {

        fun makeDefaultShadow(textView: TextView) {
            textView.makeDefaultShadow()
        }

        fun makeShadow(textView: TextView, @DimenRes dimension: Int, @ColorInt color: Int) {
            textView.makeShadow(dimension, color)
        }

        fun makeShadow(textView: TextView, size: Float, @ColorInt color: Int) {
            textView.makeShadow(size, color)
        }
    }
}
