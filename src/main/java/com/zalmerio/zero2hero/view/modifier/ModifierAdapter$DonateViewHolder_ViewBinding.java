/*
 * Binds the donate row's holder to its views. The constructor lets the parent binding fill the
 * shared fields, then looks up the required detail text view. unbind clears that field and then
 * hands off to the parent, which clears the rest.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class ModifierAdapter$DonateViewHolder_ViewBinding extends ModifierAdapter$ModifierViewHolder_ViewBinding {
  private ModifierAdapter.DonateViewHolder target;

  @UiThread
  public ModifierAdapter$DonateViewHolder_ViewBinding(ModifierAdapter.DonateViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.detailText = Utils.findRequiredViewAsType(source, R.id.detail_text, "field 'detailText'", AttributedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifierAdapter.DonateViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.detailText = null;

    // Must come last so the parent also releases the shared fields and its own target; a second
    // unbind throws above before reaching it.
    super.unbind();
  }
}
