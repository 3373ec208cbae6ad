/*
 * Binds the status screen's views to fields on the activity, adding them to the bindings made by
 * the inherited base-activity binding. None of these views gets a click listener, so the class
 * keeps no view references of its own; unbind only has to null the activity's fields and then
 * defer to the parent.
 */
package com.zalmerio.zero2hero.view.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.PropertyView;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity_ViewBinding;
import com.zalmerio.zero2hero.view.status.AchievementView;
import com.zalmerio.zero2hero.view.status.StatusScrollView;
import com.zalmerio.zero2hero.view.status.StatusTextView;
import com.zalmerio.zero2hero.view.status.TitlesTabView;
import com.zalmerio.zero2hero.view.status.VisualStatusView;

public class StatusActivity_ViewBinding extends BaseActivity_ViewBinding {
  private StatusActivity target;

  public StatusActivity_ViewBinding(StatusActivity target) {
    // Searches from the window's decor view, so a view anywhere in the activity's window can be
    // bound.
    this(target, target.getWindow().getDecorView());
  }

  public StatusActivity_ViewBinding(StatusActivity target, View source) {
    // The parent binds first; in unbind the parent is called last.
    super(target, source);

    this.target = target;

    // Each required lookup throws IllegalStateException when its id is absent or the type is
    // wrong, so the layout must contain all fourteen views.
    target.titlesTabs = Utils.findRequiredViewAsType(source, R.id.tiles_tabs, "field 'titlesTabs'", TitlesTabView.class);
    target.gameOverText = Utils.findRequiredViewAsType(source, R.id.game_over, "field 'gameOverText'", TextView.class);
    target.deathReasonText = Utils.findRequiredViewAsType(source, R.id.death_reason, "field 'deathReasonText'", TextView.class);
    // The border and hand views are bound as plain View with no type check.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.propertyView = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'propertyView'", PropertyView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", StatusScrollView.class);
    // The name_text and age_text ids are bound here to fields with "Label" names.
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameLabel'", TextView.class);
    target.ageLabel = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'ageLabel'", TextView.class);
    target.statusVisual = Utils.findRequiredViewAsType(source, R.id.status_visual, "field 'statusVisual'", VisualStatusView.class);
    target.goalView = Utils.findRequiredViewAsType(source, R.id.goal, "field 'goalView'", StatusTextView.class);
    target.achievements = Utils.findRequiredViewAsType(source, R.id.achievements, "field 'achievements'", AchievementView.class);
    target.budgetView = Utils.findRequiredViewAsType(source, R.id.budget, "field 'budgetView'", StatusTextView.class);
    target.eventsView = Utils.findRequiredViewAsType(source, R.id.events, "field 'eventsView'", StatusTextView.class);
    target.hand = Utils.findRequiredView(source, R.id.hand, "field 'hand'");
  }

  @Override
  public void unbind() {
    StatusActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled before the parent releases its own bindings.
    target.titlesTabs = null;
    target.gameOverText = null;
    target.deathReasonText = null;
    target.border = null;
    target.propertyView = null;
    target.scrollView = null;
    target.nameLabel = null;
    target.ageLabel = null;
    target.statusVisual = null;
    target.goalView = null;
    target.achievements = null;
    target.budgetView = null;
    target.eventsView = null;
    target.hand = null;

    super.unbind();
  }
}
