/*
 * Binds FeedbackDialog's top text, bottom text and right button from a source view. Clicks on the
 * right button go to onRightButtonClick, and clicks on whichever of the optional root, cancel and
 * dismiss views exist go to onCancelClicked. Unbind clears the fields and removes every listener
 * it set, then hands over to the parent binding.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class FeedbackDialog_ViewBinding extends BaseDialog_ViewBinding {
  private FeedbackDialog target;

  private View rightButtonView;
  private View dialogRootView;
  private View cancelButtonView;
  private View dismissView;

  @UiThread
  public FeedbackDialog_ViewBinding(FeedbackDialog target, View source) {
    super(target, source);

    this.target = target;

    target.topText = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'topText'", AttributedTextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", AttributedTextView.class);
    View view;
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a TextView before storing it.
    view = Utils.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onRightButtonClick'");
    target.rightButton = Utils.castView(view, R.id.right_button, "field 'rightButton'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightButtonClick();
      }
    });
    // Root, cancel and dismiss are optional. Each one found is kept for unbind and sends clicks to
    // onCancelClicked; a missing one is simply skipped.
    view = source.findViewById(R.id.dialog_root);
    if (view != null) {
      dialogRootView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDialog target = this.target;
    // Unbinding twice throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.bottomText = null;
    target.rightButton = null;

    // No null check is needed here because the right button was required at binding time; the
    // other three views do need one.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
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

    // The parent unbind runs last, so the BaseDialog part is released after this binding's own
    // views.
    super.unbind();
  }
}
