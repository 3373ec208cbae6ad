/*
 * Draws a drawable divider under RecyclerView rows, spanning the parent's width minus its
 * horizontal padding. Children are treated as laid out in rows of spanCount items, and items in
 * the final row get no divider.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private Drawable divider;

    public DividerItemDecoration(Context context, int drawableId, int spanCount) {
        this.spanCount = spanCount;
        divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The last spanCount visible children count as the last row; with 10 children and
            // spanCount 3, indices 7 to 9 get no divider.
            boolean isLastRow = i >= childCount - spanCount;

            // With spanCount 1 nothing is drawn at all.
            if (!isLastRow && spanCount != 1) drawDivider(c, child, dividerLeft, dividerRight);
        }
    }

    private void drawDivider(Canvas c, View child, int dividerLeft, int dividerRight) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
        // The divider starts just below the child's bottom margin and is as tall as the drawable's
        // intrinsic height.
        int dividerTop = child.getBottom() + params.bottomMargin;
        int dividerBottom = dividerTop + divider.getIntrinsicHeight();

        divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
        divider.draw(c);
    }
}
