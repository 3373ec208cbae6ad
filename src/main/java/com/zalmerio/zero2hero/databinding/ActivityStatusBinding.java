/*
 * Holds typed references to the views of the activity_status layout. inflate builds the layout and
 * hands the root to bind, which looks up each required ID in a fixed order and throws a
 * NullPointerException naming the first one missing. Only a fully resolved set reaches the private
 * constructor. The root must be a ConstraintLayout, and constraintRoot is the root itself rather
 * than a looked-up child.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.status.AchievementView;
import com.zalmerio.zero2hero.view.status.StatusScrollView;
import com.zalmerio.zero2hero.view.status.StatusTextView;
import com.zalmerio.zero2hero.view.status.TitlesTabView;
import com.zalmerio.zero2hero.view.status.VisualStatusView;

/**
 * Binds the activity_status layout (hand-written in the shape of the generated view bindings).
 */
public final class ActivityStatusBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final AchievementView achievements;
  @NonNull
  public final TextView ageText;
  @NonNull
  public final View backButton;
  @NonNull
  public final View border;
  /**
   * Same object as rootView, taken from the root cast in bind rather than from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;
  @NonNull
  public final TextView deathReasonText;
  @NonNull
  public final ImageView editNameIcon;
  @NonNull
  public final StatusTextView eventsView;
  @NonNull
  public final TextView gameOverText;
  @NonNull
  public final StatusTextView goalView;
  @NonNull
  public final StatusTextView budgetView;
  @NonNull
  public final ImageView hand;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final StatusScrollView scrollView;
  @NonNull
  public final VisualStatusView statusVisual;
  @NonNull
  public final View tabsOverlay;
  @NonNull
  public final TitlesTabView titlesTabs;

  /**
   * Takes views already checked by bind, so no null checks are repeated here.
   */
  private ActivityStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AchievementView achievements,
      @NonNull TextView ageText,
      @NonNull View backButton,
      @NonNull View border,
      @NonNull ConstraintLayout constraintRoot,
      @NonNull TextView deathReasonText,
      @NonNull ImageView editNameIcon,
      @NonNull StatusTextView eventsView,
      @NonNull TextView gameOverText,
      @NonNull StatusTextView goalView,
      @NonNull StatusTextView budgetView,
      @NonNull ImageView hand,
      @NonNull TextView nameText,
      @NonNull StatusScrollView scrollView,
      @NonNull VisualStatusView statusVisual,
      @NonNull View tabsOverlay,
      @NonNull TitlesTabView titlesTabs) {
    this.rootView = rootView;
    this.achievements = achievements;
    this.ageText = ageText;
    this.backButton = backButton;
    this.border = border;
    this.constraintRoot = constraintRoot;
    this.deathReasonText = deathReasonText;
    this.editNameIcon = editNameIcon;
    this.eventsView = eventsView;
    this.gameOverText = gameOverText;
    this.goalView = goalView;
    this.budgetView = budgetView;
    this.hand = hand;
    this.nameText = nameText;
    this.scrollView = scrollView;
    this.statusVisual = statusVisual;
    this.tabsOverlay = tabsOverlay;
    this.titlesTabs = titlesTabs;
  }

  /**
   * Covariant override of ViewBinding.getRoot, so callers get the ConstraintLayout type without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and adds the root itself, so a given parent still supplies layout
   * parameters even when attachToParent is false. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatusBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block. Reaching the return at its end means
    // every required view was found.
    missingId: {
      // The ID is set before each lookup because the code after the block reads it to report the
      // failure.
      id = R.id.achievements;
      AchievementView achievements = ViewBindings.findChildViewById(rootView, id);
      if (achievements == null) {
        break missingId;
      }

      // Lookups run in this order, so when several views are missing only the first one in this
      // order is reported.
      id = R.id.age_text;
      TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // No lookup here: the root itself is the constraint root, and a root of another type throws
      // ClassCastException at this cast.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.death_reason_text;
      TextView deathReasonText = ViewBindings.findChildViewById(rootView, id);
      if (deathReasonText == null) {
        break missingId;
      }

      id = R.id.edit_name_icon;
      ImageView editNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (editNameIcon == null) {
        break missingId;
      }

      id = R.id.events_view;
      StatusTextView eventsView = ViewBindings.findChildViewById(rootView, id);
      if (eventsView == null) {
        break missingId;
      }

      id = R.id.game_over_text;
      TextView gameOverText = ViewBindings.findChildViewById(rootView, id);
      if (gameOverText == null) {
        break missingId;
      }

      id = R.id.goal_view;
      StatusTextView goalView = ViewBindings.findChildViewById(rootView, id);
      if (goalView == null) {
        break missingId;
      }

      id = R.id.budget_view;
      StatusTextView budgetView = ViewBindings.findChildViewById(rootView, id);
      if (budgetView == null) {
        break missingId;
      }

      id = R.id.hand;
      ImageView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      StatusScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.status_visual;
      VisualStatusView statusVisual = ViewBindings.findChildViewById(rootView, id);
      if (statusVisual == null) {
        break missingId;
      }

      id = R.id.tabs_overlay;
      View tabsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tabsOverlay == null) {
        break missingId;
      }

      id = R.id.titles_tabs;
      TitlesTabView titlesTabs = ViewBindings.findChildViewById(rootView, id);
      if (titlesTabs == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once as rootView and once as constraintRoot.
      return new ActivityStatusBinding((ConstraintLayout) rootView, achievements, ageText, backButton, border, constraintRoot, deathReasonText, editNameIcon, eventsView, gameOverText, goalView, budgetView, hand, nameText, scrollView, statusVisual, tabsOverlay, titlesTabs);
    }
    // getResourceName gives the full resource name (package, type and entry), so the message names
    // the missing ID in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
