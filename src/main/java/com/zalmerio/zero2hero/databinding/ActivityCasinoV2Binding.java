/*
 * Holds typed references to the views in the activity_casino_v2 layout that carry the IDs this
 * class looks up, so screen code can reach them without repeated lookups. Either inflate overload
 * builds the view tree from that layout and passes its root to bind. bind finds each required
 * child by ID, wraps the toolbar view in its own ToolbarBinding, and hands everything to the
 * private constructor. Every public field is final and set once, so a binding never changes after
 * it is built. If any required ID is absent, bind throws instead of returning a partial object, so
 * every field of a returned binding is non-null.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zalmerio.zero2hero.view.casino.CasinoJobsListView;
import com.zalmerio.zero2hero.view.casino.CasinoLackMoneyView;
import com.zalmerio.zero2hero.view.casino.ClothView;
import com.zalmerio.zero2hero.view.casino.WheelView;
import com.zalmerio.zero2hero.view.game.StatusBarPager;

public final class ActivityCasinoV2Binding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind passes the same cast root object here
   * and as constraintRoot.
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
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView casinoAdTimer;

  @NonNull
  public final ImageView casinoPro;

  @NonNull
  public final RecyclerView chipRecycler;

  @NonNull
  public final ClothView clothView;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so it is always the same
   * instance as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final View guide;

  @NonNull
  public final Guideline guidelineVBet;

  @NonNull
  public final Guideline guidelineVBetRightV2;

  @NonNull
  public final Guideline guidelineVBetV2;

  @NonNull
  public final Guideline guidelineVLeft;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final FrameLayout jobBack;

  @NonNull
  public final ImageView jobInfoButton;

  @NonNull
  public final AttributedTextView jobMultiplier;

  @NonNull
  public final ConstraintLayout jobMultiplierRoot;

  @NonNull
  public final CasinoJobsListView jobsItemsLayout;

  @NonNull
  public final ConstraintLayout jobsRoot;

  @NonNull
  public final Guideline jobsStartTailGuideTop;

  @NonNull
  public final Guideline jobsTailGuideStart;

  @NonNull
  public final CasinoLackMoneyView lackMoney;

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
   * A nested binding rather than a view: bind finds the view with ID toolbar and builds this from
   * it through ToolbarBinding.bind, so the toolbar's own children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final AttributedTextView totalBetLabel;

  @NonNull
  public final ConstraintLayout totalBetLabelRoot;

  @NonNull
  public final TextButton undoButton;

  @NonNull
  public final WheelView wheelView;

  @NonNull
  public final AttributedTextView winAmount;

  @NonNull
  public final RecyclerView winsRecycleview;

  /**
   * Private, so instances come only from bind, which checks that each argument was found first;
   * the parameter order must match the argument order of the call in bind, since many parameters
   * share a type and a swap would still compile.
   */
  private ActivityCasinoV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull View backTapAreaSide, @NonNull BadgeButton badge, @NonNull BetTableView betGrid,
      @NonNull View bottomBack, @NonNull LinearLayout buttonsLayout,
      @NonNull TextView casinoAdTimer, @NonNull ImageView casinoPro,
      @NonNull RecyclerView chipRecycler, @NonNull ClothView clothView,
      @NonNull ConstraintLayout constraintRoot, @NonNull View guide,
      @NonNull Guideline guidelineVBet, @NonNull Guideline guidelineVBetRightV2,
      @NonNull Guideline guidelineVBetV2, @NonNull Guideline guidelineVLeft,
      @NonNull Guideline guidelineVRight, @NonNull FrameLayout jobBack,
      @NonNull ImageView jobInfoButton, @NonNull AttributedTextView jobMultiplier,
      @NonNull ConstraintLayout jobMultiplierRoot, @NonNull CasinoJobsListView jobsItemsLayout,
      @NonNull ConstraintLayout jobsRoot, @NonNull Guideline jobsStartTailGuideTop,
      @NonNull Guideline jobsTailGuideStart, @NonNull CasinoLackMoneyView lackMoney,
      @NonNull View notchPatch, @NonNull TextButton resetButton, @NonNull View sizeMeasure,
      @NonNull TextButton spinButton, @NonNull StatusBarPager statusBarPager,
      @NonNull ImageView statusBorder, @NonNull ToolbarBinding toolbar,
      @NonNull AttributedTextView totalBetLabel, @NonNull ConstraintLayout totalBetLabelRoot,
      @NonNull TextButton undoButton, @NonNull WheelView wheelView,
      @NonNull AttributedTextView winAmount, @NonNull RecyclerView winsRecycleview) {
    this.rootView = rootView;
    this.backTapAreaSide = backTapAreaSide;
    this.badge = badge;
    this.betGrid = betGrid;
    this.bottomBack = bottomBack;
    this.buttonsLayout = buttonsLayout;
    this.casinoAdTimer = casinoAdTimer;
    this.casinoPro = casinoPro;
    this.chipRecycler = chipRecycler;
    this.clothView = clothView;
    this.constraintRoot = constraintRoot;
    this.guide = guide;
    this.guidelineVBet = guidelineVBet;
    this.guidelineVBetRightV2 = guidelineVBetRightV2;
    this.guidelineVBetV2 = guidelineVBetV2;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVRight = guidelineVRight;
    this.jobBack = jobBack;
    this.jobInfoButton = jobInfoButton;
    this.jobMultiplier = jobMultiplier;
    this.jobMultiplierRoot = jobMultiplierRoot;
    this.jobsItemsLayout = jobsItemsLayout;
    this.jobsRoot = jobsRoot;
    this.jobsStartTailGuideTop = jobsStartTailGuideTop;
    this.jobsTailGuideStart = jobsTailGuideStart;
    this.lackMoney = lackMoney;
    this.notchPatch = notchPatch;
    this.resetButton = resetButton;
    this.sizeMeasure = sizeMeasure;
    this.spinButton = spinButton;
    this.statusBarPager = statusBarPager;
    this.statusBorder = statusBorder;
    this.toolbar = toolbar;
    this.totalBetLabel = totalBetLabel;
    this.totalBetLabelRoot = totalBetLabelRoot;
    this.undoButton = undoButton;
    this.wheelView = wheelView;
    this.winAmount = winAmount;
    this.winsRecycleview = winsRecycleview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that was passed to bind, which inflate produces and, when asked, adds to
    // the parent.
    return rootView;
  }

  @NonNull
  public static ActivityCasinoV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent from which to build layout params, so the
    // layout_* attributes of the XML root are not applied until the caller attaches the returned
    // root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCasinoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachment is wanted, because
    // LayoutInflater.inflate returns the parent rather than the new view when it attaches; bind
    // needs the layout's own root. A non-null parent still lets the inflater build the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_casino_v2, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCasinoV2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still names the ID whose
    // lookup failed; the error path reads it to build the message.
    int id;
    // Each failed lookup breaks out of this block to the error path; the only normal exit is the
    // return at its end. Lookups run in a fixed order and stop at the first missing ID.
    missingId: {
      id = R.id.back_tap_area_side;
      // findChildViewById yields null when no view under rootView has the ID. Its return type is
      // inferred from the variable, so a found view of an incompatible class fails with a
      // ClassCastException, not with null.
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

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.casinoAdTimer;
      TextView casinoAdTimer = ViewBindings.findChildViewById(rootView, id);
      if (casinoAdTimer == null) {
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

      // The root itself serves as constraintRoot, so no lookup or null check is done. If the
      // layout's root is not a ConstraintLayout, this cast throws ClassCastException before any
      // later lookup runs.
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

      id = R.id.guideline_v_bet_right_v2;
      Guideline guidelineVBetRightV2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVBetRightV2 == null) {
        break missingId;
      }

      id = R.id.guideline_v_bet_v2;
      Guideline guidelineVBetV2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVBetV2 == null) {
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

      id = R.id.job_back;
      FrameLayout jobBack = ViewBindings.findChildViewById(rootView, id);
      if (jobBack == null) {
        break missingId;
      }

      id = R.id.job_info_button;
      ImageView jobInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (jobInfoButton == null) {
        break missingId;
      }

      id = R.id.job_multiplier;
      AttributedTextView jobMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (jobMultiplier == null) {
        break missingId;
      }

      id = R.id.job_multiplier_root;
      ConstraintLayout jobMultiplierRoot = ViewBindings.findChildViewById(rootView, id);
      if (jobMultiplierRoot == null) {
        break missingId;
      }

      id = R.id.jobs_items_layout;
      CasinoJobsListView jobsItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (jobsItemsLayout == null) {
        break missingId;
      }

      id = R.id.jobs_root;
      ConstraintLayout jobsRoot = ViewBindings.findChildViewById(rootView, id);
      if (jobsRoot == null) {
        break missingId;
      }

      id = R.id.jobs_start_tail_guide_top;
      Guideline jobsStartTailGuideTop = ViewBindings.findChildViewById(rootView, id);
      if (jobsStartTailGuideTop == null) {
        break missingId;
      }

      id = R.id.jobs_tail_guide_start;
      Guideline jobsTailGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (jobsTailGuideStart == null) {
        break missingId;
      }

      id = R.id.lack_money;
      CasinoLackMoneyView lackMoney = ViewBindings.findChildViewById(rootView, id);
      if (lackMoney == null) {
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
      // Found as a plain View because the field stores a binding, not the view; the view is only
      // needed as input to the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after the null check above, so ToolbarBinding.bind always receives a found
      // view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.total_bet_label;
      AttributedTextView totalBetLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalBetLabel == null) {
        break missingId;
      }

      id = R.id.total_bet_label_root;
      ConstraintLayout totalBetLabelRoot = ViewBindings.findChildViewById(rootView, id);
      if (totalBetLabelRoot == null) {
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

      id = R.id.win_amount;
      AttributedTextView winAmount = ViewBindings.findChildViewById(rootView, id);
      if (winAmount == null) {
        break missingId;
      }

      id = R.id.wins_recycleview;
      RecyclerView winsRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (winsRecycleview == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again here for the rootView
      // parameter; it is the same object already passed as constraintRoot.
      return new ActivityCasinoV2Binding((ConstraintLayout) rootView, backTapAreaSide, badge,
          betGrid, bottomBack, buttonsLayout, casinoAdTimer, casinoPro, chipRecycler, clothView,
          constraintRoot, guide, guidelineVBet, guidelineVBetRightV2, guidelineVBetV2, guidelineVLeft,
          guidelineVRight, jobBack, jobInfoButton, jobMultiplier, jobMultiplierRoot,
          jobsItemsLayout, jobsRoot, jobsStartTailGuideTop, jobsTailGuideStart, lackMoney,
          notchPatch, resetButton, sizeMeasure, spinButton, statusBarPager, statusBorder,
          binding_toolbar, totalBetLabel, totalBetLabelRoot, undoButton, wheelView, winAmount,
          winsRecycleview);
    }
    // Reached only through a break, with id still set to the failing lookup. getResourceName turns
    // the integer into a readable package:type/entry name. For example, if bet_grid is the first
    // ID not found, id stays R.id.bet_grid and the message ends in that name with type id and
    // entry bet_grid.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception instead of a binding; the message carries the resource name so
    // the first missing view can be found without decoding the integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
