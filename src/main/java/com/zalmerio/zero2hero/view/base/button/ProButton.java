/*
 * Left-icon button that can carry an extra view whose size and offset follow the button's height.
 * Setting that view requests layout. Each later measure pass makes it square at 65% of the height
 * and shifts it right and down.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ProButton extends LeftIconButton {

    private View proView;

    public ProButton(Context context) {
        super(context);
    }

    public ProButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (proView != null) {
            // For a 100px-tall button, the view becomes 65 by 65 and moves 20px right and 5px
            // down.
            proView.getLayoutParams().width = (int) (0.65f * (float) getMeasuredHeight());
            proView.getLayoutParams().height = (int) (0.65f * (float) getMeasuredHeight());
            proView.setTranslationX(0.2f * (float) getMeasuredHeight());
            proView.setTranslationY(0.05f * (float) getMeasuredHeight());
        }
    }

    @Override
    public float getTextSize() {
        return textView.getTextSize();
    }

    /**
     * requestLayout triggers a new measure pass, so the sizing in onMeasure is applied to the new
     * view.
     */
    public void setProView(View proView) {
        this.proView = proView;
        requestLayout();
    }
}
