/*
 * Same button as BaseTextButton, but its auto-sized text can grow to 35% of the measured height
 * instead of 30%, for example 35 rather than 30 at a height of 100.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class BaseTextButtonLarge extends BaseTextButton {
  public BaseTextButtonLarge(Context context) {
    super(context);
  }

  public BaseTextButtonLarge(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseTextButtonLarge(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected float getScaleCoef() {
    return 0.35f;
  }
}
