/*
 * Binds the tab_soon_selected layout: inflate builds it and passes the root to bind, which finds
 * separator, soon_image and text in that order and wraps them, with the root cast to LinearLayout,
 * in a binding whose fields are all non-null. A missing child stops bind with an exception naming
 * that child's id.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public final class TabSoonSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final ImageView soonImage;

  @NonNull
  public final AttributedTextView text;

  private TabSoonSelectedBinding(@NonNull LinearLayout rootView, @NonNull ImageView separator,
      @NonNull ImageView soonImage, @NonNull AttributedTextView text) {
    this.rootView = rootView;
    this.separator = separator;
    this.soonImage = soonImage;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabSoonSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabSoonSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attachment happens through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tab_soon_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabSoonSelectedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.soon_image;
      ImageView soonImage = ViewBindings.findChildViewById(rootView, id);
      if (soonImage == null) {
        break missingId;
      }

      id = R.id.text;
      AttributedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, whether or not all three
      // children were found.
      return new TabSoonSelectedBinding((LinearLayout) rootView, separator, soonImage, text);
    }
    // If separator is missing, id is still R.id.separator, so the message names that entry even
    // when soon_image is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
