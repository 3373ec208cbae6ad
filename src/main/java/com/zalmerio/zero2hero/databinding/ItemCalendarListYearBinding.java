/*
 * Wraps the root of the item_calendar_list_year layout and exposes no child views, so bind only
 * checks and casts the root.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalmerio.zero2hero.R;

public final class ItemCalendarListYearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemCalendarListYearBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarListYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarListYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root itself, which bind expects.
    View root = inflater.inflate(R.layout.item_calendar_list_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarListYearBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored silently.
    // Here it fails at once with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no required children, bind fails only on a null root or on a root that is not a
    // ConstraintLayout (ClassCastException).
    return new ItemCalendarListYearBinding((ConstraintLayout) rootView);
  }
}
