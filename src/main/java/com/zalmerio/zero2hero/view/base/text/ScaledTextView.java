/*
 * Ties font size to the view's own height. After each measure, the text size becomes the measured
 * height times a relative factor read from XML. Example: a 100 px tall view with the default 0.3
 * gets 30 px text.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

public class ScaledTextView extends OutlineTextView {

  @BindColor(R.color.text_shadow) int shadowColor;

  private float textSize;

  public ScaledTextView(Context context) {
    super(context);
    init(null);
  }

  public ScaledTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public ScaledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(final AttributeSet attrs) {
    ButterKnife.bind(this, this);
    final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScaledTextView);
    try {
      // A missing relative_text_size attribute falls back to 0.3 of the height.
      textSize = a.getFloat(R.styleable.ScaledTextView_relative_text_size, 0.3f);
    } finally {
      a.recycle();
    }
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Runs after super.onMeasure, so the size uses the height just measured. It applies in pixels
    // with no sp scaling.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight() * textSize);
  }


}
