/*
 * Binds the item_calendar_list_month layout: a ConstraintLayout root holding an ImageView with id
 * line and an OutlineTextView with id monthTitle. inflate builds the tree and hands its root to
 * bind. bind either returns a binding with both views set or throws naming the first missing id.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class ItemCalendarListMonthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView line;

  @NonNull
  public final OutlineTextView monthTitle;

  private ItemCalendarListMonthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView line, @NonNull OutlineTextView monthTitle) {
    this.rootView = rootView;
    this.line = line;
    this.monthTitle = monthTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarListMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarListMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root for bind; attaching happens only through the addView
    // below.
    View root = inflater.inflate(R.layout.item_calendar_list_month, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarListMonthBinding bind(@NonNull View rootView) {
    // id is set before each search, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.line;
      // findChildViewById never matches rootView itself and returns null for a non-ViewGroup root,
      // so such a root breaks here.
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // This id is camel-cased, unlike the others, and must match the layout exactly. A view of
      // another class with this id throws ClassCastException here.
      id = R.id.monthTitle;
      OutlineTextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      // The root cast runs only once both lookups have passed.
      return new ItemCalendarListMonthBinding((ConstraintLayout) rootView, line, monthTitle);
    }
    // Lookups run in order, so if both views are missing the message names line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
