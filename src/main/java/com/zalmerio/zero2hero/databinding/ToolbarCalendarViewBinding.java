/*
 * Binds the toolbar_calendar_view layout: inflate builds the tree from that layout and passes its
 * root to bind, which looks up eleven children by id, eight Guidelines and three other views, and
 * hands them, with the root cast to ConstraintLayout, to the private constructor. Lookup stops at
 * the first missing id and throws, so a returned binding has every field set. A caller holding an
 * already inflated tree can call bind directly instead of inflate.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class ToolbarCalendarViewBinding implements ViewBinding {
  /**
   * Private root; getRoot hands out this same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayTextView;

  /**
   * The eight Guideline fields are bound like any other child, so bind requires each one to exist
   * in the layout even if no caller ever reads it.
   */
  @NonNull
  public final Guideline guidelineHBottom;

  @NonNull
  public final Guideline guidelineHContentTop;

  @NonNull
  public final Guideline guidelineHDayTop;

  @NonNull
  public final Guideline guidelineHMonthBottom;

  @NonNull
  public final Guideline guidelineHTitleBottom;

  @NonNull
  public final Guideline guidelineHTop;

  @NonNull
  public final Guideline guidelineVLeft;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final TextView monthTextView;

  /**
   * yearTextView is typed OutlineTextView while the day and month fields are TextView, so the
   * layout must declare that class for this id or the lookup's implicit cast fails.
   */
  @NonNull
  public final OutlineTextView yearTextView;

  /**
   * Private; only bind creates instances, after its null checks.
   */
  private ToolbarCalendarViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dayTextView, @NonNull Guideline guidelineHBottom,
      @NonNull Guideline guidelineHContentTop, @NonNull Guideline guidelineHDayTop,
      @NonNull Guideline guidelineHMonthBottom, @NonNull Guideline guidelineHTitleBottom,
      @NonNull Guideline guidelineHTop, @NonNull Guideline guidelineVLeft,
      @NonNull Guideline guidelineVRight, @NonNull TextView monthTextView,
      @NonNull OutlineTextView yearTextView) {
    this.rootView = rootView;
    this.dayTextView = dayTextView;
    this.guidelineHBottom = guidelineHBottom;
    this.guidelineHContentTop = guidelineHContentTop;
    this.guidelineHDayTop = guidelineHDayTop;
    this.guidelineHMonthBottom = guidelineHMonthBottom;
    this.guidelineHTitleBottom = guidelineHTitleBottom;
    this.guidelineHTop = guidelineHTop;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVRight = guidelineVRight;
    this.monthTextView = monthTextView;
    this.yearTextView = yearTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the caller adds the
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false and addView attaches afterwards, so the view is added
    // once; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.toolbar_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCalendarViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run top to bottom; if guideline_h_top and yearTextView are both absent, the seventh
      // check fails first, id keeps R.id.guideline_h_top, and the error names only that entry.
      id = R.id.dayTextView;
      TextView dayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayTextView == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom;
      Guideline guidelineHBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottom == null) {
        break missingId;
      }

      id = R.id.guideline_h_content_top;
      Guideline guidelineHContentTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHContentTop == null) {
        break missingId;
      }

      id = R.id.guideline_h_day_top;
      Guideline guidelineHDayTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHDayTop == null) {
        break missingId;
      }

      id = R.id.guideline_h_month_bottom;
      Guideline guidelineHMonthBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHMonthBottom == null) {
        break missingId;
      }

      id = R.id.guideline_h_title_bottom;
      Guideline guidelineHTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHTitleBottom == null) {
        break missingId;
      }

      id = R.id.guideline_h_top;
      Guideline guidelineHTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHTop == null) {
        break missingId;
      }

      id = R.id.guideline_v_left;
      Guideline guidelineVLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVLeft == null) {
        break missingId;
      }

      id = R.id.guideline_v_right;
      Guideline guidelineVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVRight == null) {
        break missingId;
      }

      id = R.id.monthTextView;
      TextView monthTextView = ViewBindings.findChildViewById(rootView, id);
      if (monthTextView == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      OutlineTextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      // The root cast can throw ClassCastException even when every child check has passed.
      return new ToolbarCalendarViewBinding((ConstraintLayout) rootView, dayTextView,
          guidelineHBottom, guidelineHContentTop, guidelineHDayTop, guidelineHMonthBottom,
          guidelineHTitleBottom, guidelineHTop, guidelineVLeft, guidelineVRight, monthTextView,
          yearTextView);
    }
    // getResourceName turns the int id into a readable resource name for the message, such as the
    // guideline_h_top entry from the trace above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
