/*
 * Connects four views of a calendar list item to the fields of a CalendarListItemViewHolder and
 * later clears them. The constructor looks up each id under the source view, and ButterKnife's
 * required lookup throws if a view is missing or has the wrong type. unbind nulls the same fields
 * and may run once.
 */
package com.zalmerio.zero2hero.view.game.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;

public final class CalendarListItemViewHolder_ViewBinding implements Unbinder {
  private CalendarListItemViewHolder target;

  public CalendarListItemViewHolder_ViewBinding(CalendarListItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", LeftIconButton.class);
    target.stat_icon = Utils.findRequiredViewAsType(source, R.id.stat_icon, "field 'stat_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CalendarListItemViewHolder target = this.target;
    // A second call throws because the first call already set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.button = null;
    target.stat_icon = null;
  }
}
