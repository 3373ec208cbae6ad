/*
 * Fills BaseTextButton's three colour fields from resources through a context, after the parent
 * binding has run. The colours are plain ints, so this class holds no view references and has no
 * unbind work of its own.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView_ViewBinding;

public class BaseTextButton_ViewBinding extends AdaptiveSizeTextView_ViewBinding {
  public BaseTextButton_ViewBinding(BaseTextButton target) {
    this(target, target.getContext());
  }

  @UiThread
  public BaseTextButton_ViewBinding(BaseTextButton target, Context context) {
    super(target, context);

    target.enabledColor = ContextCompat.getColor(context, R.color.white);
    target.disabledColor = ContextCompat.getColor(context, R.color.text_disabled);
    target.shadowColor = ContextCompat.getColor(context, R.color.text_shadow);
  }

  /**
   * Deprecated entry point that only takes the context from the source view and delegates to the
   * context constructor.
   */
  @Deprecated
  @UiThread
  public BaseTextButton_ViewBinding(BaseTextButton target, View source) {
    this(target, source.getContext());
  }
}
