/*
 * Resolves the eleven child views of the progress_bar_stat layout into typed fields: a button, an
 * icon, a progress bar, a text view and seven guidelines. inflate produces the tree, and bind
 * walks the IDs in a fixed order. bind builds the binding only when every ID is found and
 * otherwise throws a NullPointerException that names the first absent one. statProgress and
 * getRoot give back the same ConstraintLayout.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class ProgressBarStatBinding implements ViewBinding {
    public final BaseImageButton button;
    public final Guideline guidelineHIconBottom;
    public final Guideline guidelineHIconTop;
    public final Guideline guidelineHProgressBottom;
    public final Guideline guidelineHProgressTop;
    public final Guideline guidelineHTextBottom;
    public final Guideline guidelineHTextTop;
    public final Guideline guidelineVProgressRight;
    public final ImageView icon;
    public final ProgressBar progress;
    /**
     * Returned by getRoot; identical to statProgress, as bind supplies the cast root for both.
     */
    private final ConstraintLayout rootView;
    public final ConstraintLayout statProgress;
    public final OutlineTextView text;

    /**
     * Reached only from bind after all lookups succeed, so each field is non-null once a binding
     * exists.
     */
    private ProgressBarStatBinding(ConstraintLayout rootView, BaseImageButton button,
            Guideline guidelineHIconBottom, Guideline guidelineHIconTop, Guideline guidelineHProgressBottom, Guideline guidelineHProgressTop,
            Guideline guidelineHTextBottom, Guideline guidelineHTextTop, Guideline guidelineVProgressRight, ImageView icon,
            ProgressBar progress, ConstraintLayout statProgress, OutlineTextView text) {
        this.rootView = rootView;
        this.button = button;
        this.guidelineHIconBottom = guidelineHIconBottom;
        this.guidelineHIconTop = guidelineHIconTop;
        this.guidelineHProgressBottom = guidelineHProgressBottom;
        this.guidelineHProgressTop = guidelineHProgressTop;
        this.guidelineHTextBottom = guidelineHTextBottom;
        this.guidelineHTextTop = guidelineHTextTop;
        this.guidelineVProgressRight = guidelineVProgressRight;
        this.icon = icon;
        this.progress = progress;
        this.statProgress = statProgress;
        this.text = text;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Convenience overload with no parent; the result stays detached until the caller adds getRoot
     * somewhere.
     */
    public static ProgressBarStatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ProgressBarStatBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root instead of parent, leaving
        // bind a tree whose root is this layout.
        View root = inflater.inflate(R.layout.progress_bar_stat, parent, false);
        // Attaching needs a non-null parent; a null one with a true flag throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A child found under one of these IDs but of a different class fails its cast with
     * ClassCastException before the null check runs.
     */
    public static ProgressBarStatBinding bind(View rootView) {
        // Tracks the ID being searched, so the final throw can report exactly the lookup that
        // failed.
        int id = R.id.button;
        BaseImageButton baseImageButton = (BaseImageButton) ViewBindings.findChildViewById(rootView, R.id.button);
        if (baseImageButton != null) {
            id = R.id.guideline_h_icon_bottom;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_icon_bottom);
            if (guideline != null) {
                id = R.id.guideline_h_icon_top;
                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_icon_top);
                if (guideline2 != null) {
                    id = R.id.guideline_h_progress_bottom;
                    Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_progress_bottom);
                    if (guideline3 != null) {
                        id = R.id.guideline_h_progress_top;
                        Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_progress_top);
                        if (guideline4 != null) {
                            id = R.id.guideline_h_text_bottom;
                            Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_text_bottom);
                            if (guideline5 != null) {
                                id = R.id.guideline_h_text_top;
                                Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h_text_top);
                                if (guideline6 != null) {
                                    id = R.id.guideline_v_progress_right;
                                    Guideline guideline7 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_v_progress_right);
                                    if (guideline7 != null) {
                                        id = R.id.icon;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
                                        if (imageView != null) {
                                            id = R.id.progress;
                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
                                            if (progressBar != null) {
                                                // The cast is made after ten lookups succeed; a root
                                                // that is not a ConstraintLayout then throws
                                                // ClassCastException rather than the missing-view
                                                // error, while a missing earlier view is still
                                                // reported first.
                                                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                                id = R.id.text;
                                                OutlineTextView outlineTextView = (OutlineTextView) ViewBindings.findChildViewById(rootView, R.id.text);
                                                if (outlineTextView != null) {
                                                    // The same constraintLayout fills rootView and
                                                    // statProgress.
                                                    return new ProgressBarStatBinding(constraintLayout, baseImageButton, guideline, guideline2, guideline3, guideline4, guideline5, guideline6, guideline7, imageView, progressBar, constraintLayout, outlineTextView);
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
        // Example: a tree with all guidelines but no icon leaves id at R.id.icon, so the message
        // names icon even if progress and text are missing too, since their lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
