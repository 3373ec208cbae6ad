/*
 * Binds a ChipView's image and denomination fields to the views with those ids, searching the view
 * itself when no separate source is given. unbind() clears both fields and may be called only
 * once.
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

public class ChipView_ViewBinding implements Unbinder {
  private ChipView target;

  @UiThread
  public ChipView_ViewBinding(ChipView target) {
    this(target, target);
  }

  @UiThread
  public ChipView_ViewBinding(ChipView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.chipImage = Utils.findRequiredViewAsType(source, R.id.chip, "field 'chipImage'", ImageView.class);
    target.denomText = Utils.findRequiredViewAsType(source, R.id.denom, "field 'denomText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chipImage = null;
    target.denomText = null;
  }
}
