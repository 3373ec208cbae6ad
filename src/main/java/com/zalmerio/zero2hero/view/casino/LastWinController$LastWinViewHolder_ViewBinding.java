/*
 * Looks up the view with id denom in the row view, stores it as an AttributedTextView in the
 * holder's denomText field, and clears that field again when unbind is called.
 */
package com.zalmerio.zero2hero.view.casino;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class LastWinController$LastWinViewHolder_ViewBinding implements Unbinder {
  private LastWinController.LastWinViewHolder target;

  @UiThread
  public LastWinController$LastWinViewHolder_ViewBinding(LastWinController.LastWinViewHolder target,
      View source) {
    this.target = target;

    target.denomText = Utils.findRequiredViewAsType(source, R.id.denom, "field 'denomText'", AttributedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastWinController.LastWinViewHolder target = this.target;
    // Unbind works only once: the first call sets target to null, so a second call throws. The
    // local copy still lets that call clear denomText.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.denomText = null;
  }
}
