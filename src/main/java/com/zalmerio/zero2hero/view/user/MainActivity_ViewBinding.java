/*
 * Binds the main screen activity's layout. Two guidelines and five buttons are stored on the
 * activity, and eight buttons in all get debounced click listeners that forward to the activity's
 * handler methods. The new game, settings and tournament buttons are never stored on the activity;
 * they only get listeners, and this binding keeps every view it gave a listener in its own field.
 * Unbind clears the activity's fields, detaches all eight listeners and then lets the base
 * activity binding unbind last, mirroring the constructor, where the base binds first.
 */
package com.zalmerio.zero2hero.view.user;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  /**
   * There is one reference per view that received a listener, eight in all, so unbind can still
   * reach them after target is set to null.
   */
  private View continueButtonView;
  private View soundButtonView;
  private View musicButtonView;
  private View fbButtonView;
  private View vkButtonView;
  private View newGameButtonView;
  private View settingsButtonView;
  private View tournamentButtonView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the window's decor view means every id below is looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding is built first and released last in unbind, so the two layers bind and
    // unbind in nested order.
    super(target, source);

    this.target = target;

    target.leftGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_left, "field 'leftGuideline'", Guideline.class);
    target.rightGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_right, "field 'rightGuideline'", Guideline.class);
    // These buttons are stored as plain View, so no cast is needed, unlike the typed guideline
    // lookups. A missing id still throws, naming both the field and the handler.
    View continueButton = Utils.findRequiredView(source, R.id.continue_game_button, "field 'continueButton' and method 'onContinueGameButtonClicked'");
    target.continueButton = continueButton;
    continueButtonView = continueButton;
    continueButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueGameButtonClicked();
      }
    });
    View soundButton = Utils.findRequiredView(source, R.id.button_sound, "field 'soundButton' and method 'onSoundButtonClicked'");
    target.soundButton = soundButton;
    soundButtonView = soundButton;
    soundButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundButtonClicked();
      }
    });
    View musicButton = Utils.findRequiredView(source, R.id.button_music, "field 'musicButton' and method 'onMusicButtonClicked'");
    target.musicButton = musicButton;
    musicButtonView = musicButton;
    musicButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMusicButtonClicked();
      }
    });
    View fbButton = Utils.findRequiredView(source, R.id.button_facebook, "field 'fbButton' and method 'onFacebookButtonClicked'");
    target.fbButton = fbButton;
    fbButtonView = fbButton;
    fbButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClicked();
      }
    });
    View vkButton = Utils.findRequiredView(source, R.id.button_vk, "field 'vkButton' and method 'onVkButtonClicked'");
    target.vkButton = vkButton;
    vkButtonView = vkButton;
    vkButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVkButtonClicked();
      }
    });
    // These three buttons only need a click handler, so one local variable is reused for each
    // lookup and the description names only the method.
    View view;
    view = Utils.findRequiredView(source, R.id.new_game_button, "method 'onNewGameButtonClicked'");
    newGameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewGameButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_settings, "method 'onSettingsButtonClicked'");
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsButtonClicked();
      }
    });
    // The tournament button's id forwards to onGameCenterButtonClicked, so the id and the handler
    // name differ; renaming either needs a search for both.
    view = Utils.findRequiredView(source, R.id.button_tournament, "method 'onGameCenterButtonClicked'");
    tournamentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameCenterButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftGuideline = null;
    target.rightGuideline = null;
    target.continueButton = null;
    target.soundButton = null;
    target.musicButton = null;
    target.fbButton = null;
    target.vkButton = null;

    // Listeners are cleared through this binding's own references, which include the three buttons
    // the activity never held.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    soundButtonView.setOnClickListener(null);
    soundButtonView = null;
    musicButtonView.setOnClickListener(null);
    musicButtonView = null;
    fbButtonView.setOnClickListener(null);
    fbButtonView = null;
    vkButtonView.setOnClickListener(null);
    vkButtonView = null;
    newGameButtonView.setOnClickListener(null);
    newGameButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
    tournamentButtonView.setOnClickListener(null);
    tournamentButtonView = null;

    super.unbind();
  }
}
