/*
 * Connects a BaseActivity to its layout: rootView and titleText are looked up by id as optional
 * views, and each of the three back views that exists gets a debouncing click listener that calls
 * onBackButtonClicked. unbind reverses this by nulling the fields, detaching the listeners and
 * dropping the target.
 */
package com.zalmerio.zero2hero.view.base.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View view2131361991;

  private View view2131361987;

  private View view2131361992;

  /**
   * Looks views up from the activity's decor view, so ids are searched across the whole window.
   */
  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    // Optional lookups: a layout without these ids leaves the fields null instead of failing.
    target.rootView = Utils.findOptionalViewAsType(source, R.id.constraintRoot, "field 'rootView'", ConstraintLayout.class);
    target.titleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'titleText'", AppCompatTextView.class);
    View view;
    // Each back view found is kept in its field so unbind can detach its listener; an absent view
    // is skipped and its field stays null.
    view = source.findViewById(R.id.back_tap_area);
    if (view != null) {
      view2131361991 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackButtonClicked();
        }
      });
    }
    view = source.findViewById(R.id.back_button);
    if (view != null) {
      view2131361987 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackButtonClicked();
        }
      });
    }
    view = source.findViewById(R.id.back_tap_area_side);
    if (view != null) {
      view2131361992 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackButtonClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.titleText = null;

    if (view2131361991 != null) {
      view2131361991.setOnClickListener(null);
      view2131361991 = null;
    }
    if (view2131361987 != null) {
      view2131361987.setOnClickListener(null);
      view2131361987 = null;
    }
    if (view2131361992 != null) {
      view2131361992.setOnClickListener(null);
      view2131361992 = null;
    }
  }
}
