/*
 * Connects a ChipController.ChipViewHolder to its item layout. The constructor looks up the root,
 * chip image and denomination views by id in the source view and stores them in the holder's
 * fields, and unbind() later nulls those fields so the holder stops holding them.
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

public class ChipController$ChipViewHolder_ViewBinding implements Unbinder {
  private ChipController.ChipViewHolder target;

  @UiThread
  public ChipController$ChipViewHolder_ViewBinding(ChipController.ChipViewHolder target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.chipImage = Utils.findRequiredViewAsType(source, R.id.chip, "field 'chipImage'", ImageView.class);
    target.denomText = Utils.findRequiredViewAsType(source, R.id.denom, "field 'denomText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChipController.ChipViewHolder target = this.target;
    // A second unbind() call fails here, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.chipImage = null;
    target.denomText = null;
  }
}
