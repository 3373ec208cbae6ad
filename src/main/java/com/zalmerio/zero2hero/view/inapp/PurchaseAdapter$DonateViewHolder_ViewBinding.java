/*
 * Binds the five views of one purchase card into a PurchaseAdapter.DonateViewHolder;
 * ButterKnife.bind in the holder's constructor creates it, and unbind sets those fields back to
 * null.
 */
package com.zalmerio.zero2hero.view.inapp;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class PurchaseAdapter$DonateViewHolder_ViewBinding implements Unbinder {
  private PurchaseAdapter.DonateViewHolder target;

  @UiThread
  public PurchaseAdapter$DonateViewHolder_ViewBinding(PurchaseAdapter.DonateViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so
    // item_donate_purchase must contain all five views.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.valueText = Utils.findRequiredViewAsType(source, R.id.value_text, "field 'valueText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseAdapter.DonateViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.titleText = null;
    target.productImage = null;
    target.valueText = null;
    target.priceText = null;
  }
}
