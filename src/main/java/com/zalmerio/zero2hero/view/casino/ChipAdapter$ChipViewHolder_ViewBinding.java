/*
 * Connects the three view fields of a ChipViewHolder to the views with ids root, chip and denom
 * inside its item view, and clears those fields again on unbind. The lookups go through
 * ButterKnife's Utils, so a missing view or one of the wrong class fails at bind time.
 */
package com.zalmerio.zero2hero.view.casino;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class ChipAdapter$ChipViewHolder_ViewBinding implements Unbinder {
  private ChipAdapter.ChipViewHolder target;

  @UiThread
  public ChipAdapter$ChipViewHolder_ViewBinding(ChipAdapter.ChipViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.chipImage = Utils.findRequiredViewAsType(source, R.id.chip, "field 'chipImage'", ImageView.class);
    target.denomText = Utils.findRequiredViewAsType(source, R.id.denom, "field 'denomText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChipAdapter.ChipViewHolder target = this.target;
    // Each binding can be unbound only once: the second call finds target already null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.chipImage = null;
    target.denomText = null;
  }
}
