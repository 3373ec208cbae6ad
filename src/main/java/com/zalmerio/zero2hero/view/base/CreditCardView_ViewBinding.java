/*
 * Wires CreditCardView's image and text fields to the card_image and card_text views inside the
 * view itself, and nulls them on unbind. A missing id or a view of the wrong type makes the
 * constructor throw.
 */
package com.zalmerio.zero2hero.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class CreditCardView_ViewBinding implements Unbinder {
  private CreditCardView target;

  public CreditCardView_ViewBinding(CreditCardView target) {
    this(target, target);
  }

  public CreditCardView_ViewBinding(CreditCardView target, View source) {
    this.target = target;

    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImageView'", ImageView.class);
    target.cardText = Utils.findRequiredViewAsType(source, R.id.card_text, "field 'cardText'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditCardView target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardImageView = null;
    target.cardText = null;
  }
}
