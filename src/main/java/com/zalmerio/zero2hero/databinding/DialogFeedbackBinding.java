/*
 * Holds typed references to the three views of dialog_feedback under its LinearLayout root. bind
 * resolves them by ID and throws a NullPointerException naming the first one missing.
 * DialogFeedbackWrapperBinding also calls bind, on the included copy of this layout.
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
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

/**
 * Binds dialog_feedback: the income text, the reward text and the store button.
 */
public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AttributedTextView bottomText;

  @NonNull
  public final TextButton rightButton;

  @NonNull
  public final AttributedTextView topText;

  private DialogFeedbackBinding(@NonNull LinearLayout rootView, @NonNull AttributedTextView bottomText, @NonNull TextButton rightButton, @NonNull AttributedTextView topText) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.rightButton = rightButton;
    this.topText = topText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added after inflating rather than by the inflater, so a true attachToParent needs
   * a non-null parent.
   */
  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view breaks out of this block, which skips the constructor and leaves its
    // ID in id.
    missingId: {
      id = R.id.bottom_text;
      AttributedTextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.top_text;
      AttributedTextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // Root cast to LinearLayout; a root of another type throws ClassCastException.
      return new DialogFeedbackBinding((LinearLayout) rootView, bottomText, rightButton, topText);
    }
    // Full resource name of the missing ID, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
