/*
 * Binds the seventeen child views of the dialog_fb_signup layout to typed fields through the same
 * path: either inflate method produces a root view and hands it to bind. bind looks up each id in
 * a fixed order and builds the instance only after all seventeen are found. The first absent id
 * ends the search and is reported by resource name in a NullPointerException. Eight of the fields
 * are Guideline anchors rather than drawn content, and getRoot returns the ConstraintLayout at the
 * top of the layout.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.base.text.DialogFacebookTextLine;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

/**
 * Instances exist only with all fields set to found views, since bind is the sole caller of the
 * private constructor.
 */
public final class DialogFbSignupBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as the ViewBinding interface requires; it is the view given to
   * bind, after the cast in bind succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  /**
   * Guidelines carry position only; changing one at run time moves the views constrained to it,
   * such as the button area they bound.
   */
  @NonNull
  public final Guideline buttonBottomGuide;

  @NonNull
  public final Guideline buttonInBottom;

  @NonNull
  public final Guideline buttonInEnd;

  @NonNull
  public final Guideline buttonInStart;

  @NonNull
  public final Guideline buttonInTop;

  @NonNull
  public final OutlineTextView buttonText;

  @NonNull
  public final LinearLayout buttonTextRoot;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final DialogFacebookTextLine emailLine;

  /**
   * fbButton (a ConstraintLayout) and fbTapArea (a Button) are separate views under separate ids;
   * this class attaches no listeners, so a click handler set on one is not set on the other.
   */
  @NonNull
  public final ConstraintLayout fbButton;

  @NonNull
  public final Button fbTapArea;

  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final AttributedTextView subtitleText;

  @NonNull
  public final AdaptiveSizeTextView titleText;

  @NonNull
  public final Guideline topGuide;

  /**
   * Parameter order must match the single call in bind; eight Guideline parameters sit side by
   * side, and swapping two of them would compile but bind the wrong anchors.
   */
  private DialogFbSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull Guideline buttonBottomGuide,
      @NonNull Guideline buttonInBottom, @NonNull Guideline buttonInEnd,
      @NonNull Guideline buttonInStart, @NonNull Guideline buttonInTop,
      @NonNull OutlineTextView buttonText, @NonNull LinearLayout buttonTextRoot,
      @NonNull ImageButton closeButton, @NonNull DialogFacebookTextLine emailLine,
      @NonNull ConstraintLayout fbButton, @NonNull Button fbTapArea, @NonNull Guideline leftGuide,
      @NonNull Guideline rightGuide, @NonNull AttributedTextView subtitleText,
      @NonNull AdaptiveSizeTextView titleText, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.background = background;
    this.buttonBottomGuide = buttonBottomGuide;
    this.buttonInBottom = buttonInBottom;
    this.buttonInEnd = buttonInEnd;
    this.buttonInStart = buttonInStart;
    this.buttonInTop = buttonInTop;
    this.buttonText = buttonText;
    this.buttonTextRoot = buttonTextRoot;
    this.closeButton = closeButton;
    this.emailLine = emailLine;
    this.fbButton = fbButton;
    this.fbTapArea = fbTapArea;
    this.leftGuide = leftGuide;
    this.rightGuide = rightGuide;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, which after inflate is the layout's own top view and not the parent
    // container.
    return rootView;
  }

  @NonNull
  public static DialogFbSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built from the root's layout_ attributes; the
    // container the root is later added to supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFbSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout root; true would return the
    // parent, and bind would look for ids in the wrong place.
    View root = inflater.inflate(R.layout.dialog_fb_signup, parent, false);
    // A true flag with a null parent throws NullPointerException here, before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFbSignupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break leaves id set to the lookup that failed, so the code after the block can name it;
    // the block's last statement returns, so success never reaches that code.
    missingId: {
      id = R.id.background;
      // A miss yields null, not an exception; a found view of another class fails the implicit
      // cast in this assignment instead.
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.button_bottom_guide;
      Guideline buttonBottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottomGuide == null) {
        break missingId;
      }

      id = R.id.button_in_bottom;
      Guideline buttonInBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonInBottom == null) {
        break missingId;
      }

      id = R.id.button_in_end;
      Guideline buttonInEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonInEnd == null) {
        break missingId;
      }

      id = R.id.button_in_start;
      Guideline buttonInStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonInStart == null) {
        break missingId;
      }

      id = R.id.button_in_top;
      Guideline buttonInTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonInTop == null) {
        break missingId;
      }

      id = R.id.button_text;
      OutlineTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.button_text_root;
      LinearLayout buttonTextRoot = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextRoot == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.email_line;
      DialogFacebookTextLine emailLine = ViewBindings.findChildViewById(rootView, id);
      if (emailLine == null) {
        break missingId;
      }

      id = R.id.fb_button;
      ConstraintLayout fbButton = ViewBindings.findChildViewById(rootView, id);
      if (fbButton == null) {
        break missingId;
      }

      id = R.id.fb_tap_area;
      Button fbTapArea = ViewBindings.findChildViewById(rootView, id);
      if (fbTapArea == null) {
        break missingId;
      }

      id = R.id.left_guide;
      Guideline leftGuide = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.right_guide;
      Guideline rightGuide = ViewBindings.findChildViewById(rootView, id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AttributedTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      AdaptiveSizeTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The ConstraintLayout cast holds only if the layout's top element has that type; otherwise
      // ClassCastException is thrown after all seventeen lookups have passed.
      return new DialogFbSignupBinding((ConstraintLayout) rootView, background, buttonBottomGuide,
          buttonInBottom, buttonInEnd, buttonInStart, buttonInTop, buttonText, buttonTextRoot,
          closeButton, emailLine, fbButton, fbTapArea, leftGuide, rightGuide, subtitleText,
          titleText, topGuide);
    }
    // The name comes back as package:id/entry, so a missing close_button ends the message with
    // id/close_button; only the first missing id in lookup order is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
