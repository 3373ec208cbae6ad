/*
 * Binds the item_bet_small layout, whose root is a FrameLayout that is exposed both as cell and
 * through getRoot. The only other required view is an OutlineTextView with id text. inflate builds
 * the tree and delegates to bind, which either returns the binding or throws naming the missing
 * id.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class ItemBetSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cell;

  @NonNull
  public final OutlineTextView text;

  private ItemBetSmallBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cell,
      @NonNull OutlineTextView text) {
    this.rootView = rootView;
    this.cell = cell;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root, which bind needs; the parent only supplies layout
    // params, and attaching happens via addView.
    View root = inflater.inflate(R.layout.item_bet_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBetSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before the lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before text is searched for.
      FrameLayout cell = (FrameLayout) rootView;

      id = R.id.text;
      // The search covers only views beneath the root, so an id on the root itself is not found.
      OutlineTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemBetSmallBinding((FrameLayout) rootView, cell, text);
    }
    // Only the text lookup can break here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
