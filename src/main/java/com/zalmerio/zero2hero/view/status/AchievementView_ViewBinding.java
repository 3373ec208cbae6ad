/*
 * Fills AchievementView's six tile fields and its separator from the inflated layout, and clears
 * them again on unbind.
 */
package com.zalmerio.zero2hero.view.status;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

@SuppressWarnings("WeakerAccess")
public class AchievementView_ViewBinding implements Unbinder {
  private AchievementView target;

  @UiThread
  public AchievementView_ViewBinding(AchievementView target) {
    // Uses the view itself as the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public AchievementView_ViewBinding(AchievementView target, View source) {
    this.target = target;

    // Each id must resolve to an AchievementCell, or findRequiredViewAsType throws. A layout using
    // AchievementCellInvert still matches, since it is a subclass.
    target.jobCell = Utils.findRequiredViewAsType(source, R.id.job_cell, "field 'jobCell'", AchievementCell.class);
    target.accCell = Utils.findRequiredViewAsType(source, R.id.acc_cell, "field 'accCell'", AchievementCell.class);
    target.eduCell = Utils.findRequiredViewAsType(source, R.id.edu_cell, "field 'eduCell'", AchievementCell.class);
    target.famCell = Utils.findRequiredViewAsType(source, R.id.fam_cell, "field 'famCell'", AchievementCell.class);
    target.transportCell = Utils.findRequiredViewAsType(source, R.id.transport_cell, "field 'transportCell'", AchievementCell.class);
    target.foodCell = Utils.findRequiredViewAsType(source, R.id.food_cell, "field 'foodCell'", AchievementCell.class);
    // The separator is bound as a plain View, since AchievementView only toggles its visibility.
    target.separatorContainer = Utils.findRequiredView(source, R.id.imageView, "field 'separatorContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementView target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jobCell = null;
    target.accCell = null;
    target.eduCell = null;
    target.famCell = null;
    target.transportCell = null;
    target.foodCell = null;
    target.separatorContainer = null;
  }
}
