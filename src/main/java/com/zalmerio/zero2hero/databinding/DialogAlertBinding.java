/*
 * Holds typed references to the views of dialog_alert under a FrameLayout root. bind looks up the
 * five required views by ID in order and throws a NullPointerException naming the first missing
 * one. Both inflate overloads build the layout and delegate to bind.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

/**
 * Binds dialog_alert: the card with title, message and the accept and cancel buttons.
 */
public final class DialogAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextButton acceptButton;

  @NonNull
  public final TextButton cancelButton;

  /**
   * Looked up by ID under the root, so it is a child of the FrameLayout and not the root itself.
   */
  @NonNull
  public final LinearLayout dialogRoot;

  @NonNull
  public final AttributedTextView messageText;

  @NonNull
  public final OutlineTextView titleText;

  private DialogAlertBinding(@NonNull FrameLayout rootView, @NonNull TextButton acceptButton, @NonNull TextButton cancelButton, @NonNull LinearLayout dialogRoot, @NonNull AttributedTextView messageText, @NonNull OutlineTextView titleText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.cancelButton = cancelButton;
    this.dialogRoot = dialogRoot;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached.
   */
  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to parent only when asked, so a true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    // After a break, holds the ID that was not found, for the message thrown below.
    int id;
    missingId: {
      id = R.id.acceptButton;
      TextButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialogRoot;
      LinearLayout dialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogRoot == null) {
        break missingId;
      }

      id = R.id.messageText;
      AttributedTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.titleText;
      OutlineTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The root is cast to FrameLayout, which throws
      // ClassCastException if the layout root has another type.
      return new DialogAlertBinding((FrameLayout) rootView, acceptButton, cancelButton, dialogRoot, messageText, titleText);
    }
    // Turns the numeric ID into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
