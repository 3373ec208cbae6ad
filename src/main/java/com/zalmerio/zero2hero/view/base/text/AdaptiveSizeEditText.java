/*
 * Edit text whose font size comes from a style attribute instead of textSize. Each constructor
 * calls init, which binds ButterKnife fields, reads the adaptiveSizeStyle integer and turns it
 * into a pixel size through Visuals.getFontSize.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;

public class AdaptiveSizeEditText extends AppCompatEditText {

    public AdaptiveSizeEditText(Context context) {
        super(context);
        init(null);
    }

    public AdaptiveSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdaptiveSizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * attrs is null when the view is built from code, so the style lookup yields no value and size
     * falls back to 1. The TypedArray is recycled in finally, so it goes back to the pool even if
     * getFontSize throws.
     */
    private void init(AttributeSet attrs) {
        ButterKnife.bind(this, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AdaptiveSizeEditText);
        try {
            final int size = typedArray.getInt(R.styleable.AdaptiveSizeEditText_adaptiveSizeStyle, 1);
            // COMPLEX_UNIT_PX applies the value from getFontSize as raw pixels, with no further
            // scaling by density or font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Visuals.getFontSize(size));
        } finally {
            typedArray.recycle();
        }
    }

}
