package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Text with a line through it: the old price next to the new one.
 */
public class StrikeThroughTextView extends AttributedTextView {

  public StrikeThroughTextView(Context context) {
    this(context, null);
  }

  public StrikeThroughTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }
}
