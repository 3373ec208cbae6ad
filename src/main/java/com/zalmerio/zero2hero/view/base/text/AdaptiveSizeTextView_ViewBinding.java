/*
 * ButterKnife binding for AdaptiveSizeTextView that binds no views, only a resource. Each
 * constructor path ends in the Context overload, which stores the text_shadow color into
 * target.shadowColor, so unbind has no view references to clear.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.zalmerio.zero2hero.R;

public class AdaptiveSizeTextView_ViewBinding implements Unbinder {
  public AdaptiveSizeTextView_ViewBinding(AdaptiveSizeTextView target) {
    this(target, target.getContext());
  }

  @Deprecated
  public AdaptiveSizeTextView_ViewBinding(AdaptiveSizeTextView target, View source) {
    this(target, source.getContext());
  }

  public AdaptiveSizeTextView_ViewBinding(AdaptiveSizeTextView target, Context context) {
    // ContextCompat.getColor resolves the color against the context's theme on every API level.
    target.shadowColor = ContextCompat.getColor(context, R.color.text_shadow);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
