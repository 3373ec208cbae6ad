/*
 * Fills ShadowedTextButton's TextButton and shadow image from a source view and clears them on
 * unbind; the TextButton's id comes from the library's R class, the shadow's from the app's.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.view.View;
import android.widget.ImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShadowedTextButton_ViewBinding implements Unbinder {
  private ShadowedTextButton target;

  public ShadowedTextButton_ViewBinding(ShadowedTextButton target) {
    this(target, target);
  }

  public ShadowedTextButton_ViewBinding(ShadowedTextButton target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextButton.class);
    target.shadowView = Utils.findRequiredViewAsType(source, com.zalmerio.zero2hero.R.id.shadow, "field 'shadowView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShadowedTextButton target = this.target;
    // Unbinding a second time throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.shadowView = null;
  }
}
