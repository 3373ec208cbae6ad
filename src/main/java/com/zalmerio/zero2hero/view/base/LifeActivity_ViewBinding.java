/*
 * Binds LifeActivity's optional back control. When a view with id b_mark_text exists under the
 * given root, its clicks pass through a DebouncingOnClickListener to onBackButtonClicked. unbind
 * may be called at most once; it clears the target and detaches the click listener.
 */
package com.zalmerio.zero2hero.view.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zalmerio.zero2hero.R;

public class LifeActivity_ViewBinding implements Unbinder {
  private LifeActivity target;

  private View view2131296305;

  @UiThread
  public LifeActivity_ViewBinding(LifeActivity target) {
    // Uses the window's decor view as the root for the search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifeActivity_ViewBinding(final LifeActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.b_mark_text);
    if (view != null) {
      view2131296305 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackButtonClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeActivity target = this.target;
    // A second unbind throws, because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view2131296305 != null) {
      view2131296305.setOnClickListener(null);
      view2131296305 = null;
    }
  }
}
