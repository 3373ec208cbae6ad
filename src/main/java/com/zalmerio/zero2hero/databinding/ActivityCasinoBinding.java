/*
 * Wraps the casino screen's layout as a view binding, so the rest of the app can reach its views
 * through typed final fields instead of repeated id lookups. The inflate overloads build the view
 * tree from R.layout.activity_casino and then hand its root to bind. bind looks up each required
 * child by id in a fixed order and passes them all to the private constructor. If any child is
 * absent, bind throws instead of returning a partial binding. The toolbar is exposed as a nested
 * ToolbarBinding, and constraintRoot is the same object as the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.BadgeButton;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.casino.BetTableView;
import com.zalmerio.zero2hero.view.casino.CasinoLackMoneyView;
import com.zalmerio.zero2hero.view.casino.ClothView;
import com.zalmerio.zero2hero.view.casino.WheelView;
import com.zalmerio.zero2hero.view.game.StatusBarPager;

/**
 * Instances come only from bind, because the constructor is private, so every field is set exactly
 * once and a binding never exists with a null view.
 */
public final class ActivityCasinoBinding implements ViewBinding {
  /**
   * getRoot returns this value, and bind passes the same cast object as constraintRoot, so the two
   * fields always refer to the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backTapAreaSide;

  @NonNull
  public final BadgeButton badge;

  @NonNull
  public final BetTableView betGrid;

  @NonNull
  public final View bottomBack;

  @NonNull
  public final ImageView casinoPro;

  @NonNull
  public final RecyclerView chipRecycler;

  @NonNull
  public final ClothView clothView;

  /**
   * bind does not look this up by id; it is the root view cast to ConstraintLayout, so it is the
   * same reference as the value getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final View guide;

  @NonNull
  public final Guideline guidelineVBet;

  @NonNull
  public final Guideline guidelineVLeft;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final RecyclerView historyRecycler;

  @NonNull
  public final CasinoLackMoneyView lackMoney;

  @NonNull
  public final AttributedTextView lastBetLabel;

  @NonNull
  public final View notchPatch;

  @NonNull
  public final TextButton resetButton;

  @NonNull
  public final View sizeMeasure;

  @NonNull
  public final TextButton spinButton;

  @NonNull
  public final StatusBarPager statusBarPager;

  @NonNull
  public final ImageView statusBorder;

  /**
   * This holds a nested binding rather than a View: the toolbar's own children are reached through
   * ToolbarBinding's fields, and its view through that binding's getRoot.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final AttributedTextView totalBetLabel;

  @NonNull
  public final TextButton undoButton;

  @NonNull
  public final WheelView wheelView;

  /**
   * No null checks are made here; non-null arguments depend on bind, which leaves the method
   * through the exception path before this call if any lookup fails.
   */
  private ActivityCasinoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backTapAreaSide, @NonNull BadgeButton badge, @NonNull BetTableView betGrid,
      @NonNull View bottomBack, @NonNull ImageView casinoPro, @NonNull RecyclerView chipRecycler,
      @NonNull ClothView clothView, @NonNull ConstraintLayout constraintRoot, @NonNull View guide,
      @NonNull Guideline guidelineVBet, @NonNull Guideline guidelineVLeft,
      @NonNull Guideline guidelineVRight, @NonNull RecyclerView historyRecycler,
      @NonNull CasinoLackMoneyView lackMoney, @NonNull AttributedTextView lastBetLabel,
      @NonNull View notchPatch, @NonNull TextButton resetButton, @NonNull View sizeMeasure,
      @NonNull TextButton spinButton, @NonNull StatusBarPager statusBarPager,
      @NonNull ImageView statusBorder, @NonNull ToolbarBinding toolbar,
      @NonNull AttributedTextView totalBetLabel, @NonNull TextButton undoButton,
      @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.backTapAreaSide = backTapAreaSide;
    this.badge = badge;
    this.betGrid = betGrid;
    this.bottomBack = bottomBack;
    this.casinoPro = casinoPro;
    this.chipRecycler = chipRecycler;
    this.clothView = clothView;
    this.constraintRoot = constraintRoot;
    this.guide = guide;
    this.guidelineVBet = guidelineVBet;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVRight = guidelineVRight;
    this.historyRecycler = historyRecycler;
    this.lackMoney = lackMoney;
    this.lastBetLabel = lastBetLabel;
    this.notchPatch = notchPatch;
    this.resetButton = resetButton;
    this.sizeMeasure = sizeMeasure;
    this.spinButton = spinButton;
    this.statusBarPager = statusBarPager;
    this.statusBorder = statusBorder;
    this.toolbar = toolbar;
    this.totalBetLabel = totalBetLabel;
    this.undoButton = undoButton;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCasinoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root is created detached and gets no
    // layout params from a container; the caller must add it somewhere, such as through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCasinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false, so it returns the layout's own root rather than
    // the parent, which is what bind needs; attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_casino, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here; a null
    // parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast below throws ClassCastException instead of
   * the missing-view exception. Lookups search rootView's descendants. If several views are
   * missing, only the first in this order is reported.
   */
  @NonNull
  public static ActivityCasinoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labeled block to the code after it, where id still
    // holds the id that failed; only full success returns from inside.
    missingId: {
      id = R.id.back_tap_area_side;
      View backTapAreaSide = ViewBindings.findChildViewById(rootView, id);
      if (backTapAreaSide == null) {
        break missingId;
      }

      id = R.id.badge;
      BadgeButton badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.bet_grid;
      BetTableView betGrid = ViewBindings.findChildViewById(rootView, id);
      if (betGrid == null) {
        break missingId;
      }

      id = R.id.bottom_back;
      View bottomBack = ViewBindings.findChildViewById(rootView, id);
      if (bottomBack == null) {
        break missingId;
      }

      id = R.id.casinoPro;
      ImageView casinoPro = ViewBindings.findChildViewById(rootView, id);
      if (casinoPro == null) {
        break missingId;
      }

      id = R.id.chip_recycler;
      RecyclerView chipRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chipRecycler == null) {
        break missingId;
      }

      id = R.id.cloth_view;
      ClothView clothView = ViewBindings.findChildViewById(rootView, id);
      if (clothView == null) {
        break missingId;
      }

      // This cast runs only after the first seven lookups succeed. A wrong root type with an
      // earlier missing child therefore reports the missing child, not the bad cast.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.guide;
      View guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guideline_v_bet;
      Guideline guidelineVBet = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVBet == null) {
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

      id = R.id.history_recycler;
      RecyclerView historyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyRecycler == null) {
        break missingId;
      }

      id = R.id.lack_money;
      CasinoLackMoneyView lackMoney = ViewBindings.findChildViewById(rootView, id);
      if (lackMoney == null) {
        break missingId;
      }

      id = R.id.last_bet_label;
      AttributedTextView lastBetLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastBetLabel == null) {
        break missingId;
      }

      id = R.id.notch_patch;
      View notchPatch = ViewBindings.findChildViewById(rootView, id);
      if (notchPatch == null) {
        break missingId;
      }

      id = R.id.reset_button;
      TextButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.size_measure;
      View sizeMeasure = ViewBindings.findChildViewById(rootView, id);
      if (sizeMeasure == null) {
        break missingId;
      }

      id = R.id.spin_button;
      TextButton spinButton = ViewBindings.findChildViewById(rootView, id);
      if (spinButton == null) {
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind performs its own lookups inside the toolbar view, so a missing toolbar
      // child fails there with that binding's error, not at this method's labeled block.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.total_bet_label;
      AttributedTextView totalBetLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalBetLabel == null) {
        break missingId;
      }

      id = R.id.undo_button;
      TextButton undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // Reaching this point means every lookup above returned non-null, so each constructor
      // argument satisfies the @NonNull fields.
      return new ActivityCasinoBinding((ConstraintLayout) rootView, backTapAreaSide, badge, betGrid,
          bottomBack, casinoPro, chipRecycler, clothView, constraintRoot, guide, guidelineVBet,
          guidelineVLeft, guidelineVRight, historyRecycler, lackMoney, lastBetLabel, notchPatch,
          resetButton, sizeMeasure, spinButton, statusBarPager, statusBorder, binding_toolbar,
          totalBetLabel, undoButton, wheelView);
    }
    // getResourceName turns the numeric id back into its full resource name in package:type/entry
    // form. For example, if wheel_view were absent, the message would end with the app's package
    // followed by :id/wheel_view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing layout view surfaces here as an exception during binding, rather than later as a
    // null field dereferenced somewhere in screen code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
