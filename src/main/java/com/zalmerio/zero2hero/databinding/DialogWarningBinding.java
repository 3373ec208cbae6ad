/*
 * Holds typed references to the warning text and the two buttons of dialog_warning under a
 * FrameLayout root. bind looks the three up in order and throws a NullPointerException naming the
 * first one missing. Both inflate overloads end in bind.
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
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

/**
 * Binds dialog_warning: the warning text and its two buttons.
 */
public final class DialogWarningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextButton leftButton;

  @NonNull
  public final TextButton rightButton;

  @NonNull
  public final AttributedTextView text;

  private DialogWarningBinding(@NonNull FrameLayout rootView, @NonNull TextButton leftButton, @NonNull TextButton rightButton, @NonNull AttributedTextView text) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root itself when attachToParent is true, which then
   * needs a non-null parent.
   */
  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it is the missing one.
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are missing: left_button first,
      // then right_button, then text.
      id = R.id.left_button;
      TextButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.text;
      AttributedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Root cast to FrameLayout; a root of another type throws ClassCastException.
      return new DialogWarningBinding((FrameLayout) rootView, leftButton, rightButton, text);
    }
    // Full resource name of the missing ID, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
