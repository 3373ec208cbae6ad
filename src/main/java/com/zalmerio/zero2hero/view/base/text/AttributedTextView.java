/*
 * Text view that turns plain strings into spanned text. setText passes empty text and
 * SpannableStringBuilder input straight through. Other text goes through
 * ResourceHelper.formSpannableString, sized from the current text size, and then the first
 * occurrence of highText is colored. Because builders bypass processing, text given to
 * setAttributedText is shown as it is.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.ResourceHelper;

public class AttributedTextView extends AdaptiveSizeTextView {

    private SpannableStringBuilder customAttributedText;

    /** Icon size relative to the text for the <ic_*> tags; 0 keeps the default size. */
    public float iconMultiplier;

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
        // TextUtils.isEmpty is true for both null and "", so clearing the view never builds spans.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        // A SpannableStringBuilder is taken as already processed, for example one from
        // setAttributedText, so its spans are kept unchanged.
        if (text instanceof SpannableStringBuilder) {
            super.setText(text, type);
            return;
        }

        // A SpannedString yields null when highText is null, which sends it to the superclass with
        // its spans intact. Any other CharSequence is flattened to its string, which drops its
        // spans.
        final String content = text.length() > 0 ? ((text instanceof SpannedString) ? (highText == null ? null : text.toString()) :
                text.toString()) : "";

        if (content == null) {
            super.setText(text, type);
            return;
        }

        Context context = getContext();
        // The multiplier overload is used only for values above 0, so the default 0 uses the plain
        // overload. getTextSize is in pixels and is truncated, so 42.7 becomes 42.
        SpannableStringBuilder processedContent = iconMultiplier > 0.0f ? ResourceHelper.formSpannableString(context, content,
                (int) getTextSize(), iconMultiplier) :
                ResourceHelper.formSpannableString(context, content, (int) getTextSize());

        if (highText != null)
            try {
                // The search runs on the processed string, so it matches the text after tag
                // handling, and only the first occurrence is colored.
                final int startIndex = processedContent.toString().indexOf(highText);
                if (startIndex != -1) {
                    // Any exception while coloring is caught, so the processed text is still set
                    // below.
                    processedContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.com_facebook_blue)),
                            startIndex, startIndex +
                                    highText.length(), 0);
                }
            } catch (Exception e) {
            }

        super.setText(processedContent, type);
    }

    /**
     * Goes through setText, whose builder branch shows the given spans unchanged.
     */
    public void setAttributedText(SpannableStringBuilder attributedText) {
        customAttributedText = attributedText;
        setText(attributedText);
    }

}
