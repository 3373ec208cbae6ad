/*
 * ScrollView whose measured height is capped by a pixel value set through setMaxHeight.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    /**
     * Stays 0 until setMaxHeight is called, and a 0 cap measures the view to zero height.
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the height spec from the parent with AT_MOST maxHeight, so the view can be
        // shorter than the cap but never taller.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(int value) {
        // Takes effect on the next measure pass.
        this.maxHeight = value;
    }
}
