/*
 * A placeholder text view for the state with no multipliers. It uses the shared level-1 font size
 * and the bundled Akrobat font, and it is built already showing the placeholder.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class SessionInfoViewStatic extends AdaptiveSizeTextView {

    public SessionInfoViewStatic(Context context) {
        super(context);
        init();
    }

    public SessionInfoViewStatic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SessionInfoViewStatic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int pxSize = (int) Visuals.getFontSize(1);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/akrobat_regular.otf");
        setTypeface(tf);

        showPlaceholder();
    }

    /**
     * Public so the placeholder state can be applied again. It sets the text, the light gray
     * color, single line spacing and centered gravity together.
     */
    public void showPlaceholder() {
        setText(R.string.label_no_multipliers);
        setTextColor(getContext().getResources().getColor(R.color.lighter_gray));
        setLineSpacing(0.0f, 1.0f);
        setGravity(Gravity.CENTER);
    }
}
