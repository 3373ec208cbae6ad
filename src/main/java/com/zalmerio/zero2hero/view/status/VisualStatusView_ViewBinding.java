/*
 * Connects a status view to the pieces of its layout: three display views are stored on fields,
 * and three buttons are both stored and wired to the view's click handlers. Each button is also
 * kept in a private field of this binding. That way unbind can still detach each listener after
 * the target's fields are cleared, so neither the target nor the listeners keep holding views.
 */
package com.zalmerio.zero2hero.view.status;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.CreditCardView;
import com.zalmerio.zero2hero.view.base.PropertyView;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;

public class VisualStatusView_ViewBinding implements Unbinder {
  private VisualStatusView target;

  /**
   * These are kept apart from target's fields because unbind nulls target first and still needs
   * these references to remove the click listeners.
   */
  private View fbButtonView;
  private View vkButtonView;
  private View shareButtonView;

  public VisualStatusView_ViewBinding(VisualStatusView target) {
    this(target, target);
  }

  public VisualStatusView_ViewBinding(final VisualStatusView target, View source) {
    this.target = target;

    target.compositionImageView = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'compositionImageView'", PropertyView.class);
    target.characterImageView = Utils.findRequiredViewAsType(source, R.id.character_image, "field 'characterImageView'", ImageView.class);
    target.creditCard = Utils.findRequiredViewAsType(source, R.id.credit_card, "field 'creditCard'", CreditCardView.class);
    // The button is found as a plain View first so the same reference can be cast for the field,
    // kept here and given a listener. If the id is missing, the error message uses the description
    // that names both the field and the handler.
    View fbButton = Utils.findRequiredView(source, R.id.button_facebook, "field 'fbButton' and method 'onFacebookClicked'");
    target.fbButton = Utils.castView(fbButton, R.id.button_facebook, "field 'fbButton'", BaseImageButton.class);
    fbButtonView = fbButton;
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // quick double tap does not call onFacebookClicked twice.
    fbButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClicked();
      }
    });
    View vkButton = Utils.findRequiredView(source, R.id.button_vk, "field 'vkButton' and method 'onVkClicked'");
    target.vkButton = Utils.castView(vkButton, R.id.button_vk, "field 'vkButton'", BaseImageButton.class);
    vkButtonView = vkButton;
    vkButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVkClicked();
      }
    });
    View shareButton = Utils.findRequiredView(source, R.id.button_share, "field 'shareButton' and method 'onShareClicked'");
    target.shareButton = Utils.castView(shareButton, R.id.button_share, "field 'shareButton'", BaseImageButton.class);
    shareButtonView = shareButton;
    shareButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VisualStatusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.compositionImageView = null;
    target.characterImageView = null;
    target.creditCard = null;
    target.fbButton = null;
    target.vkButton = null;
    target.shareButton = null;

    // Removing the listeners also drops the references that the anonymous listeners hold to the
    // status view.
    fbButtonView.setOnClickListener(null);
    fbButtonView = null;
    vkButtonView.setOnClickListener(null);
    vkButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
