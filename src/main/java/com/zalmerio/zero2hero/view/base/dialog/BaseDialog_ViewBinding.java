/*
 * Connects a BaseDialog to its inflated view. The constructor looks up the accept, cancel and root
 * views, stores the two buttons in the dialog's fields, and attaches debounced click listeners
 * that call onAcceptClicked or onCancelClicked. unbind reverses this: it nulls the fields and
 * detaches each listener it attached. Subclass bindings call this constructor first and
 * super.unbind last.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.TextButton;

public class BaseDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, so a second unbind throws.
   */
  private BaseDialog target;

  private View acceptButtonView;

  private View cancelButtonView;

  private View rootView;

  @UiThread
  public BaseDialog_ViewBinding(final BaseDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup may return null. In that case the field stays null and no listener is attached,
    // which matches the @Nullable fields in BaseDialog.
    view = source.findViewById(R.id.accept_button);
    target.acceptButton = Utils.castView(view, R.id.accept_button, "field 'acceptButton'", TextButton.class);
    if (view != null) {
      acceptButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAcceptClicked();
        }
      });
    }
    view = source.findViewById(R.id.cancel_button);
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", TextButton.class);
    if (view != null) {
      cancelButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClicked();
        }
      });
    }
    // root_view only gets a click listener; it is never stored in a dialog field.
    view = source.findViewById(R.id.root_view);
    if (view != null) {
      rootView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClicked();
        }
      });
    }
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acceptButton = null;
    target.cancelButton = null;

    // Only views that were found got a listener, so only those are cleared here.
    if (acceptButtonView != null) {
      acceptButtonView.setOnClickListener(null);
      acceptButtonView = null;
    }
    if (cancelButtonView != null) {
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
    }
    if (rootView != null) {
      rootView.setOnClickListener(null);
      rootView = null;
    }
  }
}
