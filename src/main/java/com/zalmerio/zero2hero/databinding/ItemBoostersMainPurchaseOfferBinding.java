/*
 * Binds the item_boosters_main_purchase_offer layout, exposing the same eight views under the same
 * ids as ItemBoostersMainBinding: an image, a nested content ConstraintLayout, four guidelines and
 * two OutlineTextViews. inflate builds this layout and hands the root to bind. bind checks only
 * the tree it is given, so any root holding all eight ids under a ConstraintLayout binds
 * successfully. A missing id makes bind throw with that id's resource name instead of returning a
 * partly filled binding.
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
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class ItemBoostersMainPurchaseOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final Guideline innerBottomGuide;

  @NonNull
  public final Guideline innerEndGuide;

  @NonNull
  public final Guideline innerStartGuide;

  @NonNull
  public final Guideline innerTopGuide;

  @NonNull
  public final OutlineTextView textName;

  @NonNull
  public final OutlineTextView textTime;

  private ItemBoostersMainPurchaseOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImage, @NonNull ConstraintLayout contentRoot,
      @NonNull Guideline innerBottomGuide, @NonNull Guideline innerEndGuide,
      @NonNull Guideline innerStartGuide, @NonNull Guideline innerTopGuide,
      @NonNull OutlineTextView textName, @NonNull OutlineTextView textTime) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.contentRoot = contentRoot;
    this.innerBottomGuide = innerBottomGuide;
    this.innerEndGuide = innerEndGuide;
    this.innerStartGuide = innerStartGuide;
    this.innerTopGuide = innerTopGuide;
    this.textName = textName;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoostersMainPurchaseOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoostersMainPurchaseOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root for bind; attaching is done only through the addView
    // call below.
    View root = inflater.inflate(R.layout.item_boosters_main_purchase_offer, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoostersMainPurchaseOfferBinding bind(@NonNull View rootView) {
    // Each step sets id before searching, so the exception after a break names exactly the view
    // that failed.
    int id;
    missingId: {
      id = R.id.back_image;
      // findChildViewById returns null for a root that is not a ViewGroup, so such a root fails at
      // this first lookup.
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.content_root;
      // Searched only beneath the root, so this nested ConstraintLayout is never the root view
      // itself.
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      // The four guidelines are checked like any visible view; if one is absent, bind throws even
      // though guidelines draw nothing.
      id = R.id.inner_bottom_guide;
      Guideline innerBottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (innerBottomGuide == null) {
        break missingId;
      }

      id = R.id.inner_end_guide;
      Guideline innerEndGuide = ViewBindings.findChildViewById(rootView, id);
      if (innerEndGuide == null) {
        break missingId;
      }

      id = R.id.inner_start_guide;
      Guideline innerStartGuide = ViewBindings.findChildViewById(rootView, id);
      if (innerStartGuide == null) {
        break missingId;
      }

      id = R.id.inner_top_guide;
      Guideline innerTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (innerTopGuide == null) {
        break missingId;
      }

      id = R.id.text_name;
      OutlineTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_time;
      // The generic result is cast on assignment, so a text_time view of the wrong class throws
      // ClassCastException rather than reaching the break.
      OutlineTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups, so a wrong root type surfaces as
      // ClassCastException rather than the missing-view error.
      return new ItemBoostersMainPurchaseOfferBinding((ConstraintLayout) rootView, backImage,
          contentRoot, innerBottomGuide, innerEndGuide, innerStartGuide, innerTopGuide, textName,
          textTime);
    }
    // With several ids missing, only the first in lookup order is reported. For example, if both
    // inner_top_guide and text_time are absent, the message names inner_top_guide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
