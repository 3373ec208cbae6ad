/*
 * Binds the three named children of the layout_boosters_main layout. inflate creates the tree and
 * calls bind, which finds bottom_segments_root, content_root and recyclerView in that order and
 * returns a binding only when all three exist.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;

public final class LayoutBoostersMainBinding implements ViewBinding {
    public final LinearLayout bottomSegmentsRoot;
    /**
     * Looked up by ID under the root, whereas rootView is the root passed to bind.
     */
    public final ConstraintLayout contentRoot;
    private final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    private LayoutBoostersMainBinding(ConstraintLayout rootView, LinearLayout bottomSegmentsRoot,
            ConstraintLayout contentRoot, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.bottomSegmentsRoot = bottomSegmentsRoot;
        this.contentRoot = contentRoot;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutBoostersMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static LayoutBoostersMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach, so the returned view is always the layout root that bind
        // expects.
        View root = inflater.inflate(R.layout.layout_boosters_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing ID. The cast of the root to
     * ConstraintLayout happens only after all three lookups succeed, so a wrong root type surfaces
     * as ClassCastException only then.
     */
    public static LayoutBoostersMainBinding bind(View rootView) {
        int id = R.id.bottom_segments_root;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottom_segments_root);
        if (linearLayout != null) {
            id = R.id.content_root;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.content_root);
            if (constraintLayout != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                if (recyclerView != null) {
                    return new LayoutBoostersMainBinding((ConstraintLayout) rootView, linearLayout, constraintLayout, recyclerView);
                }
            }
        }
        // Example: with content_root absent, id was last set to R.id.content_root, so that
        // resource's full name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
