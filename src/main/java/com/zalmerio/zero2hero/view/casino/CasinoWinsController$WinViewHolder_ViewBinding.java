/*
 * Binding for CasinoWinsController.WinViewHolder. Given the holder and its item view, it finds
 * cell_text as a TextView and win_amount as an AttributedTextView and writes them into the
 * holder's fields. There is no single-argument constructor, because a holder is not itself a view.
 * unbind clears both fields once and throws IllegalStateException on a repeat call.
 */
package com.zalmerio.zero2hero.view.casino;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class CasinoWinsController$WinViewHolder_ViewBinding implements Unbinder {
  private CasinoWinsController.WinViewHolder target;

  public CasinoWinsController$WinViewHolder_ViewBinding(CasinoWinsController.WinViewHolder target,
      View source) {
    this.target = target;

    target.cellText = Utils.findRequiredViewAsType(source, R.id.cell_text, "field 'cellText'", TextView.class);
    target.winAmount = Utils.findRequiredViewAsType(source, R.id.win_amount, "field 'winAmount'", AttributedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CasinoWinsController.WinViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellText = null;
    target.winAmount = null;
  }
}
