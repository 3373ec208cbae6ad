/*
 * Binds AnotherAppDialog's bottom text and click handlers from a source view, and removes them on
 * unbind. The right button is required and routes to onRightButtonClick. The root, cancel and
 * dismiss views are optional, and each one that exists routes to onCancelClicked. Each view that
 * is found is stored in a field, so unbind clears exactly the listeners it set.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class AnotherAppDialog_ViewBinding extends BaseDialog_ViewBinding {
  private AnotherAppDialog target;

  private View dialogRootView;
  private View cancelButtonView;
  private View dismissView;
  private View rightButtonView;

  @UiThread
  public AnotherAppDialog_ViewBinding(AnotherAppDialog target, View source) {
    super(target, source);

    this.target = target;

    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", AttributedTextView.class);
    View view;
    // A plain findViewById is used for the optional views, so a layout without these ids still
    // binds and the matching field stays null.
    view = source.findViewById(R.id.dialog_root);
    if (view != null) {
      dialogRootView = view;
      // The debouncing listener ignores further clicks until it re-enables itself after the
      // current one, so a quick double tap does not cancel twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClicked();
        }
      });
    }
    view = source.findViewById(R.id.cancel_button);
    if (view != null) {
      cancelButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClicked();
        }
      });
    }
    view = source.findViewById(R.id.dismiss);
    if (view != null) {
      dismissView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClicked();
        }
      });
    }
    // The right button is required, so a layout without it fails at binding time.
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onRightButtonClick'");
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnotherAppDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomText = null;

    // These null checks match the optional lookups. rightButtonView needs no check because its
    // lookup was required.
    if (dialogRootView != null) {
      dialogRootView.setOnClickListener(null);
      dialogRootView = null;
    }
    if (cancelButtonView != null) {
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
    }
    if (dismissView != null) {
      dismissView.setOnClickListener(null);
      dismissView = null;
    }
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;

    // The parent unbind runs last, after this binding's own views are released.
    super.unbind();
  }
}
