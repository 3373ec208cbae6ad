/*
 * The view binding for a holder with a single required text view. unbind nulls that view and can
 * run only once.
 */
package com.zalmerio.zero2hero.view.game.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

/**
 * Binds the month title of a CalendarListMonthViewHolder from the row's root view.
 */
public final class CalendarListMonthViewHolder_ViewBinding implements Unbinder {
  private CalendarListMonthViewHolder target;

  public CalendarListMonthViewHolder_ViewBinding(CalendarListMonthViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so a row layout without monthTitle, or with a view there that is not
    // a TextView, throws at bind time.
    target.monthTitle = Utils.findRequiredViewAsType(source, R.id.monthTitle, "field 'monthTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarListMonthViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a second unbind throw instead of clearing the field again.
    this.target = null;

    target.monthTitle = null;
  }
}
