/*
 * Binds CasinoActivity's layout views into its fields and wires their click handlers, then undoes
 * all of it in unbind. The constructor looks up required views through ButterKnife's Utils, which
 * throw with the quoted description if a view is absent. The donate, ads and back buttons are
 * optional and get listeners only when the layout has them. Each View given a listener is kept in
 * a field here so unbind can detach it. unbind may run only once after construction, and it hands
 * off to LifeActivity_ViewBinding last, the reverse of the constructor calling super first.
 */
package com.zalmerio.zero2hero.view.casino;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.BadgeButton;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity_ViewBinding;
import com.zalmerio.zero2hero.view.base.button.TextButton;

public class CasinoActivity_ViewBinding extends LifeActivity_ViewBinding {
  /**
   * Held until unbind runs; once it is null the binding counts as cleared, which is what makes a
   * second unbind throw.
   */
  private CasinoActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the other View fields
   * below serve the same purpose.
   */
  private View spinButtonView;

  private View resetButtonView;

  private View undoButtonView;

  private View casinoProView;

  private View lackMoneyDonateButtonView;

  private View lackMoneyAdsButtonView;

  private View backButtonView;

  public CasinoActivity_ViewBinding(CasinoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CasinoActivity_ViewBinding(final CasinoActivity target, View source) {
    // The base class binds its own views first, so the parent's fields exist before the
    // casino-specific ones are filled.
    super(target, source);

    this.target = target;

    target.guide = Utils.findRequiredView(source, R.id.guide, "field 'guide'");
    target.leftGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_left, "field 'leftGuideline'", Guideline.class);
    target.rightGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_right, "field 'rightGuideline'", Guideline.class);
    target.betTableView = Utils.findRequiredViewAsType(source, R.id.bet_grid, "field 'betTableView'", BetTableView.class);
    target.clothView = Utils.findRequiredViewAsType(source, R.id.cloth_view, "field 'clothView'", ClothView.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheel_view, "field 'wheelView'", WheelView.class);
    target.totalBetLabel = Utils.findRequiredViewAsType(source, R.id.total_bet_label, "field 'totalBetLabel'", TextView.class);
    target.lastBetLabel = Utils.findRequiredViewAsType(source, R.id.last_bet_label, "field 'lastBetLabel'", TextView.class);
    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.history_recycler, "field 'historyRecycler'", RecyclerView.class);
    target.chipRecycler = Utils.findRequiredViewAsType(source, R.id.chip_recycler, "field 'chipRecycler'", RecyclerView.class);
    View view;
    // The description names both the field and the click method; it is the text of the exception
    // if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.spin_button, "field 'spinButton' and method 'onSpinClicked'");
    target.spinButton = Utils.castView(view, R.id.spin_button, "field 'spinButton'", TextButton.class);
    spinButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still pending,
    // so rapid taps on Spin produce a single onSpinClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpinClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_button, "field 'resetButton' and method 'onResetClicked'");
    target.resetButton = Utils.castView(view, R.id.reset_button, "field 'resetButton'", TextButton.class);
    resetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.undo_button, "field 'undoButton' and method 'onUndoClicked'");
    target.undoButton = Utils.castView(view, R.id.undo_button, "field 'undoButton'", TextButton.class);
    undoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUndoClicked();
      }
    });
    target.lackMoneyView = Utils.findRequiredViewAsType(source, R.id.lack_money, "field 'lackMoneyView'", CasinoLackMoneyView.class);
    // Same pattern as the text buttons: the view is required, is cast to ImageView for the field,
    // and its clicks go to onProClicked.
    view = Utils.findRequiredView(source, R.id.casinoPro, "field 'casinoPro' and method 'onProClicked'");
    target.casinoPro = Utils.castView(view, R.id.casinoPro, "field 'casinoPro'", ImageView.class);
    casinoProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProClicked();
      }
    });
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", BadgeButton.class);
    // Plain findViewById instead of a required lookup, so a layout without this button is
    // accepted; the field stays null and no handler is attached.
    view = source.findViewById(R.id.lack_money_donate_button);
    if (view != null) {
      lackMoneyDonateButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLackMoneyDonateClicked();
        }
      });
    }
    view = source.findViewById(R.id.lack_money_ads_button);
    if (view != null) {
      lackMoneyAdsButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLackMoneyAdsClicked();
        }
      });
    }
    view = source.findViewById(R.id.back_button);
    if (view != null) {
      backButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackButtonClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    CasinoActivity target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails at once instead of
    // touching views that were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guide = null;
    target.leftGuideline = null;
    target.rightGuideline = null;
    target.betTableView = null;
    target.clothView = null;
    target.wheelView = null;
    target.totalBetLabel = null;
    target.lastBetLabel = null;
    target.historyRecycler = null;
    target.chipRecycler = null;
    target.spinButton = null;
    target.resetButton = null;
    target.undoButton = null;
    target.lackMoneyView = null;
    target.casinoPro = null;
    target.badge = null;

    // These four were set by required lookups in the constructor, so they are non-null here; the
    // check above rules out a second pass.
    spinButtonView.setOnClickListener(null);
    spinButtonView = null;
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    undoButtonView.setOnClickListener(null);
    undoButtonView = null;
    casinoProView.setOnClickListener(null);
    casinoProView = null;
    // The optional buttons may never have been found, so each one is null-checked before its
    // listener is cleared.
    if (lackMoneyDonateButtonView != null) {
      lackMoneyDonateButtonView.setOnClickListener(null);
      lackMoneyDonateButtonView = null;
    }
    if (lackMoneyAdsButtonView != null) {
      lackMoneyAdsButtonView.setOnClickListener(null);
      lackMoneyAdsButtonView = null;
    }
    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }

    // The parent's cleanup runs after this class's fields are released, the reverse of
    // construction order.
    super.unbind();
  }
}
