/*
 * Extends AppCompatTextView so that each non-empty setText call is rebuilt into a
 * SpannableStringBuilder by ResourceHelper.formSpannableString. When the value field is set, the
 * text comes from it, formatted through a localized format string looked up by formatKey;
 * otherwise it comes from the text passed in. Text installed through setCustomAttributedText skips
 * all of this, because setText passes text straight through while customAttributedText is
 * non-null.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.Collections;
import java.util.Map;

public class AttributedTextView extends AppCompatTextView {

    private String localizedKey;

    private String formatKey;

    // Value to be formatted into the text
    private Object value;
    private Boolean moneyFormat;
    private Boolean inBubble;

    private String imageName;
    private Boolean smallerImage;
    private Integer styleCode;
    private float fontSizeRatio;
    private float maxFontSize;
    private SpannableStringBuilder customAttributedText;
    private int color;

    public AttributedTextView(Context context) {
        super(context);
    }

    public AttributedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttributedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty or null text is handed on untouched, so clearing the view never reaches the
        // formatting below.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }

        // Once custom attributed text is installed, every later call keeps the caller's spans
        // exactly as given.
        if (customAttributedText != null) {
            super.setText(text, type);
            return;
        }

        String formattedText;

        if (value != null) {
            // Any non-null moneyFormat flag, true or false, applies here. The field itself is
            // overwritten with the formatted result, so later calls format that result rather than
            // the original Double.
            if (moneyFormat != null && value instanceof Double) {
                value = AppCommon.moneyFormat((Double) value);
            }

            if (formatKey != null) {
                formattedText = String.format(ResourceHelper.getLocalizedString(getContext(), formatKey), value);
            } else {
                formattedText = String.format("%s", value.toString());
            }
        } else {
            if (text.length() > 0) {
                formattedText = text.toString();
            } else {
                formattedText = ResourceHelper.getLocalizedString(getContext(), localizedKey);
            }
        }

        Context context = getContext();
        SpannableStringBuilder spannableStringBuilder = ResourceHelper.formSpannableString(context, formattedText);
        if (value != null && color != 0) {
            // replaceAll treats its first argument as a regular expression, so a dot in a value
            // such as 12.5 matches any character, not just a dot.
            spannableStringBuilder = ResourceHelper.formSpannableString(context, formattedText.replaceAll(
                    String.format("%s", value.toString()),
                    AppCommon.moneyFormat((Double) value)
            ));
        }

        super.setText(spannableStringBuilder, type);
    }

    private Map attributes() {
        return Collections.emptyMap();
    }

    public void setCustomAttributedText(SpannableStringBuilder customAttributedText) {
        // The field must be set before setText is called, so that the override sees it and keeps
        // the spans.
        this.customAttributedText = customAttributedText;
        setText(customAttributedText);
    }
}
