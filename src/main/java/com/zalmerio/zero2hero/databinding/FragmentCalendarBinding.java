/*
 * Holds direct references to the views of the fragment_calendar layout, so callers do not have to
 * look them up repeatedly. An instance comes from inflate, which builds the view tree and hands
 * its root to bind, or from calling bind on a root the caller already has. bind looks up each
 * required child by id and either builds the object with every view present or throws. The private
 * constructor only stores what bind found, so every public field is non-null once an instance
 * exists and never changes afterwards.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class FragmentCalendarBinding implements ViewBinding {
  /**
   * The object returned by getRoot. bind passes the same root view here and into constraintRoot,
   * so the two fields always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final RecyclerView eventsRecycleView;

  @NonNull
  public final Guideline guidelineVLeft;

  @NonNull
  public final Guideline guidelineVLeftContent;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final Guideline guidelineVRightContent;

  @NonNull
  public final ImageView majorEventsBack;

  @NonNull
  public final OutlineTextView majorEventsTitle;

  @NonNull
  public final RecyclerView monthsRecycleView;

  @NonNull
  public final ImageButton nextYearButton;

  @NonNull
  public final ImageButton previousYearButton;

  @NonNull
  public final RecyclerView yearsRecycleView;

  @NonNull
  public final ConstraintLayout yearsRoot;

  private FragmentCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull LinearLayout contentRoot,
      @NonNull RecyclerView eventsRecycleView, @NonNull Guideline guidelineVLeft,
      @NonNull Guideline guidelineVLeftContent, @NonNull Guideline guidelineVRight,
      @NonNull Guideline guidelineVRightContent, @NonNull ImageView majorEventsBack,
      @NonNull OutlineTextView majorEventsTitle, @NonNull RecyclerView monthsRecycleView,
      @NonNull ImageButton nextYearButton, @NonNull ImageButton previousYearButton,
      @NonNull RecyclerView yearsRecycleView, @NonNull ConstraintLayout yearsRoot) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.contentRoot = contentRoot;
    this.eventsRecycleView = eventsRecycleView;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVLeftContent = guidelineVLeftContent;
    this.guidelineVRight = guidelineVRight;
    this.guidelineVRightContent = guidelineVRightContent;
    this.majorEventsBack = majorEventsBack;
    this.majorEventsTitle = majorEventsTitle;
    this.monthsRecycleView = monthsRecycleView;
    this.nextYearButton = nextYearButton;
    this.previousYearButton = previousYearButton;
    this.yearsRecycleView = yearsRecycleView;
    this.yearsRoot = yearsRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_* attributes are therefore not resolved against any
   * container, and the view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attach is
    // always false here so that inflate returns the layout's own root, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the first view
    // that was not found.
    int id;
    // Checks run in the order below and stop at the first miss. For example, if both
    // events_recycle_view and years_root are absent, the exception names events_recycle_view.
    missingId: {
      // The root itself is exposed as constraintRoot. This cast runs before any lookup, so a root
      // that is not a ConstraintLayout fails with ClassCastException rather than the missing-view
      // error.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.content_root;
      // findChildViewById searches only beneath rootView and returns null when no descendant has
      // the id. Its generic result is cast to the declared type on assignment, so a view with the
      // right id but a different class throws ClassCastException instead of breaking out.
      LinearLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.events_recycle_view;
      RecyclerView eventsRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecycleView == null) {
        break missingId;
      }

      id = R.id.guideline_v_left;
      // Guidelines are required just like visible views, so a layout without any one of the four
      // makes bind fail.
      Guideline guidelineVLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVLeft == null) {
        break missingId;
      }

      id = R.id.guideline_v_left_content;
      Guideline guidelineVLeftContent = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVLeftContent == null) {
        break missingId;
      }

      id = R.id.guideline_v_right;
      Guideline guidelineVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_right_content;
      Guideline guidelineVRightContent = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVRightContent == null) {
        break missingId;
      }

      id = R.id.major_events_back;
      ImageView majorEventsBack = ViewBindings.findChildViewById(rootView, id);
      if (majorEventsBack == null) {
        break missingId;
      }

      id = R.id.major_events_title;
      OutlineTextView majorEventsTitle = ViewBindings.findChildViewById(rootView, id);
      if (majorEventsTitle == null) {
        break missingId;
      }

      id = R.id.months_recycle_view;
      RecyclerView monthsRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (monthsRecycleView == null) {
        break missingId;
      }

      id = R.id.next_year_button;
      ImageButton nextYearButton = ViewBindings.findChildViewById(rootView, id);
      if (nextYearButton == null) {
        break missingId;
      }

      id = R.id.previous_year_button;
      ImageButton previousYearButton = ViewBindings.findChildViewById(rootView, id);
      if (previousYearButton == null) {
        break missingId;
      }

      id = R.id.years_recycle_view;
      RecyclerView yearsRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (yearsRecycleView == null) {
        break missingId;
      }

      id = R.id.years_root;
      ConstraintLayout yearsRoot = ViewBindings.findChildViewById(rootView, id);
      if (yearsRoot == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded. rootView is cast again for the root
      // field, so getRoot and constraintRoot return the same object.
      return new FragmentCalendarBinding((ConstraintLayout) rootView, constraintRoot, contentRoot,
          eventsRecycleView, guidelineVLeft, guidelineVLeftContent, guidelineVRight,
          guidelineVRightContent, majorEventsBack, majorEventsTitle, monthsRecycleView,
          nextYearButton, previousYearButton, yearsRecycleView, yearsRoot);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry form, e.g.
    // "com.zalmerio.zero2hero:id/content_root".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message ends with the resource
    // name computed above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
