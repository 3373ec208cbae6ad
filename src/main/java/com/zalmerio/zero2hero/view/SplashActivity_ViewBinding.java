/*
 * Binds SplashActivity's progress bar, progress text and loading text fields to views found by id,
 * and clears them on unbind. The one-argument constructor searches the activity's window decor
 * view, and findRequiredView throws if an id is missing, so the layout must be set before binding.
 */
package com.zalmerio.zero2hero.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    // Looked up without a type check, as a plain View.
    target.loadingText = Utils.findRequiredView(source, R.id.loading_text, "field 'loadingText'");
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Bindings can be cleared only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressText = null;
    target.loadingText = null;
  }
}
