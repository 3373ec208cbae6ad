/*
 * Extends the base binding for DailyBonusDialog. After the base constructor has bound the buttons,
 * it binds the grid and sets a root_view listener that calls onBonusDismiss, which takes the place
 * of the base root_view listener. unbind clears its own bindings and then hands over to the base
 * unbind.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class DailyBonusDialog_ViewBinding extends BaseDialog_ViewBinding {
  private DailyBonusDialog target;

  private View rootView;

  @UiThread
  public DailyBonusDialog_ViewBinding(final DailyBonusDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups fail if the layout lacks the view, unlike the base class's optional
    // lookups.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.root_view, "method 'onBonusDismiss'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBonusDismiss();
      }
    });
  }

  @Override
  public void unbind() {
    DailyBonusDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The base unbind clears root_view's listener a second time; setting it to null twice has no
    // further effect.
    rootView.setOnClickListener(null);
    rootView = null;

    super.unbind();
  }
}
