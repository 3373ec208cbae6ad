/*
 * Holds typed references to the toolbar layout: a back button, its tap area and an optional title.
 * bind requires the first two and throws a NullPointerException naming the missing ID. The title
 * may be absent, and the field is then left null.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmerio.zero2hero.R;

/**
 * Binds the toolbar layout (hand-written in the shape of the generated view bindings).
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final View backTapArea;
  /**
   * Null when the layout has no title_text view, so callers must check before use.
   */
  @Nullable
  public final AppCompatTextView titleText;

  private ToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton,
      @NonNull View backTapArea,
      @Nullable AppCompatTextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backTapArea = backTapArea;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Last required lookup; after it, id can no longer name a missing view.
      id = R.id.back_tap_area;
      View backTapArea = ViewBindings.findChildViewById(rootView, id);
      if (backTapArea == null) {
        break missingId;
      }

      // Not checked against null, so a missing title still yields a binding.
      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);

      // Root cast to ConstraintLayout; a root of another type throws ClassCastException.
      return new ToolbarBinding((ConstraintLayout) rootView, backButton, backTapArea, titleText);
    }
    // Reached only when back_button or back_tap_area is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
