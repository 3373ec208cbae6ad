/*
 * Binds the modifier job item layout: a button, several guidelines, images and
 * AdaptiveSizeTextView texts under a ConstraintLayout root. The root is also published as
 * itemRoot. As in the other bindings, inflate loads the layout and calls bind. bind finds each
 * child by id in a fixed order and throws on the first one missing. A successful bind therefore
 * fills every field with a non-null view.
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
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public final class ItemModJobBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextButton button;

  @NonNull
  public final Guideline guidelineHBottom;

  @NonNull
  public final Guideline guidelineHTop;

  @NonNull
  public final Guideline guidelineStatsProgressVRight;

  @NonNull
  public final Guideline guidelineV0;

  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final ImageView infoImage;

  /**
   * The same object as the private rootView. It comes from a cast in bind, not an id lookup, so it
   * cannot be reported missing.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final ImageView modifierImage;

  @NonNull
  public final AdaptiveSizeTextView price;

  @NonNull
  public final AdaptiveSizeTextView subtitleView;

  @NonNull
  public final ImageView tick;

  @NonNull
  public final AdaptiveSizeTextView title;

  /**
   * Private, so only bind constructs instances. Because bind checks each argument first, all
   * fields are non-null.
   */
  private ItemModJobBinding(@NonNull ConstraintLayout rootView, @NonNull TextButton button,
      @NonNull Guideline guidelineHBottom, @NonNull Guideline guidelineHTop,
      @NonNull Guideline guidelineStatsProgressVRight, @NonNull Guideline guidelineV0,
      @NonNull Guideline guidelineV1, @NonNull Guideline guidelineVRight,
      @NonNull ImageView infoImage, @NonNull ConstraintLayout itemRoot,
      @NonNull ImageView modifierImage, @NonNull AdaptiveSizeTextView price,
      @NonNull AdaptiveSizeTextView subtitleView, @NonNull ImageView tick,
      @NonNull AdaptiveSizeTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.guidelineHBottom = guidelineHBottom;
    this.guidelineHTop = guidelineHTop;
    this.guidelineStatsProgressVRight = guidelineStatsProgressVRight;
    this.guidelineV0 = guidelineV0;
    this.guidelineV1 = guidelineV1;
    this.guidelineVRight = guidelineVRight;
    this.infoImage = infoImage;
    this.itemRoot = itemRoot;
    this.modifierImage = modifierImage;
    this.price = price;
    this.subtitleView = subtitleView;
    this.tick = tick;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. When attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.item_mod_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModJobBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below can read the id that failed.
    int id;
    missingId: {
      // Thirteen id lookups run in field order. The first one to return null breaks out, and later
      // ids are never checked.
      id = R.id.button;
      TextButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom;
      Guideline guidelineHBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottom == null) {
        break missingId;
      }

      id = R.id.guideline_h_top;
      Guideline guidelineHTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHTop == null) {
        break missingId;
      }

      id = R.id.guideline_stats_progress_v_right;
      Guideline guidelineStatsProgressVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStatsProgressVRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_0;
      Guideline guidelineV0 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV0 == null) {
        break missingId;
      }

      id = R.id.guideline_v_1;
      Guideline guidelineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV1 == null) {
        break missingId;
      }

      id = R.id.guideline_v_right;
      Guideline guidelineVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVRight == null) {
        break missingId;
      }

      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      // findChildViewById does not match rootView itself, so the root is cast instead. This runs
      // after the first eight lookups, so a non-ConstraintLayout root throws ClassCastException
      // only once button through info_image have been found.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = R.id.modifier_image;
      ImageView modifierImage = ViewBindings.findChildViewById(rootView, id);
      if (modifierImage == null) {
        break missingId;
      }

      id = R.id.price;
      AdaptiveSizeTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      AdaptiveSizeTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tick;
      ImageView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      // R.id.title is also used by the calendar year layout. The search is limited to this root's
      // descendants, so the shared id does not mix the two layouts.
      id = R.id.title;
      AdaptiveSizeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The same rootView appears twice, as the private root and as itemRoot, cast once more here.
      return new ItemModJobBinding((ConstraintLayout) rootView, button, guidelineHBottom,
          guidelineHTop, guidelineStatsProgressVRight, guidelineV0, guidelineV1, guidelineVRight,
          infoImage, itemRoot, modifierImage, price, subtitleView, tick, title);
    }
    // For example, if price is absent but everything before it is found, id equals R.id.price and
    // the message ends in ":id/price".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
