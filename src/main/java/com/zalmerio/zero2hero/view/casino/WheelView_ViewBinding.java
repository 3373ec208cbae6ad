/*
 * Butter Knife binding for WheelView: the constructor looks up the required R.id.wheel FrameLayout
 * in the source view and assigns it to the target's wheel field, and unbind clears it.
 */
package com.zalmerio.zero2hero.view.casino;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class WheelView_ViewBinding implements Unbinder {
  private WheelView target;

  @UiThread
  public WheelView_ViewBinding(WheelView target) {
    // With no separate source, the target view itself is searched for the child.
    this(target, target);
  }

  @UiThread
  public WheelView_ViewBinding(WheelView target, View source) {
    this.target = target;

    target.wheel = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'wheel'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WheelView target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheel = null;
  }
}
