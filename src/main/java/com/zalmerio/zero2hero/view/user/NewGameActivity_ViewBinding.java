/*
 * Wires NewGameActivity's views to its fields and click handlers. The constructor looks up each
 * required view under a source view, assigns the activity's fields, keeps each clickable view in
 * one of its own fields, and installs a click listener that calls the matching activity method.
 * unbind reverses this once: it clears the activity's fields and detaches every listener, and it
 * throws if called a second time.
 */
package com.zalmerio.zero2hero.view.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class NewGameActivity_ViewBinding implements Unbinder {
  private NewGameActivity target;

  private View view2131296371;

  private View view2131296331;

  private View view2131296950;

  private View view2131296306;

  private View view2131296307;

  @UiThread
  public NewGameActivity_ViewBinding(NewGameActivity target) {
    // Without an explicit source, views are searched from the window's decor view, so the
    // activity's setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGameActivity_ViewBinding(final NewGameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.constraint_root, "field 'root' and method 'onRootClicked'");
    target.root = Utils.castView(view, R.id.constraint_root, "field 'root'", ViewGroup.class);
    // The view is kept only so unbind can remove its listener later.
    view2131296371 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not run handlers
    // such as onStartButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_start, "field 'buttonStart' and method 'onStartButtonClicked'");
    target.buttonStart = view;
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartButtonClicked();
      }
    });
    // editName gets a field but no listener, so unbind has only the field to clear for it.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.training_checkbox, "field 'checkbox' and method 'onCheckboxClicked'");
    target.checkbox = view;
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxClicked();
      }
    });
    // Both back views call the same method and have no activity field, so they are stored here
    // only for unbind.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackButtonClicked'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_label, "method 'onBackButtonClicked'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGameActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.buttonStart = null;
    target.editName = null;
    target.checkbox = null;

    // Detaching the listeners stops the views from holding references back to the activity through
    // the anonymous listeners.
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
  }
}
