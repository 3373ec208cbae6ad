/*
 * A text button that shrinks while pressed and grows back on release, plays a click sound on each
 * performed click, and greys its text when disabled. It also derives its padding, auto-size range
 * and shadow from its measured size. Each constructor runs init, which binds the colour fields and
 * loads both animators, each aimed at this view, before it installs the touch listener.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class BaseTextButton extends AttributedTextView {
  @BindColor(R.color.white) int enabledColor;
  @BindColor(R.color.text_disabled) int disabledColor;
  @BindColor(R.color.text_shadow) int shadowColor;

  private Animator scaleDownAnimator;
  private Animator scaleUpAnimator;

  int padding = 0;

  public BaseTextButton(Context context) {
    super(context);
    init(context);
  }

  public BaseTextButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BaseTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    ButterKnife.bind(this, this);

    scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_down);
    scaleDownAnimator.setTarget(this);

    scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_up);
    scaleUpAnimator.setTarget(this);

    // A disabled button gets no animation. The listener always returns false, so normal touch and
    // click handling still runs after an animation starts.
    this.setOnTouchListener((view, motionEvent) -> {
      if (!isEnabled()) {
        return false;
      }

      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          scaleDownAnimator.start();
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          scaleUpAnimator.start();
          break;
      }

      return false;
    });
  }

  /**
   * Fraction of the measured height used as the largest auto-size text size; subclasses override
   * it.
   */
  protected float getScaleCoef() {
    return 0.3f;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Padding and text sizing are redone only when a tenth of the width changes. For example, a
    // width of 480 gives a padding of 48 on the left and right.
    if (padding != (int) (getMeasuredWidth() / 10f)) {
      padding = (int) (getMeasuredWidth() / 10f);
      setPadding(padding, 0, padding, 0);

      // With a height of 100 and a coefficient of 0.3, the largest size is 30. Very small heights
      // are raised to 2 so the maximum stays above the minimum size of 1.
      int maxTextSize = (int) (getMeasuredHeight() * getScaleCoef());

      if (maxTextSize < 2) {
        maxTextSize = 2;
      }

      TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 1 + 0, maxTextSize, 1, 0);
    }
    // The shadow is rebuilt on every measure from the current text size. For example, a size of 24
    // gives a blur of 2.4 and a vertical offset of 2.
    float textSize = getTextSize();
    setShadowLayer(textSize / 10f, 1, textSize / 12f, shadowColor);
  }

  @Override
  public boolean performClick() {
    AudioManager.getInstance(getContext()).playClickSound();
    return super.performClick();
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    // The text colour follows the enabled state, using the colours bound in init.
    setTextColor(enabled ? enabledColor : disabledColor);
  }
}
