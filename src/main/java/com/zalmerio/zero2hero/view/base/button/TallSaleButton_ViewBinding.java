/*
 * Fills TallSaleButton's old and new price text views from a source view and clears them on
 * unbind. The one-argument constructor searches the button itself; lookups throw when a view is
 * missing or mistyped.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class TallSaleButton_ViewBinding implements Unbinder {
  private TallSaleButton target;

  public TallSaleButton_ViewBinding(TallSaleButton target) {
    this(target, target);
  }

  public TallSaleButton_ViewBinding(TallSaleButton target, View source) {
    this.target = target;

    target.oldPriceView = Utils.findRequiredViewAsType(source, R.id.old_price_text, "field 'oldPriceView'", TextView.class);
    target.newPriceView = Utils.findRequiredViewAsType(source, R.id.new_price_text, "field 'newPriceView'", TextView.class);
  }

  @Override
  public void unbind() {
    TallSaleButton target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPriceView = null;
    target.newPriceView = null;
  }
}
