/*
 * Binds WarningDialog's text view and its two buttons from a source view, sending right-button
 * clicks to onRightClicked and left-button clicks to onLeftClicked. Every view here is required,
 * so unbind removes both listeners without null checks before calling the parent unbind.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.BaseTextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class WarningDialog_ViewBinding extends BaseDialog_ViewBinding {
  private WarningDialog target;

  private View rightButtonView;
  private View leftButtonView;

  @UiThread
  public WarningDialog_ViewBinding(WarningDialog target, View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", AttributedTextView.class);
    View view;
    // Both buttons are cast to BaseTextButton, so the layout must use that class or a subclass for
    // these ids, or binding fails.
    view = Utils.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onRightClicked'");
    target.rightButton = Utils.castView(view, R.id.right_button, "field 'rightButton'", BaseTextButton.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "field 'leftButton' and method 'onLeftClicked'");
    target.leftButton = Utils.castView(view, R.id.left_button, "field 'leftButton'", BaseTextButton.class);
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningDialog target = this.target;
    // Unbinding twice throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.rightButton = null;
    target.leftButton = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;

    // The parent's fields are released last, after this binding's own views.
    super.unbind();
  }
}
