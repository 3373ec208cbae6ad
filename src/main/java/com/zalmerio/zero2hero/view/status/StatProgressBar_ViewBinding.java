/*
 * Binds a StatProgressBar's child views into its fields and sends clicks on both the progress bar
 * and the button to the same onProgressClicked handler. The binding keeps the two clickable views
 * so that unbind can clear the target's fields and detach both listeners, and unbind may run only
 * once.
 */
package com.zalmerio.zero2hero.view.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class StatProgressBar_ViewBinding implements Unbinder {
  private StatProgressBar target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been cleared.
   */
  private View progressView;

  private View buttonView;

  /**
   * Uses the target itself as the view tree searched for children.
   */
  public StatProgressBar_ViewBinding(StatProgressBar target) {
    this(target, target);
  }

  public StatProgressBar_ViewBinding(final StatProgressBar target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id is in the source tree, and the description string names the
    // missing binding in that error.
    view = Utils.findRequiredView(source, R.id.progress, "field 'progress' and method 'onProgressClicked'");
    target.progress = Utils.castView(view, R.id.progress, "field 'progress'", ProgressBar.class);
    progressView = view;
    // The debouncing listener swallows a click that follows another too closely, so a quick double
    // tap calls onProgressClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgressClicked();
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);

    // The button is a second tap target for the same handler as the progress bar.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onProgressClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", ImageView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgressClicked();
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    StatProgressBar target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.text = null;
    target.button = null;
    target.icon = null;

    // Detaching the listeners releases the anonymous classes that hold the target.
    progressView.setOnClickListener(null);
    progressView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
