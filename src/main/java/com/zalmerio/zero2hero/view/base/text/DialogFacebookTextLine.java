/*
 * Row of an icon and a text, inflated from fb_text_line into this LinearLayout. Every constructor
 * calls init, which inflates and then binds, so textView and iconView exist before any attribute
 * is applied. The fbLineIcon and fbLineText attributes fill them when present, and setValues
 * replaces both at runtime.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

public class DialogFacebookTextLine extends LinearLayout {
    @BindView(butterknife.R.id.text)
    TextView textView;
    @BindView(R.id.icon)
    ImageView iconView;

    public DialogFacebookTextLine(Context context) {
        super(context);
        init(null);
    }

    public DialogFacebookTextLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DialogFacebookTextLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public DialogFacebookTextLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children, and binding needs
        // them to be present first.
        inflate(getContext(), R.layout.fb_text_line, this);
        ButterKnife.bind(this, this);

        // Rows built from code pass null attrs, so they skip attribute reading and keep the
        // layout's own icon and text.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DialogFacebookTextLine);
            try {
                // A result of 0 means the attribute is absent, and the view keeps its layout
                // default.
                int iconId = typedArray.getResourceId(R.styleable.DialogFacebookTextLine_fbLineIcon, 0);
                if (iconId != 0)
                    iconView.setImageResource(iconId);

                int textId = typedArray.getResourceId(R.styleable.DialogFacebookTextLine_fbLineText, 0);
                if (textId != 0)
                    textView.setText(textId);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * Unlike init, which leaves a view alone when its attribute is missing, this sets both views
     * unconditionally.
     */
    public void setValues(String text, int iconId) {
        iconView.setImageResource(iconId);
        textView.setText(text);
    }
}
