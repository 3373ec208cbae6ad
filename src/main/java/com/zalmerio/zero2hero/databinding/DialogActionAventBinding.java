/*
 * Binds the views of the dialog_action_avent layout to typed fields, so callers reach each child
 * without their own id lookups. Both inflate methods build the layout's root view and pass it to
 * bind; callers holding an already inflated view can call bind directly. bind looks up all
 * twenty-seven child ids in a fixed order and calls the private constructor only when every lookup
 * has found a view. Otherwise it reports the first missing id by resource name. The instance then
 * holds final references, and getRoot hands back the top ConstraintLayout for the caller to place
 * on screen.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;

/**
 * Every public field is non-null once an instance exists, because bind is the only path to the
 * private constructor and bind gives up before construction if any lookup fails.
 */
public final class DialogActionAventBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires; it is the
   * same object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ConstraintLayout bubble;

  @NonNull
  public final AppCompatTextView bubbleText;

  @NonNull
  public final ImageView characterImage;

  @NonNull
  public final TextButton finishButton;

  @NonNull
  public final ConstraintLayout finishButtonRoot;

  @NonNull
  public final LinearLayout finishButtons;

  /**
   * The Guideline fields are ConstraintLayout anchor lines with no drawn content; moving one at
   * run time shifts every view constrained to it.
   */
  @NonNull
  public final Guideline innerBottom;

  @NonNull
  public final Guideline innerLeft;

  @NonNull
  public final Guideline innerMid;

  @NonNull
  public final Guideline innerRight;

  @NonNull
  public final Guideline innerTop;

  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final AttributedTextView messageText;

  @NonNull
  public final ConstraintLayout processingView;

  @NonNull
  public final AttributedTextView resultChangesText;

  @NonNull
  public final AttributedTextView resultMessageText;

  @NonNull
  public final ConstraintLayout resultRoot;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final OutlineTextView titleText;

  /**
   * The numbered button fields and the matching Root fields pair up by digit, 1 to 3; each is
   * looked up under its own id, so bind can report either one of a pair as missing on its own.
   */
  @NonNull
  public final LeftIconButton variantButton1;

  @NonNull
  public final ConstraintLayout variantButton1Root;

  @NonNull
  public final LeftIconButton variantButton2;

  @NonNull
  public final ConstraintLayout variantButton2Root;

  @NonNull
  public final LeftIconButton variantButton3;

  @NonNull
  public final ConstraintLayout variantButton3Root;

  @NonNull
  public final LinearLayout variants;

  /**
   * Called only from bind after all lookups succeed. Several parameters share a type
   * (ConstraintLayout, Guideline, AttributedTextView, LeftIconButton), so a swapped argument in
   * bind's call would still compile but would store the wrong view in a field.
   */
  private DialogActionAventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ConstraintLayout bubble,
      @NonNull AppCompatTextView bubbleText, @NonNull ImageView characterImage,
      @NonNull TextButton finishButton, @NonNull ConstraintLayout finishButtonRoot,
      @NonNull LinearLayout finishButtons, @NonNull Guideline innerBottom,
      @NonNull Guideline innerLeft, @NonNull Guideline innerMid, @NonNull Guideline innerRight,
      @NonNull Guideline innerTop, @NonNull Guideline leftGuide,
      @NonNull AttributedTextView messageText, @NonNull ConstraintLayout processingView,
      @NonNull AttributedTextView resultChangesText,
      @NonNull AttributedTextView resultMessageText, @NonNull ConstraintLayout resultRoot,
      @NonNull Guideline rightGuide, @NonNull OutlineTextView titleText,
      @NonNull LeftIconButton variantButton1, @NonNull ConstraintLayout variantButton1Root,
      @NonNull LeftIconButton variantButton2, @NonNull ConstraintLayout variantButton2Root,
      @NonNull LeftIconButton variantButton3, @NonNull ConstraintLayout variantButton3Root,
      @NonNull LinearLayout variants) {
    this.rootView = rootView;
    this.background = background;
    this.bubble = bubble;
    this.bubbleText = bubbleText;
    this.characterImage = characterImage;
    this.finishButton = finishButton;
    this.finishButtonRoot = finishButtonRoot;
    this.finishButtons = finishButtons;
    this.innerBottom = innerBottom;
    this.innerLeft = innerLeft;
    this.innerMid = innerMid;
    this.innerRight = innerRight;
    this.innerTop = innerTop;
    this.leftGuide = leftGuide;
    this.messageText = messageText;
    this.processingView = processingView;
    this.resultChangesText = resultChangesText;
    this.resultMessageText = resultMessageText;
    this.resultRoot = resultRoot;
    this.rightGuide = rightGuide;
    this.titleText = titleText;
    this.variantButton1 = variantButton1;
    this.variantButton1Root = variantButton1Root;
    this.variantButton2 = variantButton2;
    this.variantButton2Root = variantButton2Root;
    this.variantButton3 = variantButton3;
    this.variantButton3Root = variantButton3Root;
    this.variants = variants;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored reference, not a copy; after either inflate method this is the inflated
    // layout root, never the parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static DialogActionAventBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from. The root's own
    // layout_ attributes are then dropped, and the container it is later added to decides its
    // size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionAventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because passing true would make inflate return the parent instead
    // of the layout root, and bind would then search the wrong view; the parent is still passed so
    // the root gets layout params from its layout_ attributes.
    View root = inflater.inflate(R.layout.dialog_action_avent, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView throws
    // NullPointerException before any binding is attempted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionAventBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error report below while id
    // still holds the failing id. Control can only leave the block normally through its final
    // return, so reaching the code after it always means a view was missing.
    missingId: {
      id = R.id.background;
      // findChildViewById searches beneath rootView and returns null on a miss instead of
      // throwing. A view with the right id but a different class would instead fail the implicit
      // cast in this assignment with ClassCastException.
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Lookups stop at the first miss, so one call reports only one missing view; if both bubble
      // and title_text were absent, the exception would name bubble alone.
      id = R.id.bubble;
      ConstraintLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.bubble_text;
      AppCompatTextView bubbleText = ViewBindings.findChildViewById(rootView, id);
      if (bubbleText == null) {
        break missingId;
      }

      id = R.id.character_image;
      ImageView characterImage = ViewBindings.findChildViewById(rootView, id);
      if (characterImage == null) {
        break missingId;
      }

      id = R.id.finish_button;
      TextButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.finish_button_root;
      ConstraintLayout finishButtonRoot = ViewBindings.findChildViewById(rootView, id);
      if (finishButtonRoot == null) {
        break missingId;
      }

      id = R.id.finish_buttons;
      LinearLayout finishButtons = ViewBindings.findChildViewById(rootView, id);
      if (finishButtons == null) {
        break missingId;
      }

      id = R.id.inner_bottom;
      Guideline innerBottom = ViewBindings.findChildViewById(rootView, id);
      if (innerBottom == null) {
        break missingId;
      }

      id = R.id.inner_left;
      Guideline innerLeft = ViewBindings.findChildViewById(rootView, id);
      if (innerLeft == null) {
        break missingId;
      }

      id = R.id.inner_mid;
      Guideline innerMid = ViewBindings.findChildViewById(rootView, id);
      if (innerMid == null) {
        break missingId;
      }

      id = R.id.inner_right;
      Guideline innerRight = ViewBindings.findChildViewById(rootView, id);
      if (innerRight == null) {
        break missingId;
      }

      id = R.id.inner_top;
      Guideline innerTop = ViewBindings.findChildViewById(rootView, id);
      if (innerTop == null) {
        break missingId;
      }

      id = R.id.left_guide;
      Guideline leftGuide = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.message_text;
      AttributedTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.processing_view;
      ConstraintLayout processingView = ViewBindings.findChildViewById(rootView, id);
      if (processingView == null) {
        break missingId;
      }

      id = R.id.result_changes_text;
      AttributedTextView resultChangesText = ViewBindings.findChildViewById(rootView, id);
      if (resultChangesText == null) {
        break missingId;
      }

      id = R.id.result_message_text;
      AttributedTextView resultMessageText = ViewBindings.findChildViewById(rootView, id);
      if (resultMessageText == null) {
        break missingId;
      }

      id = R.id.result_root;
      ConstraintLayout resultRoot = ViewBindings.findChildViewById(rootView, id);
      if (resultRoot == null) {
        break missingId;
      }

      id = R.id.right_guide;
      Guideline rightGuide = ViewBindings.findChildViewById(rootView, id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.title_text;
      OutlineTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.variant_button_1;
      LeftIconButton variantButton1 = ViewBindings.findChildViewById(rootView, id);
      if (variantButton1 == null) {
        break missingId;
      }

      id = R.id.variant_button_1_root;
      ConstraintLayout variantButton1Root = ViewBindings.findChildViewById(rootView, id);
      if (variantButton1Root == null) {
        break missingId;
      }

      id = R.id.variant_button_2;
      LeftIconButton variantButton2 = ViewBindings.findChildViewById(rootView, id);
      if (variantButton2 == null) {
        break missingId;
      }

      id = R.id.variant_button_2_root;
      ConstraintLayout variantButton2Root = ViewBindings.findChildViewById(rootView, id);
      if (variantButton2Root == null) {
        break missingId;
      }

      id = R.id.variant_button_3;
      LeftIconButton variantButton3 = ViewBindings.findChildViewById(rootView, id);
      if (variantButton3 == null) {
        break missingId;
      }

      id = R.id.variant_button_3_root;
      ConstraintLayout variantButton3Root = ViewBindings.findChildViewById(rootView, id);
      if (variantButton3Root == null) {
        break missingId;
      }

      id = R.id.variants;
      LinearLayout variants = ViewBindings.findChildViewById(rootView, id);
      if (variants == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; a root of any other type
      // throws ClassCastException here even though every child was found.
      return new DialogActionAventBinding((ConstraintLayout) rootView, background, bubble,
          bubbleText, characterImage, finishButton, finishButtonRoot, finishButtons, innerBottom,
          innerLeft, innerMid, innerRight, innerTop, leftGuide, messageText, processingView,
          resultChangesText, resultMessageText, resultRoot, rightGuide, titleText, variantButton1,
          variantButton1Root, variantButton2, variantButton2Root, variantButton3, variantButton3Root,
          variants);
    }
    // getResourceName turns the int id into package:type/entry form, so a missing bubble_text is
    // reported with the suffix id/bubble_text after the package part.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so callers need no try block, and
    // any handler meant for it must catch that type specifically.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
