/*
 * Shows a modifier's title, icon and cost, plus a tinted value icon for happiness and health, and
 * keeps the accept button's enabled state in line with day-change broadcasts. The host must
 * implement ModifierSource: onAttach casts it, and configureUI takes the modifier from it once the
 * activity is created. onActivityCreated registers a local receiver for the day-change action and
 * onDestroyView unregisters it. In between, onDayChange refreshes the cooldown text and decides
 * whether accepting is allowed.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.DisposableModifier;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class ModifierConfirmationDialog extends BaseDialog {

  @BindView(R.id.modifier_value_text) TextView modifierValueText;
  @BindView(R.id.subtitle_text) AttributedTextView priceText;
  @BindView(R.id.title_text) TextView titleText;
  @BindView(R.id.icon) ImageView iconImageView;
  @BindView(R.id.modifier_value_image) ImageView modifierValueImageView;
  @BindView(R.id.cool_down_text) AttributedTextView coolDownText;

  private ModifierSource modifierSource;
  private LifeEngine engine;
  private Modifier modifier;

  private static final int FONT_GRANULARITY = 1;
  private static final int MIN_FONT_SIZE = 1;
  private static final int MAX_FONT_SIZE = 16;

  /**
   * Set to null once it is unregistered, so a later onDestroyView skips the unregister.
   */
  private BroadcastReceiver dayChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      onDayChange();
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Throws ClassCastException if the host does not implement ModifierSource.
    modifierSource = (ModifierSource) context;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Below API 23 this overload assigns the source; from 23 on it leaves that to the Context
    // overload.
    if (Build.VERSION.SDK_INT < 23) {
      modifierSource = (ModifierSource) activity;
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Activity activity = getActivity();
    engine = LifeEngine.getSharedEngine(activity);

    // Without a source the views stay unfilled and modifier stays null, which makes onDayChange
    // return early.
    if (modifierSource != null) {
      configureUI();
    }

    // Day changes are heard only through this app-local broadcast, until onDestroyView unregisters
    // the receiver.
    LocalBroadcastManager.getInstance(activity).registerReceiver(dayChangeReceiver, new IntentFilter("com.zalmerio.zero2hero.CHANGE_DAY"));
  }

  @Override
  protected int getLayoutHeightParams() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_modifier_confirmation_wrapper;
  }

  @Override public void onDestroyView() {
    Activity activity = this.getActivity();
    if (activity != null && dayChangeReceiver != null) {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(dayChangeReceiver);
      dayChangeReceiver = null;
    }

    super.onDestroyView();
  }

  private void configureUI() {
    modifier = modifierSource.getModifier();
    if (modifier == null) {
      return;
    }

    Activity activity = getActivity();

    String statIdentifier = modifier.getStatIdentifier();

    // Happiness and health show a green or red tinted icon; every other stat hides both the value
    // image and the value text.
    if (statIdentifier.equals("happiness_stat") || statIdentifier.equals("health_stat")) {
      boolean isHappiness = statIdentifier.equals("happiness_stat");

      String imageName = isHappiness ? "ic_happiness" : "ic_health";

      modifierValueImageView.setImageResource(ResourceHelper.getDrawableResource(activity, imageName));

      modifierValueImageView.setColorFilter(getResources().getColor(isHappiness ? R.color.green : R.color.red));
    } else {
      modifierValueImageView.setVisibility(View.GONE);
      modifierValueText.setVisibility(View.GONE);
    }

    SpannableStringBuilder priceSpannable = ResourceHelper.formSpannableString(
        activity,
        FormatHelper.moneyDescription(activity, modifier),
        (int) Visuals.getFontSize(1),
        1.2F);

    priceText.setAttributedText(priceSpannable);

    titleText.setText(modifier.getTitle(activity));

    String imageName;

    // Only clothes modifiers add the suffix to the icon name here.
    if (modifier.getStatIdentifier().equals("clothes_stat")) {
      imageName = String.format("%s%s", modifier.getIdentifier(), FormatHelper.clothesStatSuffix(activity));
    } else {
      imageName = modifier.getIdentifier();
    }

    iconImageView.setImageResource(ResourceHelper.getDrawableResource(activity, imageName));

    // Only disposable modifiers fill the value text; for others it keeps the layout's text.
    if (modifier instanceof DisposableModifier) {
      DisposableModifier disposableModifier = (DisposableModifier) modifier;
      modifierValueText.setText(disposableModifier.extraDescription(activity));
    }

    // A later day-change broadcast recomputes the enabled state and also consults isDisabled.
    if (modifierSource.isDisabled() && acceptButton != null) {
      acceptButton.setEnabled(false);
    }

    if (acceptButton != null) {
      // Both button labels use two lines and auto-size between 1 and 16 sp in steps of 1 sp.
      acceptButton.label.setLines(2);

      TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
          acceptButton.label,
          MIN_FONT_SIZE,
          MAX_FONT_SIZE,
          FONT_GRANULARITY,
          TypedValue.COMPLEX_UNIT_SP
      );
    }

    if (cancelButton != null) {
      cancelButton.label.setLines(2);

      TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
          cancelButton.label,
          MIN_FONT_SIZE,
          MAX_FONT_SIZE,
          FONT_GRANULARITY,
          TypedValue.COMPLEX_UNIT_SP
      );
    }

  }

  public void onDayChange() {
    // Returns early until configureUI has set the modifier, and when the dialog has no accept
    // button.
    if (acceptButton == null || modifier == null) {
      return;
    }

    Session session = engine.getSession();

    // A result of -1 hides the cooldown label and is the only value that allows the button to be
    // enabled; any other value is shown through label_format_cooldown.
    int coolDown = session.canUseModifier(modifier);

    coolDownText.setVisibility(coolDown == -1 ? View.INVISIBLE : View.VISIBLE);

    Activity activity = getActivity();
    SpannableStringBuilder coolDownBuilder = ResourceHelper.formSpannableString(
        activity,
        String.format(
            ResourceHelper.getLocalizedString(activity, "label_format_cooldown"),
            coolDown
        ),
        (int) Visuals.getFontSize(1));

    coolDownText.setAttributedText(coolDownBuilder);

    boolean educationAvailable = true;
    // An education modifier is blocked while both the main and the extra experience slots are
    // filled.
    if (modifier.getStatIdentifier().equals("education_stat")) {
      Stat stat = session.getStat(modifier.getStatIdentifier());
      if (stat.getExperience() != null && stat.getExtraExperience() != null) {
        educationAvailable = false;
      }
    }

    // Enabled only when all four checks pass: the source allows it, there is no cooldown,
    // education is free, and the modifier is available with defaults.
    acceptButton.setEnabled(!modifierSource.isDisabled() && coolDown == -1 && educationAvailable && modifier.isAvailableWithDefaults(getActivity()));
  }
}
