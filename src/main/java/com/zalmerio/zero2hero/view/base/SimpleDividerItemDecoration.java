/*
 * Draws the separator drawable beneath every visible RecyclerView child, on top of the items,
 * inset equally from both sides.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.separator);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        // Inset per side is 10% of screen width; on a 1080-pixel screen that is 108, so the line
        // spans the parent's content width minus 216 pixels.
        int largePadding = (int) (Visuals.getScreenWidth() * 0.1f);

        // Unlike DividerItemDecoration, the last child gets a line too.
        for (int i = 0; i < childCount - 0; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin and takes the drawable's intrinsic
            // height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left + largePadding, top, right - largePadding, bottom);
            mDivider.draw(c);
        }
    }
}
