/*
 * A LeftIconButton that sizes and offsets an optional extra view from its own measured height on
 * each measure pass; setting proView requests a new layout so that the change takes effect.
 */
package com.zalmerio.zero2hero.view.base.button

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ProButton : LeftIconButton {

    var proView: View? = null
        set(value) {
            field = value
            requestLayout()
        }

    @JvmOverloads
    constructor(context: Context,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int,
                defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        proView?.let {
            // Sizes the view to 65% of the button's height and shifts it by 20% of the height to
            // the right and 5% down; at a height of 100 px that gives a 65 px square moved 20 px
            // right and 5 px down.
            it.layoutParams.width = (measuredHeight * 0.65f).toInt()
            it.layoutParams.height = (measuredHeight * 0.65f).toInt()
            it.translationX = measuredHeight * 0.2f
            it.translationY = measuredHeight * 0.05f
        }
    }
}
