/*
 * Binds a FrameLayout root that contains the dialog_feedback layout under the ID feedback_dialog.
 * bind finds that included view and binds it with DialogFeedbackBinding, so the inner views are
 * reached through feedbackDialog.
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

/**
 * Binds dialog_feedback_wrapper, which includes dialog_feedback as feedback_dialog.
 */
public final class DialogFeedbackWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding of the included layout, not a view; its root is the view found under feedback_dialog.
   */
  @NonNull
  public final DialogFeedbackBinding feedbackDialog;

  private DialogFeedbackWrapperBinding(@NonNull FrameLayout rootView, @NonNull DialogFeedbackBinding feedbackDialog) {
    this.rootView = rootView;
    this.feedbackDialog = feedbackDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_feedback_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackWrapperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feedback_dialog;
      // Found as a plain View because only its binding is kept.
      View feedbackDialog = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDialog == null) {
        break missingId;
      }
      // If an inner view is missing, this call throws DialogFeedbackBinding's own exception naming
      // the inner ID. That exception is not caught by this block.
      DialogFeedbackBinding binding_feedbackDialog = DialogFeedbackBinding.bind(feedbackDialog);

      return new DialogFeedbackWrapperBinding((FrameLayout) rootView, binding_feedbackDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
