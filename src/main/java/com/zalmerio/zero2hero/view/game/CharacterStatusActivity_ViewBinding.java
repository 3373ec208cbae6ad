/*
 * Wires the character status screen's views into a CharacterStatusActivity by looking up each id
 * under a root view, and routes back-button clicks to the activity's onDismiss through a
 * debouncing listener. The one-argument constructor uses the window's decor view as that root. The
 * superclass binds its own fields before this class binds the rest. unbind may run only once: it
 * nulls every field set here, detaches the click listener, then lets the superclass clear its
 * part, and a second call throws IllegalStateException.
 */
package com.zalmerio.zero2hero.view.game;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity_ViewBinding;
import com.zalmerio.zero2hero.view.status.AchievementView;
import com.zalmerio.zero2hero.view.status.StatusScrollView;
import com.zalmerio.zero2hero.view.status.StatusTextView;
import com.zalmerio.zero2hero.view.status.TitlesTabView;
import com.zalmerio.zero2hero.view.status.VisualStatusView;

public class CharacterStatusActivity_ViewBinding extends LifeActivity_ViewBinding {
  private CharacterStatusActivity target;

  /**
   * Holds the back button separately so unbind can still remove its listener after
   * target.backButton has been nulled.
   */
  private View view2131296306;

  @UiThread
  public CharacterStatusActivity_ViewBinding(CharacterStatusActivity target) {
    // Looks up ids in the whole window, so the activity's layout must already be in place or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterStatusActivity_ViewBinding(final CharacterStatusActivity target, View source) {
    // The superclass binds its own fields first, against the same root view.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", StatusScrollView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameLabel'", TextView.class);
    target.ageLabel = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'ageLabel'", TextView.class);
    target.gameOver = Utils.findRequiredViewAsType(source, R.id.game_over, "field 'gameOver'", TextView.class);
    target.gameOverReasonLabel = Utils.findRequiredViewAsType(source, R.id.death_reason, "field 'gameOverReasonLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onDismiss'");
    target.backButton = view;
    view2131296306 = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap does
    // not run onDismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismiss();
      }
    });
    target.titlesTabs = Utils.findRequiredViewAsType(source, R.id.tiles_tabs, "field 'titlesTabs'", TitlesTabView.class);
    target.frontNavigationContainer = Utils.findRequiredView(source, R.id.status_top_info, "field 'frontNavigationContainer'");
    target.statusVisual = Utils.findRequiredViewAsType(source, R.id.status_visual, "field 'statusVisual'", VisualStatusView.class);
    target.goalView = Utils.findRequiredViewAsType(source, R.id.goal, "field 'goalView'", StatusTextView.class);
    target.achievements = Utils.findRequiredViewAsType(source, R.id.achievements, "field 'achievements'", AchievementView.class);
    target.budgetView = Utils.findRequiredViewAsType(source, R.id.budget, "field 'budgetView'", StatusTextView.class);
    target.eventsView = Utils.findRequiredViewAsType(source, R.id.events, "field 'eventsView'", StatusTextView.class);
    target.hand = Utils.findRequiredView(source, R.id.hand, "field 'hand'");
  }

  @Override
  public void unbind() {
    CharacterStatusActivity target = this.target;
    // Nulling target before clearing fields makes any second unbind fail here instead of touching
    // a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.nameLabel = null;
    target.ageLabel = null;
    target.gameOver = null;
    target.gameOverReasonLabel = null;
    target.backButton = null;
    target.titlesTabs = null;
    target.frontNavigationContainer = null;
    target.statusVisual = null;
    target.goalView = null;
    target.achievements = null;
    target.budgetView = null;
    target.eventsView = null;
    target.hand = null;

    // Detaching the listener drops the button's reference to the activity through the anonymous
    // listener.
    view2131296306.setOnClickListener(null);
    view2131296306 = null;

    // The superclass clears its own bindings last, after this class's fields.
    super.unbind();
  }
}
