/*
 * Adds an outline span to the height-scaled text of ScaledTextView. init binds the shadowColor
 * resource, then reads highlight settings and the shadow color, switch and size from XML. When a
 * shadow or highlight is requested, init resends the current text, so setText wraps it in one
 * OutlineSpan over its whole length. That span is not a foreground color span, so it stays through
 * both drawing passes of OutlineTextView.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

import ru.santaev.outlinespan.OutlineSpan;

public class ShadowScaledTextView extends ScaledTextView {

  /**
   * Hides the parent's field of the same name. ShadowScaledTextView_ViewBinding writes this one.
   */
  @BindColor(R.color.text_shadow) int shadowColor;
  int shadowSize = 2;
  boolean haveShadow = false;

  protected int highColor = 0;
  protected String highText = null;

  public ShadowScaledTextView(Context context) {
    super(context);
    init(null);
  }

  public ShadowScaledTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public ShadowScaledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    ButterKnife.bind(this, this);
    final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowScaledTextView);
    try {
      highText = a.getString(R.styleable.ShadowScaledTextView_high_text);
      highColor = a.getColor(R.styleable.ShadowScaledTextView_high_color, 0);
      // The bound resource color is the fallback, so binding must happen before this read.
      shadowColor = a.getColor(R.styleable.ShadowScaledTextView_shadow_color, shadowColor);
      haveShadow = a.getBoolean(R.styleable.ShadowScaledTextView_shadow, true);
      // The default stroke is a tenth of the text size at construction, taken before any
      // height-based rescaling. Example: 40 px text gives a 4 px shadow.
      shadowSize = a.getDimensionPixelSize(R.styleable.ShadowScaledTextView_shadow_size, (int) (getTextSize() / 10f));
      // During the super constructors this class's field initializers have not run yet, so
      // haveShadow is still false and text set then is not wrapped. Resending it here applies the
      // span.
      if (highText != null || haveShadow) {
        setText(getText());
      }
    } finally {
      a.recycle();
    }
  }

  @Override
  public void setText(final CharSequence text, TextView.BufferType type) {

    // A null text, or a disabled shadow, goes to the parent unchanged.
    if (haveShadow && text != null) {
      SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
      stringBuilder.setSpan(new OutlineSpan(shadowColor, shadowSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      super.setText(stringBuilder, type);
    } else {
      super.setText(text, type);
    }

  }
}
