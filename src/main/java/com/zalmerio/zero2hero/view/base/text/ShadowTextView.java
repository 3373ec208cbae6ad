/*
 * Package-private outline text view that wraps whatever text it receives in a single OutlineSpan.
 * init binds the default shadow color, then reads the color, an on/off switch that defaults to on,
 * and a stroke size. When the shadow is on, init resends the current text so that setText can wrap
 * it.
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

class ShadowTextView extends OutlineTextView {

  @BindColor(R.color.text_shadow) int shadowColor;
  /**
   * Overwritten in init by the shadow_size attribute, or by its 1 px default.
   */
  int shadowSize = 1;
  boolean haveShadow = false;

  public ShadowTextView(Context context) {
    super(context);
    init(null);
  }

  public ShadowTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    ButterKnife.bind(this, this);
    final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowTextView);
    try {
      shadowColor = a.getColor(R.styleable.ShadowTextView_shadow_color, shadowColor);
      haveShadow = a.getBoolean(R.styleable.ShadowTextView_shadow, true);
      shadowSize = a.getDimensionPixelSize(R.styleable.ShadowTextView_shadow_size, 1);
      if (haveShadow) {
        // Text set during the super constructors went through setText before haveShadow was true,
        // so it is resent here to get the span.
        setText(getText());
      }
    } finally {
      a.recycle();
    }
  }


  @Override
  public void setText(final CharSequence text, TextView.BufferType type) {

    // The span covers the whole length. Null text, or a disabled shadow, goes to the parent
    // unchanged.
    if (haveShadow && text != null) {
      SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
      stringBuilder.setSpan(new OutlineSpan(shadowColor, shadowSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      super.setText(stringBuilder, type);
    } else {
      super.setText(text, type);
    }

  }
}
