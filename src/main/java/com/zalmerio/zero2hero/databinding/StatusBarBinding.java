/*
 * Binds the status_bar layout to typed fields: inflate builds the view tree from
 * R.layout.status_bar and hands its root to bind, which looks up fourteen required children by id
 * and passes them, with the root cast to ConstraintLayout, to the private constructor. A caller
 * that already holds an inflated tree can call bind directly instead of inflate. Construction is
 * all-or-nothing: either every child is found and a binding with fourteen non-null public fields
 * is returned, or bind throws before any binding exists.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.BoostersMainView;
import com.zalmerio.zero2hero.view.base.ToolbarCalendarView;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.text.ShadowScaledTextView;
import com.zalmerio.zero2hero.view.status.StatProgressBar;

public final class StatusBarBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot, which returns this same instance on
   * every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCalendarView calendarView;

  @NonNull
  public final LeftIconButton goalsButton;

  @NonNull
  public final StatProgressBar happinessProgress;

  @NonNull
  public final StatProgressBar healthProgress;

  @NonNull
  public final ImageView icMoneyBut;

  @NonNull
  public final BaseImageButton menuText;

  @NonNull
  public final ImageView money;

  @NonNull
  public final ShadowScaledTextView moneyText;

  @NonNull
  public final BoostersMainView offerMainView;

  @NonNull
  public final ImageView plusMoney;

  @NonNull
  public final Guideline rootLeftGuider;

  @NonNull
  public final Guideline rootRightGuider;

  /**
   * storeView is a ConstraintLayout found among the root's descendants, a separate view from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout storeView;

  @NonNull
  public final LeftIconButton toolbarAdsButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private StatusBarBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarCalendarView calendarView,
      @NonNull LeftIconButton goalsButton, @NonNull StatProgressBar happinessProgress,
      @NonNull StatProgressBar healthProgress, @NonNull ImageView icMoneyBut,
      @NonNull BaseImageButton menuText, @NonNull ImageView money,
      @NonNull ShadowScaledTextView moneyText, @NonNull BoostersMainView offerMainView,
      @NonNull ImageView plusMoney, @NonNull Guideline rootLeftGuider,
      @NonNull Guideline rootRightGuider, @NonNull ConstraintLayout storeView,
      @NonNull LeftIconButton toolbarAdsButton) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.goalsButton = goalsButton;
    this.happinessProgress = happinessProgress;
    this.healthProgress = healthProgress;
    this.icMoneyBut = icMoneyBut;
    this.menuText = menuText;
    this.money = money;
    this.moneyText = moneyText;
    this.offerMainView = offerMainView;
    this.plusMoney = plusMoney;
    this.rootLeftGuider = rootLeftGuider;
    this.rootRightGuider = rootRightGuider;
    this.storeView = storeView;
    this.toolbarAdsButton = toolbarAdsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static StatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to the
    // parent without attaching, and the addView below attaches exactly once. When attachToParent
    // is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.status_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run in a fixed order and stop at the first failure, so only one missing view is
      // reported: if goals_button and store_view were both absent, the second check breaks out and
      // the error names goals_button alone.
      id = R.id.calendar_view;
      // findChildViewById returns null when no descendant carries the id; the result is implicitly
      // cast to the declared type, so a view of another class under this id fails with
      // ClassCastException instead of taking the null path.
      ToolbarCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.goals_button;
      LeftIconButton goalsButton = ViewBindings.findChildViewById(rootView, id);
      if (goalsButton == null) {
        break missingId;
      }

      id = R.id.happiness_progress;
      StatProgressBar happinessProgress = ViewBindings.findChildViewById(rootView, id);
      if (happinessProgress == null) {
        break missingId;
      }

      id = R.id.health_progress;
      StatProgressBar healthProgress = ViewBindings.findChildViewById(rootView, id);
      if (healthProgress == null) {
        break missingId;
      }

      id = R.id.ic_money_but;
      ImageView icMoneyBut = ViewBindings.findChildViewById(rootView, id);
      if (icMoneyBut == null) {
        break missingId;
      }

      id = R.id.menu_text;
      BaseImageButton menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      id = R.id.money;
      ImageView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.money_text;
      ShadowScaledTextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.offer_main_view;
      BoostersMainView offerMainView = ViewBindings.findChildViewById(rootView, id);
      if (offerMainView == null) {
        break missingId;
      }

      id = R.id.plus_money;
      ImageView plusMoney = ViewBindings.findChildViewById(rootView, id);
      if (plusMoney == null) {
        break missingId;
      }

      id = R.id.root_left_guider;
      Guideline rootLeftGuider = ViewBindings.findChildViewById(rootView, id);
      if (rootLeftGuider == null) {
        break missingId;
      }

      id = R.id.root_right_guider;
      Guideline rootRightGuider = ViewBindings.findChildViewById(rootView, id);
      if (rootRightGuider == null) {
        break missingId;
      }

      id = R.id.store_view;
      ConstraintLayout storeView = ViewBindings.findChildViewById(rootView, id);
      if (storeView == null) {
        break missingId;
      }

      id = R.id.toolbarAdsButton;
      LeftIconButton toolbarAdsButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAdsButton == null) {
        break missingId;
      }

      // The root itself is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException even when all fourteen children are present.
      return new StatusBarBinding((ConstraintLayout) rootView, calendarView, goalsButton,
          happinessProgress, healthProgress, icMoneyBut, menuText, money, moneyText, offerMainView,
          plusMoney, rootLeftGuider, rootRightGuider, storeView, toolbarAdsButton);
    }
    // id still holds the failed lookup. Its resource name, e.g.
    // "com.zalmerio.zero2hero:id/calendar_view", points the error at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals the absent child; its message is the fixed prefix followed by
    // the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
