/*
 * Finds the two child views of a DialogFacebookTextLine, stores them into its package-visible
 * fields, and clears them in unbind. The single-argument constructor searches the row itself.
 * unbind works once; a second call finds target null and throws IllegalStateException.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogFacebookTextLine_ViewBinding implements Unbinder {
  private DialogFacebookTextLine target;

  public DialogFacebookTextLine_ViewBinding(DialogFacebookTextLine target) {
    this(target, target);
  }

  public DialogFacebookTextLine_ViewBinding(DialogFacebookTextLine target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type, naming the field in
    // its message. The text id comes from butterknife.R and the icon id from the app's R.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, com.zalmerio.zero2hero.R.id.icon, "field 'iconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFacebookTextLine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.iconView = null;
  }
}
