/*
 * Looks up the time-left text view inside a daily bonus view, stores it on that view, and clears
 * it again on unbind.
 */
package com.zalmerio.zero2hero.view.game.daily;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class DailyBonusView_ViewBinding implements Unbinder {
  private DailyBonusView target;

  public DailyBonusView_ViewBinding(DailyBonusView target) {
    // The single-argument form searches the view's own hierarchy, because target and source are
    // the same object.
    this(target, target);
  }

  public DailyBonusView_ViewBinding(DailyBonusView target, View source) {
    this.target = target;

    target.timeLeftText = Utils.findRequiredViewAsType(source, R.id.time_left_text, "field 'timeLeftText'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyBonusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeLeftText = null;
  }
}
