/*
 * Shows one message page as centered, scrollable text in a bundled font, and falls back to a
 * dimmer placeholder string when there is nothing to show. init fixes the base style once.
 * showPlaceholder switches the text, color and line spacing between the placeholder style and the
 * normal message style, and setNotes picks one based on whether the message is empty.
 * setPlaceholder must be called before configure, or before setNotes with an empty message,
 * because both display the stored resource.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class MessagePageView extends AdaptiveSizeTextView {
    private int placeholder;
    private int pxSize;

    public MessagePageView(Context context) {
        super(context);
        init();
    }

    public MessagePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessagePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(new ScrollingMovementMethod());
        setTextColor(getContext().getResources().getColor(R.color.text_light_gray));
        setLineSpacing(0, 1.3f);
        // The size is kept in pixels and applied in px units, so it is not scaled again as sp.
        pxSize = (int)Visuals.getFontSize(1);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/akrobat_regular.otf");
        setTypeface(tf);
        setGravity(Gravity.CENTER);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void configure() {
        showPlaceholder(true);
    }

    private void showPlaceholder(boolean show) {
        if (show) {
            // Shows the stored string resource, so the resource has to be set before this runs.
            setText(placeholder);
            setTextColor(getContext().getResources().getColor(R.color.lighter_gray));
            setLineSpacing(0, 1.0f);
        } else {
            setText(null);
            setTextColor(getContext().getResources().getColor(R.color.text_light_gray));
            setLineSpacing(0, 1.3f);
        }
    }

    public void setNotes(@Nullable SpannableStringBuilder message) {
        boolean empty = TextUtils.isEmpty(message);
        showPlaceholder(empty);
        if (!empty) {
            // showPlaceholder(false) has already cleared the text and restored the normal color
            // and 1.3 spacing, so only the text remains to set.
            setText(message);
        }
    }

    public void setPlaceholder(@StringRes int placeholder) {
        this.placeholder = placeholder;
    }
}
