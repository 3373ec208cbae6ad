/*
 * Binding for ScaledTextView that injects only a color resource. The target and View constructors
 * delegate to the Context overload, which sets target.shadowColor from text_shadow. No views are
 * bound, so unbind is empty and can run any number of times.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.zalmerio.zero2hero.R;

public class ScaledTextView_ViewBinding implements Unbinder {
  public ScaledTextView_ViewBinding(ScaledTextView target) {
    this(target, target.getContext());
  }

  @Deprecated
  public ScaledTextView_ViewBinding(ScaledTextView target, View source) {
    this(target, source.getContext());
  }

  public ScaledTextView_ViewBinding(ScaledTextView target, Context context) {
    target.shadowColor = ContextCompat.getColor(context, R.color.text_shadow);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
