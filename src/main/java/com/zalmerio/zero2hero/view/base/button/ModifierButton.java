/*
 * A button with a text and an icon, filled from XML attributes, that plays a click sound when
 * clicked and dims its text while disabled. init inflates the layout and binds the child views
 * before reading the attributes, because those values go straight into the bound views. Two more
 * attributes are only stored: the stat identifier is handed out to callers, and the localized key
 * is the fallback title for setTitle. onMeasure sizes the icon area from the button's own measured
 * height.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class ModifierButton extends LinearLayout {

    @BindView(butterknife.R.id.text)
    AdaptiveSizeTextView textView;
    @BindView(R.id.icon)
    ImageView iconView;
    @BindView(R.id.image_layout)
    ViewGroup iconLayout;

    @BindView(R.id.info_image)
    ImageView iconInfo;
    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.white_20)
    int white20;

    /**
     * Read once from the modButtonStat attribute; null when that attribute is not set.
     */
    private String statIdentifier;
    /**
     * Resource key passed to ResourceHelper when setTitle gets no text.
     */
    private String initialLocalizedKey;

    public ModifierButton(Context context) {
        super(context);
        init(null);
    }

    public ModifierButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ModifierButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ModifierButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.button_modifier, this);
        ButterKnife.bind(this, this);

        // attrs is null for the code-only constructor. Then the text, identifier and key read as
        // null and the icon resource as 0.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ModifierButton);
        try {
            String text = a.getString(R.styleable.ModifierButton_modButtonText);
            textView.setText(text);

            int iconResource = a.getResourceId(R.styleable.ModifierButton_modButtonIcon, 0);
            iconView.setImageResource(iconResource);

            statIdentifier = a.getString(R.styleable.ModifierButton_modButtonStat);
            initialLocalizedKey = a.getString(R.styleable.ModifierButton_modButtonKey);
        } finally {
            a.recycle();
        }

        // Visuals.getFontSize gives a pixel size, so it is set with COMPLEX_UNIT_PX to stay
        // unscaled, replacing any size from the layout.
        float fontSize = Visuals.getFontSize(2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    @Override
    public boolean performClick() {
        // The sound plays before the default handling, which is what calls any click listener.
        AudioManager.getInstance(getContext()).playClickSound();
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        // Disabled text takes the white_20 colour bound from resources, enabled text plain white.
        textView.setTextColor(enabled ? white : white20);
    }

    public void setTitle(Context context, String value) {
        // A null or empty value falls back to the localized string for the key from XML, so a
        // title can be reset to its default.
        String text = TextUtils.isEmpty(value) ? ResourceHelper.getLocalizedString(context, initialLocalizedKey) : value;
        textView.setText(text);
    }

    public String getStatIdentifier() {
        return statIdentifier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Widths follow the measured height: a 100 px tall button gets a 110 px icon area and an
        // 80 px square icon.
        iconLayout.getLayoutParams().width = (int) (getMeasuredHeight() * 1.1f);
        iconView.getLayoutParams().width = (int) (getMeasuredHeight() * 0.8f);
        iconView.getLayoutParams().height = (int) (getMeasuredHeight() * 0.8f);
    }
}
