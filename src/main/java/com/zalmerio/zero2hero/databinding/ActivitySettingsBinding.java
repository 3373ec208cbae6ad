/*
 * Holds typed references to the views of the settings screen layout, so callers can reach each one
 * without repeated ID lookups. Instances come only from bind, which resolves every expected child
 * by resource ID under a given root view. The two inflate overloads first inflate
 * R.layout.activity_settings and then hand its root to bind. bind checks the IDs one after another
 * and stops at the first one it cannot find, turning that ID into a resource name inside a
 * NullPointerException. The toolbar subtree is wrapped in its own ToolbarBinding instead of being
 * stored as a plain view. All fields are final and set once in the private constructor; the class
 * keeps no other state.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

/**
 * Implements the ViewBinding contract: getRoot hands back the layout root, and the public final
 * fields expose each child view. The private constructor means callers must go through inflate or
 * bind, so every view the lookup code checks has been found before an instance exists.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to ConstraintLayout. getRoot returns it, and it is the
   * same object as constraintRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  public final TextButton adsButton;

  public final ConstraintLayout adsRoot;

  public final View backTapAreaSide;

  public final View backView;

  public final LinearLayout buttonsContent;

  /**
   * Not a looked-up child: bind fills it by casting the root view itself. It therefore always
   * refers to the same object as rootView and getRoot().
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  public final BaseImageButton facebook;

  /**
   * This field and the Guideline fields after it are ConstraintLayout helpers that only give other
   * views positions to constrain against. They are never drawn, but bind still requires every one
   * of them to be present.
   */
  public final Guideline guidelineHBottom;

  public final Guideline guidelineHBottomInner;

  public final Guideline guidelineHCenter;

  public final Guideline guidelineHCenter2;

  public final Guideline guidelineHTop;

  public final Guideline guidelineStatsProgressVRight;

  public final Guideline guidelineVButtonsLeft;

  public final Guideline guidelineVCenterLeftSocial;

  public final Guideline guidelineVCenterRight;

  public final Guideline guidelineVCenterRightSocial;

  public final Guideline guidelineVIconsRight;

  public final Guideline guidelineVLeft;

  public final Guideline guidelineVLeftInner;

  public final Guideline guidelineVRight;

  public final Guideline guidelineVRightInner;

  public final Guideline guidelineVSocialLeft;

  public final Guideline guidelineVSocialRight;

  public final Guideline guidelineVSwitchLeft;

  public final Guideline guidelineVTextLeft;

  public final AttributedTextView hintText;

  public final TextButton logoutButton;

  public final AdaptiveSizeTextView logoutText;

  public final LinearLayout mainButtonsContent;

  public final View modalView;

  public final ImageView music;

  public final BaseImageButton musicSwitch;

  public final LinearLayout newButtons;

  public final ImageView notifications;

  public final BaseImageButton notificationsSwitch;

  public final TextButton privacyButton;

  public final TextButton restoreButton;

  public final ImageView roulette;

  public final BaseImageButton rouletteSwitch;

  public final ImageView separator;

  public final ImageView separator2;

  public final ImageView sound;

  public final BaseImageButton soundSwitch;

  public final AdaptiveSizeTextView supportKeyText;

  public final TextButton termsButton;

  public final ConstraintLayout termsButtonRoot;

  public final AdaptiveSizeTextView textView2;

  public final AdaptiveSizeTextView textView3;

  public final AdaptiveSizeTextView textView4;

  /**
   * A nested binding for the toolbar subtree rather than a raw view, so the toolbar's own children
   * are reached through this object's fields.
   */
  public final ToolbarBinding toolbar;

  public final ImageView toolbarBack;

  public final BaseImageButton vk;

  /**
   * Stores each argument as given, without any checks; bind has already verified every looked-up
   * view. Many parameters share a type, such as twenty Guidelines and several TextButtons. Because
   * of that, the call in bind must list arguments in exactly this order: swapping two of the same
   * type still compiles but silently binds the wrong views.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, TextButton adsButton,
      ConstraintLayout adsRoot, View backTapAreaSide, View backView, LinearLayout buttonsContent,
      ConstraintLayout constraintRoot, BaseImageButton facebook, Guideline guidelineHBottom,
      Guideline guidelineHBottomInner, Guideline guidelineHCenter, Guideline guidelineHCenter2,
      Guideline guidelineHTop, Guideline guidelineStatsProgressVRight,
      Guideline guidelineVButtonsLeft, Guideline guidelineVCenterLeftSocial,
      Guideline guidelineVCenterRight, Guideline guidelineVCenterRightSocial,
      Guideline guidelineVIconsRight, Guideline guidelineVLeft, Guideline guidelineVLeftInner,
      Guideline guidelineVRight, Guideline guidelineVRightInner, Guideline guidelineVSocialLeft,
      Guideline guidelineVSocialRight, Guideline guidelineVSwitchLeft, Guideline guidelineVTextLeft,
      AttributedTextView hintText, TextButton logoutButton, AdaptiveSizeTextView logoutText,
      LinearLayout mainButtonsContent, View modalView, ImageView music,
      BaseImageButton musicSwitch, LinearLayout newButtons, ImageView notifications,
      BaseImageButton notificationsSwitch, TextButton privacyButton, TextButton restoreButton,
      ImageView roulette, BaseImageButton rouletteSwitch, ImageView separator,
      ImageView separator2, ImageView sound, BaseImageButton soundSwitch,
      AdaptiveSizeTextView supportKeyText, TextButton termsButton, ConstraintLayout termsButtonRoot,
      AdaptiveSizeTextView textView2, AdaptiveSizeTextView textView3,
      AdaptiveSizeTextView textView4, ToolbarBinding toolbar, ImageView toolbarBack,
      BaseImageButton vk) {
    this.rootView = rootView;
    this.adsButton = adsButton;
    this.adsRoot = adsRoot;
    this.backTapAreaSide = backTapAreaSide;
    this.backView = backView;
    this.buttonsContent = buttonsContent;
    this.constraintRoot = constraintRoot;
    this.facebook = facebook;
    this.guidelineHBottom = guidelineHBottom;
    this.guidelineHBottomInner = guidelineHBottomInner;
    this.guidelineHCenter = guidelineHCenter;
    this.guidelineHCenter2 = guidelineHCenter2;
    this.guidelineHTop = guidelineHTop;
    this.guidelineStatsProgressVRight = guidelineStatsProgressVRight;
    this.guidelineVButtonsLeft = guidelineVButtonsLeft;
    this.guidelineVCenterLeftSocial = guidelineVCenterLeftSocial;
    this.guidelineVCenterRight = guidelineVCenterRight;
    this.guidelineVCenterRightSocial = guidelineVCenterRightSocial;
    this.guidelineVIconsRight = guidelineVIconsRight;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVLeftInner = guidelineVLeftInner;
    this.guidelineVRight = guidelineVRight;
    this.guidelineVRightInner = guidelineVRightInner;
    this.guidelineVSocialLeft = guidelineVSocialLeft;
    this.guidelineVSocialRight = guidelineVSocialRight;
    this.guidelineVSwitchLeft = guidelineVSwitchLeft;
    this.guidelineVTextLeft = guidelineVTextLeft;
    this.hintText = hintText;
    this.logoutButton = logoutButton;
    this.logoutText = logoutText;
    this.mainButtonsContent = mainButtonsContent;
    this.modalView = modalView;
    this.music = music;
    this.musicSwitch = musicSwitch;
    this.newButtons = newButtons;
    this.notifications = notifications;
    this.notificationsSwitch = notificationsSwitch;
    this.privacyButton = privacyButton;
    this.restoreButton = restoreButton;
    this.roulette = roulette;
    this.rouletteSwitch = rouletteSwitch;
    this.separator = separator;
    this.separator2 = separator2;
    this.sound = sound;
    this.soundSwitch = soundSwitch;
    this.supportKeyText = supportKeyText;
    this.termsButton = termsButton;
    this.termsButtonRoot = termsButtonRoot;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    // Receives the ToolbarBinding that bind built from the toolbar view, not the toolbar view
    // itself.
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.vk = vk;
  }

  /**
   * Required by ViewBinding. An activity or fragment typically passes this root to setContentView
   * or returns it as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a detached layout. It passes a null parent and attachToParent false to
   * the three-argument overload. With no parent, the inflater cannot build layout params for the
   * root, so the root's layout_ attributes from the XML are not applied until some caller adds it
   * to a container.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly and a null parent throws a NullPointerException there.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attach set to true, LayoutInflater.inflate
    // returns the parent instead of the inflated root, and bind would then search the wrong view
    // and cast the parent to ConstraintLayout. Passing the parent still lets the inflater create
    // layout params suited to it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so root stays the inflated layout root
      // whichever way the flag is set.
      parent.addView(root);
    }
    // bind receives the layout's own root, which matches what bind expects as its argument.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains every required ID somewhere beneath it;
   * normally it is the root of activity_settings. A root of another type fails with a
   * ClassCastException at the constraintRoot cast, which comes after the first five ID checks. A
   * missing ID fails with a NullPointerException naming that ID.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last ID tried after a break. The
    // error message after the block reads it to report which view was missing.
    int id;
    // Any break missingId jumps past the return at the end of the block straight to the throw
    // below. The first absent ID in this fixed order is therefore the one reported, and later IDs
    // are never looked up.
    missingId: {
      id = R.id.adsButton;
      // Each lookup searches beneath rootView for the given ID and is cast to the declared field
      // type through generic inference. A view that exists under the ID but has a different class
      // would fail here with a ClassCastException, not a NullPointerException.
      TextButton adsButton = ViewBindings.findChildViewById(rootView, id);
      if (adsButton == null) {
        break missingId;
      }

      id = R.id.ads_root;
      ConstraintLayout adsRoot = ViewBindings.findChildViewById(rootView, id);
      if (adsRoot == null) {
        break missingId;
      }

      id = R.id.back_tap_area_side;
      View backTapAreaSide = ViewBindings.findChildViewById(rootView, id);
      if (backTapAreaSide == null) {
        break missingId;
      }

      id = R.id.back_view;
      View backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.buttons_content;
      LinearLayout buttonsContent = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContent == null) {
        break missingId;
      }

      // No lookup is done for this field: the root itself plays this role, so this cast is the
      // point where a non-ConstraintLayout root is rejected.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.facebook;
      BaseImageButton facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      // The guideline checks below are as strict as those for visible views. Removing a guideline
      // from the layout XML makes bind throw, unless the matching lookup and constructor argument
      // are removed too.
      id = R.id.guideline_h_bottom;
      Guideline guidelineHBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottom == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom_inner;
      Guideline guidelineHBottomInner = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottomInner == null) {
        break missingId;
      }

      id = R.id.guideline_h_center;
      Guideline guidelineHCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHCenter == null) {
        break missingId;
      }

      id = R.id.guideline_h_center_2;
      Guideline guidelineHCenter2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHCenter2 == null) {
        break missingId;
      }

      id = R.id.guideline_h_top;
      Guideline guidelineHTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHTop == null) {
        break missingId;
      }

      id = R.id.guideline_stats_progress_v_right;
      Guideline guidelineStatsProgressVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStatsProgressVRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_buttons_left;
      Guideline guidelineVButtonsLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVButtonsLeft == null) {
        break missingId;
      }

      id = R.id.guideline_v_center_left_social;
      Guideline guidelineVCenterLeftSocial = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVCenterLeftSocial == null) {
        break missingId;
      }

      id = R.id.guideline_v_center_right;
      Guideline guidelineVCenterRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVCenterRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_center_right_social;
      Guideline guidelineVCenterRightSocial = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVCenterRightSocial == null) {
        break missingId;
      }

      id = R.id.guideline_v_icons_right;
      Guideline guidelineVIconsRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVIconsRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_left;
      Guideline guidelineVLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVLeft == null) {
        break missingId;
      }

      id = R.id.guideline_v_left_inner;
      Guideline guidelineVLeftInner = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVLeftInner == null) {
        break missingId;
      }

      id = R.id.guideline_v_right;
      Guideline guidelineVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_right_inner;
      Guideline guidelineVRightInner = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVRightInner == null) {
        break missingId;
      }

      id = R.id.guideline_v_social_left;
      Guideline guidelineVSocialLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVSocialLeft == null) {
        break missingId;
      }

      id = R.id.guideline_v_social_right;
      Guideline guidelineVSocialRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVSocialRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_switch_left;
      Guideline guidelineVSwitchLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVSwitchLeft == null) {
        break missingId;
      }

      id = R.id.guideline_v_text_left;
      Guideline guidelineVTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVTextLeft == null) {
        break missingId;
      }

      id = R.id.hint_text;
      AttributedTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.logout_button;
      TextButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.logout_text;
      AdaptiveSizeTextView logoutText = ViewBindings.findChildViewById(rootView, id);
      if (logoutText == null) {
        break missingId;
      }

      id = R.id.main_buttons_content;
      LinearLayout mainButtonsContent = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonsContent == null) {
        break missingId;
      }

      // Stored as a plain View, so only View methods are available on modalView without a cast.
      id = R.id.modal_view;
      View modalView = ViewBindings.findChildViewById(rootView, id);
      if (modalView == null) {
        break missingId;
      }

      id = R.id.music;
      ImageView music = ViewBindings.findChildViewById(rootView, id);
      if (music == null) {
        break missingId;
      }

      id = R.id.music_switch;
      BaseImageButton musicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (musicSwitch == null) {
        break missingId;
      }

      id = R.id.new_buttons;
      LinearLayout newButtons = ViewBindings.findChildViewById(rootView, id);
      if (newButtons == null) {
        break missingId;
      }

      id = R.id.notifications;
      ImageView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.notifications_switch;
      BaseImageButton notificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSwitch == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextButton privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.restore_button;
      TextButton restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.roulette;
      ImageView roulette = ViewBindings.findChildViewById(rootView, id);
      if (roulette == null) {
        break missingId;
      }

      id = R.id.roulette_switch;
      BaseImageButton rouletteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rouletteSwitch == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator2;
      ImageView separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.sound;
      ImageView sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.sound_switch;
      BaseImageButton soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.support_key_text;
      AdaptiveSizeTextView supportKeyText = ViewBindings.findChildViewById(rootView, id);
      if (supportKeyText == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextButton termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.terms_button_root;
      ConstraintLayout termsButtonRoot = ViewBindings.findChildViewById(rootView, id);
      if (termsButtonRoot == null) {
        break missingId;
      }

      id = R.id.textView2;
      AdaptiveSizeTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      AdaptiveSizeTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      AdaptiveSizeTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The toolbar is first found as a plain View so that its presence can be checked with the
      // same null test and error path as every other ID.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Nested binding runs only after the null check above, so ToolbarBinding.bind is never
      // handed a null view from this method. Any problems inside the toolbar subtree are left to
      // that nested bind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      // Last required lookup. If this one passes, every ID in the chain has been found. Example: a
      // layout without R.id.vk passes all earlier checks, leaves id equal to R.id.vk, breaks, and
      // reaches the throw with that ID.
      id = R.id.vk;
      BaseImageButton vk = ViewBindings.findChildViewById(rootView, id);
      if (vk == null) {
        break missingId;
      }

      // rootView is cast a second time here for the rootView field. It is the same cast already
      // done for constraintRoot, so it cannot fail at this point. Arguments follow the
      // constructor's parameter order one for one, with binding_toolbar standing in for the
      // toolbar view.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, adsButton, adsRoot,
          backTapAreaSide, backView, buttonsContent, constraintRoot, facebook, guidelineHBottom,
          guidelineHBottomInner, guidelineHCenter, guidelineHCenter2, guidelineHTop,
          guidelineStatsProgressVRight, guidelineVButtonsLeft, guidelineVCenterLeftSocial,
          guidelineVCenterRight, guidelineVCenterRightSocial, guidelineVIconsRight,
          guidelineVLeft, guidelineVLeftInner, guidelineVRight, guidelineVRightInner,
          guidelineVSocialLeft, guidelineVSocialRight, guidelineVSwitchLeft, guidelineVTextLeft,
          hintText, logoutButton, logoutText, mainButtonsContent, modalView, music, musicSwitch,
          newButtons, notifications, notificationsSwitch, privacyButton, restoreButton, roulette,
          rouletteSwitch, separator, separator2, sound, soundSwitch, supportKeyText, termsButton,
          termsButtonRoot, textView2, textView3, textView4, binding_toolbar, toolbarBack, vk);
    }
    // Turns the numeric ID into its full resource name in the standard package:type/entry form,
    // for example com.zalmerio.zero2hero:id/facebook when the facebook lookup was the one that
    // failed. This makes the error readable without looking up the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on bind. Both inflate
    // overloads and any caller of bind get a full binding or an exception, never a partial result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
