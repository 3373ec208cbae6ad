/*
 * Binds the activity_goals_and_calendar layout to typed, non-null references to its named views,
 * so callers can reach the back button, pagers, tab bar, toolbar and layout guidelines without
 * looking them up by id. Either inflate method builds the view tree from the layout resource, may
 * add it to a parent, and then passes the root to bind. bind looks up 17 child ids in a fixed
 * order and stops at the first one that is absent. When all are present it passes every reference
 * to the private constructor, which only stores them, so an instance exists only when every view
 * was found with the expected class.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.game.StatusBarPager;
import com.zalmerio.zero2hero.view.status.TitlesTabView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; to bind another tree, call bind or inflate again.
 */
public final class ActivityGoalsAndCalendarBinding implements ViewBinding {
  /**
   * Root of the tree, exposed through getRoot; bind gets it by casting the given view, so a layout
   * whose root is not a ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final View backTapArea;

  @NonNull
  public final View backTapAreaSide;

  /**
   * Holds the very same object as rootView, because bind fills both from one cast of the root view
   * rather than from an id lookup; it is the public handle to that root.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ViewPager fragmentPager;

  /**
   * Each guideline is fetched and checked like any visible child, so removing one from the layout
   * makes bind throw instead of leaving this field null.
   */
  @NonNull
  public final Guideline guidelineHBackDown;

  @NonNull
  public final Guideline guidelineHBackUp;

  @NonNull
  public final Guideline guidelineToolbarVLeft;

  @NonNull
  public final Guideline guidelineToolbarVRight;

  @NonNull
  public final Guideline guidelineVAreaRight;

  @NonNull
  public final Guideline guidelineVLeft;

  @NonNull
  public final Guideline guidelineVLeftContent;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final Guideline guidelineVRightContent;

  @NonNull
  public final StatusBarPager statusBarPager;

  @NonNull
  public final ImageView statusBorder;

  @NonNull
  public final TitlesTabView tabBar;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing and just stores each reference.
   */
  private ActivityGoalsAndCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull View backTapArea,
      @NonNull View backTapAreaSide, @NonNull ConstraintLayout constraintRoot,
      @NonNull ViewPager fragmentPager, @NonNull Guideline guidelineHBackDown,
      @NonNull Guideline guidelineHBackUp, @NonNull Guideline guidelineToolbarVLeft,
      @NonNull Guideline guidelineToolbarVRight, @NonNull Guideline guidelineVAreaRight,
      @NonNull Guideline guidelineVLeft, @NonNull Guideline guidelineVLeftContent,
      @NonNull Guideline guidelineVRight, @NonNull Guideline guidelineVRightContent,
      @NonNull StatusBarPager statusBarPager, @NonNull ImageView statusBorder,
      @NonNull TitlesTabView tabBar, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backTapArea = backTapArea;
    this.backTapAreaSide = backTapAreaSide;
    this.constraintRoot = constraintRoot;
    this.fragmentPager = fragmentPager;
    this.guidelineHBackDown = guidelineHBackDown;
    this.guidelineHBackUp = guidelineHBackUp;
    this.guidelineToolbarVLeft = guidelineToolbarVLeft;
    this.guidelineToolbarVRight = guidelineToolbarVRight;
    this.guidelineVAreaRight = guidelineVAreaRight;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVLeftContent = guidelineVLeftContent;
    this.guidelineVRight = guidelineVRight;
    this.guidelineVRightContent = guidelineVRightContent;
    this.statusBarPager = statusBarPager;
    this.statusBorder = statusBorder;
    this.tabBar = tabBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoalsAndCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoalsAndCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_goals_and_calendar, parent, false);
    if (attachToParent) {
      // Adding by hand keeps root equal to the inflated view itself; inflating with attachToRoot
      // true would instead return the parent.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id still throws but leaves the view already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityGoalsAndCalendarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.back_button;
      // A null result means no view has this id; the result is cast to the declared type here, so
      // a view of the wrong class under a correct id throws ClassCastException instead of breaking
      // out.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_tap_area;
      View backTapArea = ViewBindings.findChildViewById(rootView, id);
      if (backTapArea == null) {
        break missingId;
      }

      id = R.id.back_tap_area_side;
      View backTapAreaSide = ViewBindings.findChildViewById(rootView, id);
      if (backTapAreaSide == null) {
        break missingId;
      }

      // This cast comes after the first three lookups, so a root of another class with one of
      // those three missing reports the missing id rather than a ClassCastException.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.fragment_pager;
      ViewPager fragmentPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPager == null) {
        break missingId;
      }

      id = R.id.guideline_h_back_down;
      Guideline guidelineHBackDown = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBackDown == null) {
        break missingId;
      }

      id = R.id.guideline_h_back_up;
      Guideline guidelineHBackUp = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBackUp == null) {
        break missingId;
      }

      id = R.id.guideline_toolbar_v_left;
      Guideline guidelineToolbarVLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineToolbarVLeft == null) {
        break missingId;
      }

      id = R.id.guideline_toolbar_v_right;
      Guideline guidelineToolbarVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineToolbarVRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_area_right;
      Guideline guidelineVAreaRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVAreaRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_left;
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

      id = R.id.status_bar_pager;
      StatusBarPager statusBarPager = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPager == null) {
        break missingId;
      }

      id = R.id.status_border;
      ImageView statusBorder = ViewBindings.findChildViewById(rootView, id);
      if (statusBorder == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      TitlesTabView tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeeded; the root is cast again for the first argument,
      // giving the same object already held in constraintRoot.
      return new ActivityGoalsAndCalendarBinding((ConstraintLayout) rootView, backButton,
          backTapArea, backTapAreaSide, constraintRoot, fragmentPager, guidelineHBackDown,
          guidelineHBackUp, guidelineToolbarVLeft, guidelineToolbarVRight, guidelineVAreaRight,
          guidelineVLeft, guidelineVLeftContent, guidelineVRight, guidelineVRightContent,
          statusBarPager, statusBorder, tabBar, toolbar);
    }
    // id still holds the value set just before the failed lookup, and getResourceName expands it
    // to the full package:type/entry name that appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
