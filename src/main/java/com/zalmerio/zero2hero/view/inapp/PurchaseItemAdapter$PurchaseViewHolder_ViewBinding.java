/*
 * Connects a purchase view holder to its item layout. The constructor finds five views in the
 * source view by id and writes them into the holder's fields, and unbind clears those fields and
 * its own reference. Each lookup uses the library's required-view helpers, which throw if a view
 * is missing or has the wrong type.
 */
package com.zalmerio.zero2hero.view.inapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.CreditCardView;

public class PurchaseItemAdapter$PurchaseViewHolder_ViewBinding implements Unbinder {
  private PurchaseItemAdapter.PurchaseViewHolder target;

  public PurchaseItemAdapter$PurchaseViewHolder_ViewBinding(PurchaseItemAdapter.PurchaseViewHolder target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.creditCard = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'creditCard'", CreditCardView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseItemAdapter.PurchaseViewHolder target = this.target;
    // A second unbind throws, because the first call sets the reference to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.titleText = null;
    target.productImage = null;
    target.creditCard = null;
    target.priceText = null;
  }
}
