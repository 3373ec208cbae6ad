/*
 * Wires a PropertyView's four image fields to views found by id in a source view, then clears them
 * again on unbind. Each view is looked up as a required ImageView, so a layout missing one of
 * these ids, or holding the wrong view type, fails at binding time.
 */
package com.zalmerio.zero2hero.view.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class PropertyView_ViewBinding implements Unbinder {
  private PropertyView target;

  @UiThread
  public PropertyView_ViewBinding(PropertyView target) {
    // The view itself is used as the root for finding its child views.
    this(target, target);
  }

  @UiThread
  public PropertyView_ViewBinding(PropertyView target, View source) {
    this.target = target;

    target.wifeImage = Utils.findRequiredViewAsType(source, R.id.wife_image, "field 'wifeImage'", ImageView.class);
    target.houseImage = Utils.findRequiredViewAsType(source, R.id.house_image, "field 'houseImage'", ImageView.class);
    target.carImage = Utils.findRequiredViewAsType(source, R.id.car_image, "field 'carImage'", ImageView.class);
    target.planeImage = Utils.findRequiredViewAsType(source, R.id.plane_image, "field 'planeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyView target = this.target;
    // Because target is nulled on the first unbind, a second call lands here and throws instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifeImage = null;
    target.houseImage = null;
    target.carImage = null;
    target.planeImage = null;
  }
}
