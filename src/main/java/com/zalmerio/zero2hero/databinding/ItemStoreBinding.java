/*
 * Binds the item_store layout's views to typed fields. inflate builds the tree and delegates to
 * bind, which searches ten child IDs in a fixed order. bind stops at the first ID not found and
 * reports it in a NullPointerException, and otherwise constructs the binding. The public root
 * field and getRoot return the same ConstraintLayout, the root handed to bind.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.base.text.StrikeThroughTextView;

public final class ItemStoreBinding implements ViewBinding {
    /**
     * Private root behind getRoot; the public root field below holds the same object.
     */
    private final ConstraintLayout rootView;
    public final AdaptiveSizeTextView description;
    public final Guideline guidelineHBottom;
    public final Guideline guidelineHTextBottom;
    public final Guideline guidelineHTextTop;
    public final Guideline guidelineHTop;
    public final ImageView infoButton;
    public final StrikeThroughTextView oldPriceText;
    public final AdaptiveSizeTextView priceText;
    public final ImageView productImage;
    public final ConstraintLayout root;
    public final AttributedTextView titleText;

    /**
     * Only bind reaches this constructor, and only with non-null arguments, so callers need no
     * null checks on the fields.
     */
    private ItemStoreBinding(ConstraintLayout rootView, AdaptiveSizeTextView description,
            Guideline guidelineHBottom, Guideline guidelineHTextBottom, Guideline guidelineHTextTop, Guideline guidelineHTop,
            ImageView infoButton, StrikeThroughTextView oldPriceText,
            AdaptiveSizeTextView priceText, ImageView productImage,
            ConstraintLayout root, AttributedTextView titleText) {
        this.rootView = rootView;
        this.description = description;
        this.guidelineHBottom = guidelineHBottom;
        this.guidelineHTextBottom = guidelineHTextBottom;
        this.guidelineHTextTop = guidelineHTextTop;
        this.guidelineHTop = guidelineHTop;
        this.infoButton = infoButton;
        this.oldPriceText = oldPriceText;
        this.priceText = priceText;
        this.productImage = productImage;
        this.root = root;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent and without attaching; the caller adds getRoot to a hierarchy
     * itself.
     */
    public static ItemStoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ItemStoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as the layout root, which bind
        // needs; with true, LayoutInflater would return parent instead.
        View root = inflater.inflate(R.layout.item_store, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each nested check both guards the next lookup and fixes which ID is blamed on failure, so
     * reordering the checks changes which missing view the error names but not the binding built
     * on success.
     */
    public static ItemStoreBinding bind(View rootView) {
        // Starts at the first ID searched; every later step overwrites it before its own lookup.
        int id = R.id.description;
        AdaptiveSizeTextView adaptiveSizeTextView = (AdaptiveSizeTextView) ViewBindings.findChildViewById(rootView, R.id.description);
        if (adaptiveSizeTextView != null) {
            id = R.id.guideline_h_bottom;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_bottom);
            if (guideline != null) {
                id = R.id.guideline_h_text_bottom;
                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_text_bottom);
                if (guideline2 != null) {
                    id = R.id.guideline_h_text_top;
                    Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_text_top);
                    if (guideline3 != null) {
                        id = R.id.guideline_h_top;
                        Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_top);
                        if (guideline4 != null) {
                            id = R.id.info_button;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.info_button);
                            if (imageView != null) {
                                id = R.id.old_price_text;
                                StrikeThroughTextView strikeThroughTextView = (StrikeThroughTextView) ViewBindings.findChildViewById(rootView, R.id.old_price_text);
                                if (strikeThroughTextView != null) {
                                    id = R.id.price_text;
                                    AdaptiveSizeTextView adaptiveSizeTextView2 = (AdaptiveSizeTextView) ViewBindings.findChildViewById(rootView, R.id.price_text);
                                    if (adaptiveSizeTextView2 != null) {
                                        id = R.id.product_image;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.product_image);
                                        if (imageView2 != null) {
                                            // The cast sits after nine successful lookups; a root
                                            // of another type then throws ClassCastException,
                                            // which escapes bind instead of the missing-view
                                            // error.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                            id = R.id.title_text;
                                            AttributedTextView attributedTextView = (AttributedTextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
                                            if (attributedTextView != null) {
                                                // constraintLayout is passed twice, filling both
                                                // rootView and root.
                                                return new ItemStoreBinding(constraintLayout, adaptiveSizeTextView, guideline, guideline2, guideline3, guideline4, imageView, strikeThroughTextView, adaptiveSizeTextView2, imageView2, constraintLayout, attributedTextView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if old_price_text is absent, the chain exits after info_button succeeds, with
        // id set to R.id.old_price_text, and getResourceName turns it into the full
        // package:type/entry text of the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
