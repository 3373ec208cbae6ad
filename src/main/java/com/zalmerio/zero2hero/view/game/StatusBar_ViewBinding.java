/*
 * Binds StatusBar's annotated fields: the constructor looks up each view id under source, casts it
 * to the field's type and assigns it, and attaches click handlers for the four clickable views.
 * Those four views are also kept in their own fields so unbind can clear their listeners. unbind
 * nulls every bound field and may be called only once.
 */
package com.zalmerio.zero2hero.view.game;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.BoostersMainView;
import com.zalmerio.zero2hero.view.base.ToolbarCalendarView;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.text.ScaledTextView;
import com.zalmerio.zero2hero.view.status.StatProgressBar;

/**
 * ButterKnife.bind(this, this) in StatusBar uses the two-argument constructor, passing the view as
 * both target and source.
 */
public class StatusBar_ViewBinding implements Unbinder {
  private StatusBar target;

  /**
   * The four views below are kept only so unbind can remove their click listeners.
   */
  private View storeViewSource;

  private View goalsButtonSource;

  private View menuButtonSource;

  private View calendarViewSource;

  public StatusBar_ViewBinding(StatusBar target) {
    this(target, target);
  }

  public StatusBar_ViewBinding(final StatusBar target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or has the wrong type, so the layout
    // must contain every bound id.
    target.leftGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_left, "field 'leftGuideline'", Guideline.class);
    target.rightGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_right, "field 'rightGuideline'", Guideline.class);
    target.guidelineMoney = Utils.findRequiredViewAsType(source, R.id.root_left_guider, "field 'guidelineMoney'", Guideline.class);
    target.guidelineMenu = Utils.findRequiredViewAsType(source, R.id.root_right_guider, "field 'guidelineMenu'", Guideline.class);
    target.healthProgress = Utils.findRequiredViewAsType(source, R.id.health_progress, "field 'healthProgress'", StatProgressBar.class);
    target.happinessProgress = Utils.findRequiredViewAsType(source, R.id.happiness_progress, "field 'happinessProgress'", StatProgressBar.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'moneyText'", ScaledTextView.class);
    view = Utils.findRequiredView(source, R.id.store_view, "field 'storeView' and method 'onMoneyClicked'");
    target.storeView = view;
    storeViewSource = view;
    // DebouncingOnClickListener drops further clicks until the pending one has run, so a double
    // tap opens the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoneyClicked();
      }
    });
    target.adsButton = Utils.findRequiredViewAsType(source, R.id.toolbarAdsButton, "field 'adsButton'", LeftIconButton.class);
    // The goals button and the calendar view both call onCalendarClicked.
    view = Utils.findRequiredView(source, R.id.goals_button, "field 'goalsButton' and method 'onCalendarClicked'");
    target.goalsButton = Utils.castView(view, R.id.goals_button, "field 'goalsButton'", LeftIconButton.class);
    goalsButtonSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClicked();
      }
    });
    target.offersMainView = Utils.findRequiredViewAsType(source, R.id.offer_main_view, "field 'offersMainView'", BoostersMainView.class);
    // The menu_text id is bound to menuButton and routed to onMenuClicked.
    view = Utils.findRequiredView(source, R.id.menu_text, "field 'menuButton' and method 'onMenuClicked'");
    target.menuButton = Utils.castView(view, R.id.menu_text, "field 'menuButton'", BaseImageButton.class);
    menuButtonSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_view, "field 'calendarView' and method 'onCalendarClicked'");
    target.calendarView = Utils.castView(view, R.id.calendar_view, "field 'calendarView'", ToolbarCalendarView.class);
    calendarViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StatusBar target = this.target;
    // A second unbind throws IllegalStateException because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftGuideline = null;
    target.rightGuideline = null;
    target.guidelineMoney = null;
    target.guidelineMenu = null;
    target.healthProgress = null;
    target.happinessProgress = null;
    target.moneyText = null;
    target.storeView = null;
    target.adsButton = null;
    target.goalsButton = null;
    target.offersMainView = null;
    target.menuButton = null;
    target.calendarView = null;

    // Removing the listeners drops their references to the StatusBar held by the anonymous click
    // handlers.
    storeViewSource.setOnClickListener(null);
    storeViewSource = null;
    goalsButtonSource.setOnClickListener(null);
    goalsButtonSource = null;
    menuButtonSource.setOnClickListener(null);
    menuButtonSource = null;
    calendarViewSource.setOnClickListener(null);
    calendarViewSource = null;
  }
}
