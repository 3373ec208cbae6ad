/*
 * Binds the calendar year card layout, made of a ConstraintLayout root with two guidelines and one
 * image. inflate loads the layout and delegates to bind, which looks up the three children by id.
 * bind throws if any child is missing, so a returned instance never has a null field.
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

public final class ItemCalendarYearCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Guideline topGuide;

  private ItemCalendarYearCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuide, @NonNull ImageView image, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.image = image;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarYearCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarYearCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_calendar_year_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarYearCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order bottom_guide, image, top_guide. If both guides are absent, the
      // message reports bottom_guide.
      id = R.id.bottom_guide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all three lookups succeed. A root of
      // another type then fails with ClassCastException.
      return new ItemCalendarYearCardBinding((ConstraintLayout) rootView, bottomGuide, image,
          topGuide);
    }
    // id holds whichever of the three ids was being looked up when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
