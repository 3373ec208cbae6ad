/*
 * Wraps the calendar month card layout, exposing each child view it needs as a typed, final field
 * so callers can skip repeated id lookups. Callers either inflate the layout resource through one
 * of the two inflate methods, or pass an already inflated root to bind. Both paths end in bind,
 * which finds every required child under the root and hands them to the private constructor. If
 * any one child is absent, bind throws instead of returning a partly filled binding, so every
 * field of an instance is non-null. The instance holds only references and no other state.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class ItemCalendarMonthCardBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of the card, kept private and exposed only through getRoot. It is
   * not the same view as contentRoot, which is found by id somewhere below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bubbleBack;

  @NonNull
  public final ImageView cardBack;

  @NonNull
  public final Guideline contentBottom;

  @NonNull
  public final Guideline contentEnd;

  /**
   * A nested ConstraintLayout located by id under the root. Unlike the root, it is not taken from
   * the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final Guideline contentStart;

  @NonNull
  public final Guideline contentTop;

  @NonNull
  public final LinearLayout happinessLine;

  @NonNull
  public final OutlineTextView happinessText;

  @NonNull
  public final LinearLayout healthLine;

  @NonNull
  public final OutlineTextView healthText;

  /**
   * A plain TextView, while the other text fields of this card are OutlineTextView. Code that
   * styles these texts together has to allow for the different type.
   */
  @NonNull
  public final TextView majorEventsCount;

  @NonNull
  public final LinearLayout moneyLine;

  @NonNull
  public final OutlineTextView moneyText;

  @NonNull
  public final Guideline monthBottom;

  @NonNull
  public final OutlineTextView monthTextview;

  @NonNull
  public final LinearLayout statsRoot;

  @NonNull
  public final Guideline statsTop;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after all
   * eighteen lookups succeed.
   */
  private ItemCalendarMonthCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bubbleBack,
      @NonNull ImageView cardBack, @NonNull Guideline contentBottom, @NonNull Guideline contentEnd,
      @NonNull ConstraintLayout contentRoot, @NonNull Guideline contentStart,
      @NonNull Guideline contentTop, @NonNull LinearLayout happinessLine,
      @NonNull OutlineTextView happinessText, @NonNull LinearLayout healthLine,
      @NonNull OutlineTextView healthText, @NonNull TextView majorEventsCount,
      @NonNull LinearLayout moneyLine, @NonNull OutlineTextView moneyText,
      @NonNull Guideline monthBottom, @NonNull OutlineTextView monthTextview,
      @NonNull LinearLayout statsRoot, @NonNull Guideline statsTop) {
    this.rootView = rootView;
    this.bubbleBack = bubbleBack;
    this.cardBack = cardBack;
    this.contentBottom = contentBottom;
    this.contentEnd = contentEnd;
    this.contentRoot = contentRoot;
    this.contentStart = contentStart;
    this.contentTop = contentTop;
    this.happinessLine = happinessLine;
    this.happinessText = happinessText;
    this.healthLine = healthLine;
    this.healthText = healthText;
    this.majorEventsCount = majorEventsCount;
    this.moneyLine = moneyLine;
    this.moneyText = moneyText;
    this.monthBottom = monthBottom;
    this.monthTextview = monthTextview;
    this.statsRoot = statsRoot;
    this.statsTop = statsTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarMonthCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes have no effect until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarMonthCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams suited to the parent while
    // leaving the attaching to the lines below. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_calendar_month_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarMonthCardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the id of the failed lookup after a
    // break.
    int id;
    // Any missing child breaks out of this block to the throw below. Success leaves only through
    // the return inside the block.
    missingId: {
      // id is set before each lookup, and the lookups run in field order, so the exception always
      // names the first missing view. For example, if bubble_back is present but card_back is not,
      // id still equals R.id.card_back when the break happens.
      id = R.id.bubble_back;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches or rootView is not a ViewGroup.
      ImageView bubbleBack = ViewBindings.findChildViewById(rootView, id);
      if (bubbleBack == null) {
        break missingId;
      }

      id = R.id.card_back;
      ImageView cardBack = ViewBindings.findChildViewById(rootView, id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.content_bottom;
      Guideline contentBottom = ViewBindings.findChildViewById(rootView, id);
      if (contentBottom == null) {
        break missingId;
      }

      id = R.id.content_end;
      Guideline contentEnd = ViewBindings.findChildViewById(rootView, id);
      if (contentEnd == null) {
        break missingId;
      }

      id = R.id.content_root;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.content_start;
      Guideline contentStart = ViewBindings.findChildViewById(rootView, id);
      if (contentStart == null) {
        break missingId;
      }

      id = R.id.content_top;
      Guideline contentTop = ViewBindings.findChildViewById(rootView, id);
      if (contentTop == null) {
        break missingId;
      }

      id = R.id.happiness_line;
      LinearLayout happinessLine = ViewBindings.findChildViewById(rootView, id);
      if (happinessLine == null) {
        break missingId;
      }

      id = R.id.happiness_text;
      OutlineTextView happinessText = ViewBindings.findChildViewById(rootView, id);
      if (happinessText == null) {
        break missingId;
      }

      id = R.id.health_line;
      LinearLayout healthLine = ViewBindings.findChildViewById(rootView, id);
      if (healthLine == null) {
        break missingId;
      }

      id = R.id.health_text;
      OutlineTextView healthText = ViewBindings.findChildViewById(rootView, id);
      if (healthText == null) {
        break missingId;
      }

      id = R.id.major_events_count;
      TextView majorEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (majorEventsCount == null) {
        break missingId;
      }

      id = R.id.money_line;
      LinearLayout moneyLine = ViewBindings.findChildViewById(rootView, id);
      if (moneyLine == null) {
        break missingId;
      }

      id = R.id.money_text;
      OutlineTextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.month_bottom;
      Guideline monthBottom = ViewBindings.findChildViewById(rootView, id);
      if (monthBottom == null) {
        break missingId;
      }

      id = R.id.month_textview;
      OutlineTextView monthTextview = ViewBindings.findChildViewById(rootView, id);
      if (monthTextview == null) {
        break missingId;
      }

      id = R.id.stats_root;
      LinearLayout statsRoot = ViewBindings.findChildViewById(rootView, id);
      if (statsRoot == null) {
        break missingId;
      }

      id = R.id.stats_top;
      Guideline statsTop = ViewBindings.findChildViewById(rootView, id);
      if (statsTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. That is only
      // reached once all eighteen children have been found.
      return new ItemCalendarMonthCardBinding((ConstraintLayout) rootView, bubbleBack, cardBack,
          contentBottom, contentEnd, contentRoot, contentStart, contentTop, happinessLine,
          happinessText, healthLine, healthText, majorEventsCount, moneyLine, moneyText, monthBottom,
          monthTextview, statsRoot, statsTop);
    }
    // getResourceName gives the package:type/entry form, so a missing card_back yields a message
    // ending in ":id/card_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
