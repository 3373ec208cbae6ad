package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small count badge (the pro spins or bets left) drawn over its background image.
 */
public class BadgeButton extends AppCompatTextView {

  public BadgeButton(Context context) {
    this(context, null);
  }

  public BadgeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
  }

  public void setBadgeNum(String num) {
    setText(num);
  }

  public void setBadgeBackgroundResource(@DrawableRes int resId) {
    setBackgroundResource(resId);
  }
}
