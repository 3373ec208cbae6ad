/*
 * Fills the seven view fields of a CalendarMonthViewHodlder (card and bubble images, month label,
 * happiness, health and money texts, major event count) from a month view, and clears them again
 * on unbind. Each lookup is required, so a layout without one of these ids fails at construction.
 * unbind may run only once, because it drops its target reference before it nulls the fields.
 */
package com.zalmerio.zero2hero.view.game.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public final class CalendarMonthViewHodlder_ViewBinding implements Unbinder {
  private CalendarMonthViewHodlder target;

  public CalendarMonthViewHodlder_ViewBinding(CalendarMonthViewHodlder target, View source) {
    this.target = target;

    // The quoted description is used only in the failure message when the id is absent or the view
    // has a different type.
    target.cardBack = Utils.findRequiredViewAsType(source, R.id.card_back, "field 'cardBack'", ImageView.class);
    target.bubbleBack = Utils.findRequiredViewAsType(source, R.id.bubble_back, "field 'bubbleBack'", ImageView.class);
    target.monthTextview = Utils.findRequiredViewAsType(source, R.id.month_textview, "field 'monthTextview'", TextView.class);
    target.happinessText = Utils.findRequiredViewAsType(source, R.id.happiness_text, "field 'happinessText'", TextView.class);
    target.healthText = Utils.findRequiredViewAsType(source, R.id.health_text, "field 'healthText'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'moneyText'", TextView.class);
    target.majorEventsCount = Utils.findRequiredViewAsType(source, R.id.major_events_count, "field 'majorEventsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarMonthViewHodlder target = this.target;
    // The reference is cleared before the fields are nulled, so a repeated call stops here instead
    // of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardBack = null;
    target.bubbleBack = null;
    target.monthTextview = null;
    target.happinessText = null;
    target.healthText = null;
    target.moneyText = null;
    target.majorEventsCount = null;
  }
}
