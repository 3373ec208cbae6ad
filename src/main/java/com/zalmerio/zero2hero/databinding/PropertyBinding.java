/*
 * Makes the views of the property layout reachable as typed fields: four images and eight
 * guidelines. inflate builds the tree and calls bind, which searches the twelve IDs one by one.
 * bind constructs the binding only when all are found; otherwise it reports the first missing one
 * in a NullPointerException. The root appears only through getRoot, with no public field for it.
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

public final class PropertyBinding implements ViewBinding {
    public final Guideline accommodationBottomLine;
    public final ImageView accomodationImage;
    public final Guideline guideline44;
    public final Guideline guideline6;
    public final Guideline guideline7;
    public final Guideline maritalEndLine;
    public final ImageView maritalImage;
    public final ImageView planeImage;
    /**
     * The layout root, exposed only via getRoot; no public field duplicates it.
     */
    private final ConstraintLayout rootView;
    public final Guideline transportBottomLine;
    public final ImageView transportImage;
    public final Guideline transportStartLine;
    public final Guideline transportTopLine;

    /**
     * Only bind calls this, and only with non-null views, so no field is ever null; parameters
     * follow their own order, with rootView first, not the field declaration order.
     */
    private PropertyBinding(ConstraintLayout rootView, Guideline accommodationBottomLine, ImageView accomodationImage,
            Guideline guideline44, Guideline guideline6, Guideline guideline7, Guideline maritalEndLine,
            ImageView maritalImage, ImageView planeImage, Guideline transportBottomLine,
            ImageView transportImage, Guideline transportStartLine, Guideline transportTopLine) {
        this.rootView = rootView;
        this.accommodationBottomLine = accommodationBottomLine;
        this.accomodationImage = accomodationImage;
        this.guideline44 = guideline44;
        this.guideline6 = guideline6;
        this.guideline7 = guideline7;
        this.maritalEndLine = maritalEndLine;
        this.maritalImage = maritalImage;
        this.planeImage = planeImage;
        this.transportBottomLine = transportBottomLine;
        this.transportImage = transportImage;
        this.transportStartLine = transportStartLine;
        this.transportTopLine = transportTopLine;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates detached with no parent, so the caller must add getRoot to a hierarchy.
     */
    public static PropertyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static PropertyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets the inflater return the layout's own root, which bind requires, while
        // parent may still shape its layout params.
        View root = inflater.inflate(R.layout.property, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Locals are numbered by lookup order, not by field name: guideline3 holds R.id.guideline6 and
     * ends in the guideline6 field, while the local guideline6 holds transport_bottom_line.
     */
    public static PropertyBinding bind(View rootView) {
        // id always names the lookup in progress, which is what the final exception reports.
        int id = R.id.accommodation_bottom_line;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.accommodation_bottom_line);
        if (guideline != null) {
            id = R.id.accomodationImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.accomodationImage);
            if (imageView != null) {
                id = R.id.guideline44;
                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline44);
                if (guideline2 != null) {
                    id = R.id.guideline6;
                    Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline6);
                    if (guideline3 != null) {
                        id = R.id.guideline7;
                        Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline7);
                        if (guideline4 != null) {
                            id = R.id.maritalEndLine;
                            Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.maritalEndLine);
                            if (guideline5 != null) {
                                id = R.id.maritalImage;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.maritalImage);
                                if (imageView2 != null) {
                                    id = R.id.planeImage;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.planeImage);
                                    if (imageView3 != null) {
                                        id = R.id.transport_bottom_line;
                                        Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.transport_bottom_line);
                                        if (guideline6 != null) {
                                            id = R.id.transportImage;
                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.transportImage);
                                            if (imageView4 != null) {
                                                id = R.id.transport_start_line;
                                                Guideline guideline7 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.transport_start_line);
                                                if (guideline7 != null) {
                                                    id = R.id.transportTopLine;
                                                    Guideline guideline8 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.transportTopLine);
                                                    if (guideline8 != null) {
                                                        // The root is cast only here, after all twelve
                                                        // lookups pass, so a root that is not a
                                                        // ConstraintLayout throws ClassCastException only
                                                        // when every child was found.
                                                        return new PropertyBinding((ConstraintLayout) rootView, guideline, imageView, guideline2, guideline3, guideline4, guideline5, imageView2, imageView3, guideline6, imageView4, guideline7, guideline8);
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
        // Example: a tree missing transport_start_line stops after transportImage, with id still
        // R.id.transport_start_line, so the message names that resource and transportTopLine is
        // never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
