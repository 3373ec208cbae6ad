/*
 * Binds the fragment_goals_commingsoon layout, whose only required child is the OutlineTextView
 * with id text. inflate builds the view tree and passes its root to bind. bind finds text beneath
 * that root or throws naming the missing id, and casts the root to ConstraintLayout for getRoot.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

public final class FragmentGoalsCommingsoonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OutlineTextView text;

  private FragmentGoalsCommingsoonBinding(@NonNull ConstraintLayout rootView,
      @NonNull OutlineTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalsCommingsoonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalsCommingsoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout root, which bind expects; adding the root to
    // parent is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_goals_commingsoon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalsCommingsoonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup never matches rootView itself, so a root that carries the text id still counts
      // as missing.
      id = R.id.text;
      OutlineTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast runs only after text is found. A root that is not a ConstraintLayout therefore
      // throws ClassCastException here, not the missing-view error.
      return new FragmentGoalsCommingsoonBinding((ConstraintLayout) rootView, text);
    }
    // text is the only lookup, so this message always names the text id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
