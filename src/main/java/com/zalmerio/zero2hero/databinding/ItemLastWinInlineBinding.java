/*
 * Binds the inline last-win row, a LinearLayout root holding a bet cell and a win amount text. The
 * root is also exposed as the public field root, so getRoot() and root return the same object.
 * bind looks up the two children by id, and a missing one ends in an exception rather than a
 * partial binding.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class ItemLastWinInlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OutlineTextView betCell;

  /**
   * The same object as rootView. It is taken by cast in bind rather than found by id, so it can
   * never be missing.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AttributedTextView winAmount;

  private ItemLastWinInlineBinding(@NonNull LinearLayout rootView, @NonNull OutlineTextView betCell,
      @NonNull LinearLayout root, @NonNull AttributedTextView winAmount) {
    this.rootView = rootView;
    this.betCell = betCell;
    this.root = root;
    this.winAmount = winAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLastWinInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastWinInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_last_win_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastWinInlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bet_cell;
      OutlineTextView betCell = ViewBindings.findChildViewById(rootView, id);
      if (betCell == null) {
        break missingId;
      }

      // findChildViewById only searches below rootView, which is why the root is cast rather than
      // looked up. A root that is not a LinearLayout throws ClassCastException here, after
      // bet_cell has already been found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.win_amount;
      AttributedTextView winAmount = ViewBindings.findChildViewById(rootView, id);
      if (winAmount == null) {
        break missingId;
      }

      // root and the first argument are the same view cast twice, so the root field and getRoot()
      // always agree.
      return new ItemLastWinInlineBinding((LinearLayout) rootView, betCell, root, winAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names bet_cell or win_amount, depending on which lookup failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
