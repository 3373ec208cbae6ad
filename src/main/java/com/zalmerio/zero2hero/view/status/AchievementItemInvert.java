/*
 * Variant of AchievementItem whose only override is getLayout, returning the
 * achievement_cell_invert layout; its constructors pass their arguments straight through to the
 * superclass.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.zalmerio.zero2hero.R;

public class AchievementItemInvert extends AchievementItem {
    public AchievementItemInvert(Context context) {
        super(context);
    }

    /**
     * Android uses this two-argument constructor when inflating the view from an XML layout.
     */
    public AchievementItemInvert(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AchievementItemInvert(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.achievement_cell_invert;
    }
}
