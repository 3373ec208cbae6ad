/*
 * Gives typed access to the views of the button_text layout: four guidelines and an
 * OutlineTextView label inside a ConstraintLayout root. inflate builds the layout and passes its
 * root to bind, which finds each child by id and either returns the binding or throws naming the
 * first missing id.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class ButtonTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final OutlineTextView label;

  /**
   * Private, so a binding only comes from bind after all five children were found; unlike the
   * other bindings here, the root is exposed only through getRoot and has no public field.
   */
  private ButtonTextBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull Guideline guidelineTop, @NonNull OutlineTextView label) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation, and attaching happens afterwards
    // through addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.button_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in field order, so with both guidelineLeft and label absent, only
      // guidelineLeft is reported, since the break happens at the first null.
      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.label;
      OutlineTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after every lookup succeeded, so a root of
      // another type yields ClassCastException rather than the missing-view error.
      return new ButtonTextBinding((ConstraintLayout) rootView, guidelineBottom, guidelineLeft,
          guidelineRight, guidelineTop, label);
    }
    // The message carries the resource name, such as package:id/label, rather than the raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
