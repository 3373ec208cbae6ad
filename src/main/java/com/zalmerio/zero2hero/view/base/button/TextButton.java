/*
 * A composite button that inflates its label into itself and takes the label's text from the
 * android:text attribute. Touch events drive a shrink animation on press and a grow animation on
 * release or cancel. Each click plays the click sound before the normal click handling runs.
 * setEnabled recolours the label white or to the disabled colour.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.databinding.ButtonTextBinding;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

/**
 * Button drawn by its background with a label (layout button_text). It shrinks while pressed,
 * plays the click sound and greys its label out while disabled.
 */
public class TextButton extends ConstraintLayout {

  public final OutlineTextView label;

  private final Animator scaleDownAnimator;
  private final Animator scaleUpAnimator;

  public TextButton(Context context) {
    this(context, null);
  }

  public TextButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    label = ButtonTextBinding.inflate(LayoutInflater.from(context), this, true).label;

    // The attributes are read inside try/finally so the TypedArray is recycled even if reading the
    // text throws.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextButton);
    try {
      label.setText(a.getText(R.styleable.TextButton_android_text));
    } finally {
      a.recycle();
    }

    scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_down);
    // Each animator is loaded once and bound to this view, so starting it again replays the same
    // animation on the button.
    scaleDownAnimator.setTarget(this);
    scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_up);
    scaleUpAnimator.setTarget(this);

    // The view is made clickable so it gets the whole touch sequence and a tap ends in
    // performClick.
    setClickable(true);
    setOnTouchListener((view, motionEvent) -> {
      // A disabled button skips the animations, but it still returns false so the default touch
      // handling runs.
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
      // Returning false leaves the event unconsumed, so the view's own handling still turns the
      // tap into a click.
      return false;
    });
  }

  public void updateText(String text) {
    label.setText(text);
  }

  @Override
  public boolean performClick() {
    // The sound plays on every performClick, including calls made from code.
    AudioManager.getInstance(getContext()).playClickSound();
    return super.performClick();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // The colour follows every setEnabled call. A button that is never toggled keeps the colour
    // its layout gives the label.
    label.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.white : R.color.text_disabled));
  }
}
