/*
 * Gives typed access to the views of the item_mod_tiny layout. Both inflate overloads create the
 * view tree and pass its root to bind. bind looks up twelve child views by ID, one after another,
 * and builds the binding only if every lookup succeeds; otherwise it throws, naming the first ID
 * it did not find. All fields are final and point into the one tree given to bind, and itemRoot
 * and the value of getRoot are the same ConstraintLayout.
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
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public final class ItemModTinyBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which the ViewBinding interface requires.
     */
    private final ConstraintLayout rootView;
    public final TextButton button;
    public final ImageView christmasBackground;
    public final Guideline guidelineHBottom;
    public final Guideline guidelineHTop;
    public final Guideline guidelineStatsProgressVRight;
    public final Guideline guidelineV0;
    public final Guideline guidelineV1;
    public final Guideline guidelineVRight;
    public final ImageView infoImage;
    /**
     * Holds the same reference as rootView, since bind passes the cast root for both parameters.
     */
    public final ConstraintLayout itemRoot;
    public final ImageView modifierImage;
    public final AdaptiveSizeTextView price;
    public final AdaptiveSizeTextView title;

    /**
     * Private, so bind is the only caller, and bind calls it only after every lookup returned
     * non-null; every public field is therefore non-null.
     */
    private ItemModTinyBinding(ConstraintLayout rootView, TextButton button,
            ImageView christmasBackground, Guideline guidelineHBottom, Guideline guidelineHTop,
            Guideline guidelineStatsProgressVRight, Guideline guidelineV0, Guideline guidelineV1,
            Guideline guidelineVRight, ImageView infoImage,
            ConstraintLayout itemRoot, ImageView modifierImage,
            AdaptiveSizeTextView price, AdaptiveSizeTextView title) {
        this.rootView = rootView;
        this.button = button;
        this.christmasBackground = christmasBackground;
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
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes no parent, so nothing is attached and the layout params declared on the XML root have
     * no parent to be resolved against.
     */
    public static ItemModTinyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ItemModTinyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here so the call returns the layout's own root rather than
        // parent; parent still supplies layout params, and attaching is done separately below.
        View root = inflater.inflate(R.layout.item_mod_tiny, parent, false);
        // A true flag with a null parent fails with NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a ConstraintLayout holding views with these IDs and types; a
     * view found under one of these IDs but of another class fails its cast with
     * ClassCastException.
     */
    public static ItemModTinyBinding bind(View rootView) {
        // id is updated before each lookup so that, when the chain stops, it holds the ID whose
        // lookup returned null.
        int id = R.id.button;
        TextButton textButton = (TextButton) ViewBindings.findChildViewById(rootView, R.id.button);
        if (textButton != null) {
            id = R.id.christmas_background;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.christmas_background);
            if (imageView != null) {
                id = R.id.guideline_h_bottom;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_bottom);
                if (guideline != null) {
                    id = R.id.guideline_h_top;
                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_top);
                    if (guideline2 != null) {
                        id = R.id.guideline_stats_progress_v_right;
                        Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_stats_progress_v_right);
                        if (guideline3 != null) {
                            id = R.id.guideline_v_0;
                            Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_v_0);
                            if (guideline4 != null) {
                                id = R.id.guideline_v_1;
                                Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_v_1);
                                if (guideline5 != null) {
                                    id = R.id.guideline_v_right;
                                    Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_v_right);
                                    if (guideline6 != null) {
                                        id = R.id.info_image;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.info_image);
                                        if (imageView2 != null) {
                                            // The root is cast only after the first nine lookups
                                            // succeed, so a root that is not a ConstraintLayout
                                            // yields ClassCastException only when those views
                                            // exist; a missing earlier view still gives the
                                            // NullPointerException below.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                            id = R.id.modifier_image;
                                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.modifier_image);
                                            if (imageView3 != null) {
                                                id = R.id.price;
                                                AdaptiveSizeTextView adaptiveSizeTextView = (AdaptiveSizeTextView) ViewBindings.findChildViewById(rootView, R.id.price);
                                                if (adaptiveSizeTextView != null) {
                                                    id = R.id.title;
                                                    AdaptiveSizeTextView adaptiveSizeTextView2 = (AdaptiveSizeTextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                                    if (adaptiveSizeTextView2 != null) {
                                                        return new ItemModTinyBinding(constraintLayout, textButton, imageView, guideline, guideline2, guideline3, guideline4, guideline5, guideline6, imageView2, constraintLayout, imageView3, adaptiveSizeTextView, adaptiveSizeTextView2);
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
            }
        }
        // Example: a tree lacking both info_image and price stops at info_image, so id is
        // R.id.info_image and the message names that entry in getResourceName's package:type/entry
        // form; later IDs are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
