/*
 * Binds the activity_main layout to typed, non-null references to its buttons, images, guidelines
 * and plain views, so callers can reach each one without an id lookup. The inflate methods build
 * the tree from the layout resource, may add it to a parent, and then delegate to bind. bind
 * checks 29 child ids in a fixed order, stops at the first absent one and throws with its resource
 * name. Otherwise it hands all references plus the root to the private constructor, which only
 * stores them. A binding therefore exists only for a tree that holds every listed view with the
 * expected class.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.base.button.ShadowedTextButton;

/**
 * The 30 public fields and the private root are final and assigned once, so a binding refers to
 * one view tree for its whole life; to bind a new tree, call bind or inflate again.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind obtains it by a cast, so the layout root must be a
   * ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are reachable through this field, and any View
   * subclass under the bottom id satisfies bind.
   */
  @NonNull
  public final View bottom;

  /**
   * Six fields share the BaseImageButton type: the four button_* ids plus fbButton and vkButton.
   * The binding finds them by id and attaches no listeners to them.
   */
  @NonNull
  public final BaseImageButton buttonMusic;

  @NonNull
  public final BaseImageButton buttonSettings;

  @NonNull
  public final BaseImageButton buttonSound;

  @NonNull
  public final BaseImageButton buttonTournament;

  /**
   * Same object as rootView: bind takes it from the root by a cast, not by an id lookup, so it is
   * never the cause of a missing-view exception.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * continueGameButton and newGameButton share the ShadowedTextButton type; a view of another
   * class under either id makes bind throw ClassCastException.
   */
  @NonNull
  public final ShadowedTextButton continueGameButton;

  @NonNull
  public final BaseImageButton fbButton;

  /**
   * The 17 Guideline fields are fetched and checked like visible children, so deleting any
   * guideline from the layout makes bind throw rather than leave a field null.
   */
  @NonNull
  public final Guideline guidelineHBottomHalf;

  @NonNull
  public final Guideline guidelineHBottomRocky;

  @NonNull
  public final Guideline guidelineHLogo;

  /**
   * The numbered guidelines form left and right pairs from 1 to 4 and are looked up pair by pair
   * in bind; adding or renaming one means editing the field, the constructor parameter, the
   * assignment and the lookup together.
   */
  @NonNull
  public final Guideline guidelineV1l;

  @NonNull
  public final Guideline guidelineV1r;

  @NonNull
  public final Guideline guidelineV2l;

  @NonNull
  public final Guideline guidelineV2r;

  @NonNull
  public final Guideline guidelineV3l;

  @NonNull
  public final Guideline guidelineV3r;

  @NonNull
  public final Guideline guidelineV4l;

  @NonNull
  public final Guideline guidelineV4r;

  @NonNull
  public final Guideline guidelineVFbL;

  @NonNull
  public final Guideline guidelineVFbR;

  @NonNull
  public final Guideline guidelineVLeft;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final Guideline guidelineVVkL;

  @NonNull
  public final Guideline guidelineVVkR;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ShadowedTextButton newGameButton;

  @NonNull
  public final ImageView rockyBack;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final BaseImageButton vkButton;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor checks nothing itself and only stores the references in the order given.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull View bottom,
      @NonNull BaseImageButton buttonMusic, @NonNull BaseImageButton buttonSettings,
      @NonNull BaseImageButton buttonSound, @NonNull BaseImageButton buttonTournament,
      @NonNull ConstraintLayout constraintRoot, @NonNull ShadowedTextButton continueGameButton,
      @NonNull BaseImageButton fbButton, @NonNull Guideline guidelineHBottomHalf,
      @NonNull Guideline guidelineHBottomRocky, @NonNull Guideline guidelineHLogo,
      @NonNull Guideline guidelineV1l, @NonNull Guideline guidelineV1r,
      @NonNull Guideline guidelineV2l, @NonNull Guideline guidelineV2r,
      @NonNull Guideline guidelineV3l, @NonNull Guideline guidelineV3r,
      @NonNull Guideline guidelineV4l, @NonNull Guideline guidelineV4r,
      @NonNull Guideline guidelineVFbL, @NonNull Guideline guidelineVFbR,
      @NonNull Guideline guidelineVLeft, @NonNull Guideline guidelineVRight,
      @NonNull Guideline guidelineVVkL, @NonNull Guideline guidelineVVkR, @NonNull ImageView logo,
      @NonNull ShadowedTextButton newGameButton, @NonNull ImageView rockyBack,
      @NonNull ImageView separator, @NonNull BaseImageButton vkButton) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.buttonMusic = buttonMusic;
    this.buttonSettings = buttonSettings;
    this.buttonSound = buttonSound;
    this.buttonTournament = buttonTournament;
    this.constraintRoot = constraintRoot;
    this.continueGameButton = continueGameButton;
    this.fbButton = fbButton;
    this.guidelineHBottomHalf = guidelineHBottomHalf;
    this.guidelineHBottomRocky = guidelineHBottomRocky;
    this.guidelineHLogo = guidelineHLogo;
    this.guidelineV1l = guidelineV1l;
    this.guidelineV1r = guidelineV1r;
    this.guidelineV2l = guidelineV2l;
    this.guidelineV2r = guidelineV2r;
    this.guidelineV3l = guidelineV3l;
    this.guidelineV3r = guidelineV3r;
    this.guidelineV4l = guidelineV4l;
    this.guidelineV4r = guidelineV4r;
    this.guidelineVFbL = guidelineVFbL;
    this.guidelineVFbR = guidelineVFbR;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVRight = guidelineVRight;
    this.guidelineVVkL = guidelineVVkL;
    this.guidelineVVkR = guidelineVVkR;
    this.logo = logo;
    this.newGameButton = newGameButton;
    this.rockyBack = rockyBack;
    this.separator = separator;
    this.vkButton = vkButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Adding by hand keeps root equal to the inflated view; inflating with attachToRoot true
      // would return the parent instead.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id still throws but leaves the inflated view
    // already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.bottom;
      // A null result means no view has this id; the result is cast to the declared type at this
      // assignment, so a view of the wrong class under a correct id throws ClassCastException
      // instead of breaking out.
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.button_music;
      BaseImageButton buttonMusic = ViewBindings.findChildViewById(rootView, id);
      if (buttonMusic == null) {
        break missingId;
      }

      id = R.id.button_settings;
      BaseImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.button_sound;
      BaseImageButton buttonSound = ViewBindings.findChildViewById(rootView, id);
      if (buttonSound == null) {
        break missingId;
      }

      id = R.id.button_tournament;
      BaseImageButton buttonTournament = ViewBindings.findChildViewById(rootView, id);
      if (buttonTournament == null) {
        break missingId;
      }

      // The root is cast only after the first five lookups, so a root of another class with one of
      // those five missing reports the missing id, not a ClassCastException.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.continue_game_button;
      ShadowedTextButton continueGameButton = ViewBindings.findChildViewById(rootView, id);
      if (continueGameButton == null) {
        break missingId;
      }

      // This id is spelled fbButton, in camel case, while most ids here use underscores; a layout
      // edit must keep the exact spelling or the lookup fails.
      id = R.id.fbButton;
      BaseImageButton fbButton = ViewBindings.findChildViewById(rootView, id);
      if (fbButton == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom_half;
      Guideline guidelineHBottomHalf = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottomHalf == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom_rocky;
      Guideline guidelineHBottomRocky = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottomRocky == null) {
        break missingId;
      }

      id = R.id.guideline_h_logo;
      Guideline guidelineHLogo = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHLogo == null) {
        break missingId;
      }

      id = R.id.guideline_v_1l;
      Guideline guidelineV1l = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV1l == null) {
        break missingId;
      }

      id = R.id.guideline_v_1r;
      Guideline guidelineV1r = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV1r == null) {
        break missingId;
      }

      id = R.id.guideline_v_2l;
      Guideline guidelineV2l = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV2l == null) {
        break missingId;
      }

      id = R.id.guideline_v_2r;
      Guideline guidelineV2r = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV2r == null) {
        break missingId;
      }

      id = R.id.guideline_v_3l;
      Guideline guidelineV3l = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV3l == null) {
        break missingId;
      }

      id = R.id.guideline_v_3r;
      Guideline guidelineV3r = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV3r == null) {
        break missingId;
      }

      id = R.id.guideline_v_4l;
      Guideline guidelineV4l = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV4l == null) {
        break missingId;
      }

      id = R.id.guideline_v_4r;
      Guideline guidelineV4r = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV4r == null) {
        break missingId;
      }

      id = R.id.guideline_v_fb_l;
      Guideline guidelineVFbL = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVFbL == null) {
        break missingId;
      }

      id = R.id.guideline_v_fb_r;
      Guideline guidelineVFbR = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVFbR == null) {
        break missingId;
      }

      id = R.id.guideline_v_left;
      Guideline guidelineVLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVLeft == null) {
        break missingId;
      }

      id = R.id.guideline_v_right;
      Guideline guidelineVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVRight == null) {
        break missingId;
      }

      id = R.id.guideline_v_vk_l;
      Guideline guidelineVVkL = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVVkL == null) {
        break missingId;
      }

      id = R.id.guideline_v_vk_r;
      Guideline guidelineVVkR = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVVkR == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.new_game_button;
      ShadowedTextButton newGameButton = ViewBindings.findChildViewById(rootView, id);
      if (newGameButton == null) {
        break missingId;
      }

      id = R.id.rocky_back;
      ImageView rockyBack = ViewBindings.findChildViewById(rootView, id);
      if (rockyBack == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Like fbButton, vkButton is looked up under a camel-case id and must keep that exact
      // spelling in the layout.
      id = R.id.vkButton;
      BaseImageButton vkButton = ViewBindings.findChildViewById(rootView, id);
      if (vkButton == null) {
        break missingId;
      }

      // Reached only after all 29 lookups succeed; the root is cast again for the first argument,
      // yielding the object already held in constraintRoot.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottom, buttonMusic,
          buttonSettings, buttonSound, buttonTournament, constraintRoot, continueGameButton,
          fbButton, guidelineHBottomHalf, guidelineHBottomRocky, guidelineHLogo, guidelineV1l,
          guidelineV1r, guidelineV2l, guidelineV2r, guidelineV3l, guidelineV3r, guidelineV4l,
          guidelineV4r, guidelineVFbL, guidelineVFbR, guidelineVLeft, guidelineVRight,
          guidelineVVkL, guidelineVVkR, logo, newGameButton, rockyBack, separator, vkButton);
    }
    // id still holds the value set just before the failed lookup, and getResourceName expands it
    // to the full package:type/entry name that appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
