/*
 * Adds XML-driven highlight settings and a size-update helper on top of the outline drawing in
 * OutlineTextView. The constructors run the parent's attribute setup first, then init reads a
 * highlight string and highlight color. When a highlight string is given, init passes the current
 * text back through setText, which here only forwards to the parent.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;

public class AdaptiveSizeTextView extends OutlineTextView {

  @BindColor(R.color.text_shadow) int shadowColor;
  protected int highColor = 0;
  protected String highText = null;

  public AdaptiveSizeTextView(Context context) {
    super(context);
    init(null);
  }

  public AdaptiveSizeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public AdaptiveSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(final AttributeSet attrs) {
    // Binding runs before the attributes are read, so the bound shadowColor is already filled in
    // by then.
    ButterKnife.bind(this, this);
    final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AdaptiveSizeTextView);
    try {
      highText = a.getString(R.styleable.AdaptiveSizeTextView_text_highlight_part);
      highColor = a.getColor(R.styleable.AdaptiveSizeTextView_high_color, 0x00000000);
      if (highText != null) {
        setText(getText());
      }
    } finally {
      // Recycling in finally returns the TypedArray even if reading an attribute throws.
      a.recycle();
    }
  }

  /**
   * The scaled value from Visuals.getFontSize is applied in raw pixels, so the helper's result is
   * taken as a pixel size and not as sp.
   */
  public void updateTextSize(int size){
    setTextSize(TypedValue.COMPLEX_UNIT_PX, Visuals.getFontSize(size));
  }

  @Override
  public void setText(final CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
  }
}
