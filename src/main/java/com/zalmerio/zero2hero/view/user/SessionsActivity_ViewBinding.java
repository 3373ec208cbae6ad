/*
 * Connects SessionsActivity to its recycler view and back button. The constructor finds the views
 * and makes the back button call onBackButtonClicked, and unbind, which may run only once, clears
 * both again.
 */
package com.zalmerio.zero2hero.view.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class SessionsActivity_ViewBinding implements Unbinder {
  private SessionsActivity target;

  private View view2131296306;

  @UiThread
  public SessionsActivity_ViewBinding(SessionsActivity target) {
    // The window's decor view serves as the root, so the lookup searches the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SessionsActivity_ViewBinding(final SessionsActivity target, View source) {
    this.target = target;

    View view;
    target.sessionRecycler = Utils.findRequiredViewAsType(source, R.id.session_recycler, "field 'sessionRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackButtonClicked'");
    view2131296306 = view;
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
    SessionsActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sessionRecycler = null;

    // Removing the listener drops the back button's reference to the activity through the
    // anonymous class.
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
