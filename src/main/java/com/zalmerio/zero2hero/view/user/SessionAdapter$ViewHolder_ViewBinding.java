/*
 * Connects one session row's views to SessionAdapter.ViewHolder. The constructor finds each view
 * in the row's view tree, stores it in the holder's fields, and attaches debouncing click
 * listeners that call the holder's onLoadClicked and onTrashClicked. unbind undoes this by
 * clearing those fields and listeners, and it may run only once.
 */
package com.zalmerio.zero2hero.view.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class SessionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means unbind has already run.
   */
  private SessionAdapter.ViewHolder target;

  private View view2131296611;

  private View view2131296960;

  @UiThread
  public SessionAdapter$ViewHolder_ViewBinding(final SessionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.character = Utils.findRequiredViewAsType(source, R.id.character, "field 'character'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", AttributedTextView.class);
    // The load button is looked up once and used for two jobs: it fills the loadButton field and
    // it receives the click listener.
    view = Utils.findRequiredView(source, R.id.load_button, "field 'loadButton' and method 'onLoadClicked'");
    // castView checks that the found view is a LeftIconButton before it is stored.
    target.loadButton = Utils.castView(view, R.id.load_button, "field 'loadButton'", LeftIconButton.class);
    // The view is kept so that unbind can detach its listener later.
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadClicked();
      }
    });
    // The trash can only gets a click handler, so no holder field is set for it.
    view = Utils.findRequiredView(source, R.id.trashCan, "method 'onTrashClicked'");
    view2131296960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrashClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionAdapter.ViewHolder target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.character = null;
    target.date = null;
    target.name = null;
    target.age = null;
    target.money = null;
    target.loadButton = null;

    // Each anonymous listener holds the final target, so removing the listeners releases the
    // holder from the row views.
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131296960.setOnClickListener(null);
    view2131296960 = null;
  }
}
