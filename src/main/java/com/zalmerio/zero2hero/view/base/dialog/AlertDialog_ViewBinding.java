/*
 * Binds an AlertDialog's title text, message text and cancel button from a source view once the
 * BaseDialog part is bound, and clears them on unbind. All three views are required, so a layout
 * lacking any of them fails at binding time.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class AlertDialog_ViewBinding extends BaseDialog_ViewBinding {
  private AlertDialog target;

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target, View source) {
    super(target, source);

    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
    target.cancelButton = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.messageText = null;
    target.cancelButton = null;

    // The parent's fields are cleared last, after this class's own, which reverses the order used
    // in the constructor.
    super.unbind();
  }
}
