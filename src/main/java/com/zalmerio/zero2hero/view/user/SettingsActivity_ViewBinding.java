/*
 * Connects SettingsActivity's annotated fields and click methods to the inflated layout. The
 * constructor looks up each view in the source view, assigns it to the activity field and, for
 * clickable views, installs a debouncing listener that forwards to the matching handler. Each
 * clickable view is also kept in a private field so unbind can detach its listener. unbind clears
 * the activity's fields, removes those listeners and then lets the superclass clear its own
 * bindings; calling it twice throws.
 */
package com.zalmerio.zero2hero.view.user;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity_ViewBinding;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null as its "already cleared" marker.
   */
  private SettingsActivity target;

  /**
   * This and the ten fields below each hold one clickable view, kept only so unbind can remove its
   * listener.
   */
  private View view7f0a0442;

  private View view7f0a051d;

  private View view7f0a0410;

  private View view7f0a04c8;

  private View view7f0a0215;

  private View view7f0a05e9;

  private View view7f0a04ab;

  private View view7f0a005f;

  private View view7f0a03a8;

  private View view7f0a056d;

  private View view7f0a0488;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Binds against the window's decor view, so the layout must already be set; SettingsActivity
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    // The base binding runs first, so the inherited views are bound before this class's own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, if the id is
    // absent from the layout.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    view = Utils.findRequiredView(source, R.id.notifications_switch, "field 'notificationsSwitch' and method 'onNotificationsSwitchClicked'");
    target.notificationsSwitch = view;
    view7f0a0442 = view;
    // The debouncing listener ignores further clicks until it is re-enabled on a later main-thread
    // pass. Without it, a fast double tap could flip a switch twice and store the original value.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationsSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_switch, "field 'soundSwitch' and method 'onSoundSwitchClicked'");
    target.soundSwitch = view;
    view7f0a051d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSoundSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_switch, "field 'musicSwitch' and method 'onMusicButtonClicked'");
    target.musicSwitch = view;
    view7f0a0410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMusicButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.roulette_switch, "field 'rouletteSwitch' and method 'onRouletteSwitchClicked'");
    target.rouletteSwitch = view;
    view7f0a04c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRouletteSwitchClicked();
      }
    });
    // findRequiredViewAsType also checks the type and throws if the view found is not an
    // AttributedTextView.
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", AttributedTextView.class);
    target.supportKeyText = Utils.findRequiredViewAsType(source, R.id.support_key_text, "field 'supportKeyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.facebook, "field 'fbButton' and method 'onFacebookClicked'");
    target.fbButton = view;
    view7f0a0215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vk, "field 'vkButton' and method 'onVkClicked'");
    target.vkButton = view;
    view7f0a05e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_button, "field 'restoreButton' and method 'onRestoreButtonClicked'");
    // The raw view is cast separately because the same view is both the typed field and the
    // listener holder.
    target.restoreButton = Utils.castView(view, R.id.restore_button, "field 'restoreButton'", TextButton.class);
    view7f0a04ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRestoreButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.adsButton, "field 'adsButton' and method 'onAdsButtonClicked'");
    target.adsButton = Utils.castView(view, R.id.adsButton, "field 'adsButton'", TextButton.class);
    view7f0a005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAdsButtonClicked();
      }
    });
    // adsRoot has no click handler, so it gets no private field or listener.
    target.adsRoot = Utils.findRequiredView(source, R.id.ads_root, "field 'adsRoot'");
    view = Utils.findRequiredView(source, R.id.logout_button, "field 'logout_gc_button' and method 'onLogoutButtonClicked'");
    target.logout_gc_button = Utils.castView(view, R.id.logout_button, "field 'logout_gc_button'", TextButton.class);
    view7f0a03a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLogoutButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_button, "field 'terms_button' and method 'onTermsClicked'");
    target.terms_button = Utils.castView(view, R.id.terms_button, "field 'terms_button'", TextButton.class);
    view7f0a056d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTermsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_button, "field 'privacy_button' and method 'onPrivacyClicked'");
    target.privacy_button = Utils.castView(view, R.id.privacy_button, "field 'privacy_button'", TextButton.class);
    view7f0a0488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPrivacyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Reading the field into a local and nulling it first makes a second unbind fail fast instead
    // of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the activity no longer holds the views once bindings are
    // released.
    target.toolbar = null;
    target.notificationsSwitch = null;
    target.soundSwitch = null;
    target.musicSwitch = null;
    target.rouletteSwitch = null;
    target.hintText = null;
    target.supportKeyText = null;
    target.fbButton = null;
    target.vkButton = null;
    target.restoreButton = null;
    target.adsButton = null;
    target.adsRoot = null;
    target.logout_gc_button = null;
    target.terms_button = null;
    target.privacy_button = null;

    // Each listener captured the target activity, so removing it from the view drops that
    // reference along with the field.
    view7f0a0442.setOnClickListener(null);
    view7f0a0442 = null;
    view7f0a051d.setOnClickListener(null);
    view7f0a051d = null;
    view7f0a0410.setOnClickListener(null);
    view7f0a0410 = null;
    view7f0a04c8.setOnClickListener(null);
    view7f0a04c8 = null;
    view7f0a0215.setOnClickListener(null);
    view7f0a0215 = null;
    view7f0a05e9.setOnClickListener(null);
    view7f0a05e9 = null;
    view7f0a04ab.setOnClickListener(null);
    view7f0a04ab = null;
    view7f0a005f.setOnClickListener(null);
    view7f0a005f = null;
    view7f0a03a8.setOnClickListener(null);
    view7f0a03a8 = null;
    view7f0a056d.setOnClickListener(null);
    view7f0a056d = null;
    view7f0a0488.setOnClickListener(null);
    view7f0a0488 = null;

    // The superclass is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
