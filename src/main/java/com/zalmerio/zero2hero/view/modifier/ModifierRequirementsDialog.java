/*
 * Shows a dialog listing what a modifier requires, along with a title, the modifier's title, icon
 * and money description, and an accept button that is enabled only when the modifier is available
 * with defaults. The host activity must implement ModifierSource, since onAttach casts the context
 * to it and configureUI reads the modifier from it. configureUI runs once when the activity is
 * created and again through onChange on every CHANGE_MONTH local broadcast, rebuilding all
 * requirement rows each time. The receiver is registered in onActivityCreated and unregistered in
 * onDestroyView.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.ChangeListener;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.MaxHeightScrollView;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifierRequirementsDialog extends BaseDialog implements ChangeListener {
    /**
     * Argument key under which newInstance stores the title and onCreate reads it back, so the
     * title is restored whenever the fragment is recreated from its arguments.
     */
    private static final String TITLE = "title";

    /**
     * Auto-size settings for the accept and cancel button labels, in sp: the text shrinks in 1 sp
     * steps from 16 sp down to 1 sp until it fits.
     */
    private static final int FONT_GRANULARITY = 1;

    private static final int MIN_FONT_SIZE = 1;

    private static final int MAX_FONT_SIZE = 16;

    @BindView(R.id.requirement_scroll)
    MaxHeightScrollView scrollView;

    @BindView(R.id.requirements_title)
    View requirementTitle;

    @BindView(R.id.requirement_layout)
    LinearLayout requirementLayout;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.subtitle_text)
    TextView messageText;

    @BindView(R.id.income_text)
    AttributedTextView incomeText;

    @BindView(R.id.icon)
    ImageView iconImageView;

    /**
     * Supplier of the modifier, set in onAttach; configureUI asks it again on every refresh, so
     * each refresh shows whatever modifier the host returns at that moment.
     */
    private ModifierSource modifierSource;
    private Modifier modifier;
    private String title;

    /**
     * Use this instead of the constructor: the title goes into the arguments bundle because
     * onCreate reads it from getArguments(), which is null for a dialog created any other way.
     */
    public static ModifierRequirementsDialog newInstance(String title) {
        ModifierRequirementsDialog dialog = new ModifierRequirementsDialog();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(TITLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        modifierSource = (ModifierSource)context;
    }

    /**
     * Sets modifierSource from the activity only below API 23; on later versions the Context
     * overload above does it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < 23) {
            modifierSource = (ModifierSource)activity;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The UI is filled only when onAttach found a source, but the month receiver is registered
        // either way.
        if (modifierSource != null) {
            configureUI();
        }

        // Each month-change broadcast refreshes the dialog, so requirement ticks and the accept
        // button follow the game while the dialog is open.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(monthChangeReceiver,
                new IntentFilter("com.zalmerio.zero2hero.CHANGE_MONTH"));
    }

    @Override
    public void onDestroyView() {
        Activity activity = getActivity();
        // The receiver is nulled after unregistering so that this block runs only once, even if
        // the view is destroyed again.
        if (activity != null && monthChangeReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(monthChangeReceiver);
            monthChangeReceiver = null;
        }
        super.onDestroyView();
    }

    private BroadcastReceiver monthChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onChange();
        }
    };

    /**
     * Fills the views from the current modifier: header texts and icon, then the money line, then
     * the requirement rows, then the button states. It returns early and leaves the views
     * unchanged when the source has no modifier or the fragment has no activity.
     */
    private void configureUI() {
        modifier = modifierSource.getModifier();
        if (modifier == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        titleText.setText(title);

        messageText.setText(modifier.getTitle(activity));

        // The icon is looked up as a drawable whose name is the modifier's identifier.
        int iconId = ResourceHelper.getDrawableResource(activity, modifier.getIdentifier());
        iconImageView.setImageResource(iconId);

        SpannableStringBuilder moneyText = ResourceHelper.formSpannableString(activity,
                FormatHelper.moneyDescription(activity, modifier), (int) Visuals.getFontSize(2),
                1f);
        incomeText.setAttributedText(moneyText);

        List<RequirementView> requirements = createRequirements(activity);
        // Old rows are removed first because configureUI reruns on every month change; without
        // this step the rows would pile up.
        requirementLayout.removeAllViews();
        // With no rows, the requirements header is hidden.
        if (requirements.isEmpty()) {
            requirementTitle.setVisibility(View.GONE);
        } else {
            // The scroll area is capped at half the screen height, for example 960 px on a 1920 px
            // tall screen, so a longer list scrolls within that height.
            scrollView.setMaxHeight((int)(Visuals.getScreenHeight() * 0.5f));
            for (RequirementView requirementView : requirements) {
                requirementLayout.addView(requirementView);
            }
            // This is posted so that it runs after layout, when the first row has a measured
            // height; it scrolls down a fifth of that height, for example 20 px for a 100 px row.
            // The null check covers bindings that were cleared before the post ran.
            scrollView.post(() -> {
                if (scrollView != null) {
                    scrollView.scrollBy(0, requirements.get(0).getHeight() / 5);
                }
            });
        }

        // The accept button is enabled only when isAvailableWithDefaults holds, and this is
        // re-evaluated on every refresh.
        if (acceptButton != null) {
            acceptButton.setEnabled(modifier.isAvailableWithDefaults(activity));

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(acceptButton.label,
                    MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY, TypedValue.COMPLEX_UNIT_SP);
        }

        if (cancelButton != null) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(cancelButton.label,
                    MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY, TypedValue.COMPLEX_UNIT_SP);
        }
    }

    private RequirementView createRequirement(Context context, String text, boolean satisfied) {
        RequirementView view = new RequirementView(context);
        view.setSatisfied(satisfied);
        view.setText(text);
        return view;
    }

    /**
     * Builds rows in a fixed order: happiness, money and age first; then other stat requirements
     * that match a non-donate modifier; then one row per required-cycle entry. Each row's tick
     * comes from modifier.isStatSatisfied.
     */
    private List<RequirementView> createRequirements(Context context) {
        List<RequirementView> views = new ArrayList<>();

        Map<String,Double> requirements = modifier.getRequirements();
        if (requirements != null) {
            // These three stats show their needed number directly; every other key is a stat whose
            // needed value must be matched to a modifier to get a title.
            List<String> standardStats = new ArrayList<String>() {{
                add("happiness_stat");
                add("money_stat");
                add("age_stat");
            }};

            for (String identifier : standardStats) {
                if (requirements.get(identifier) == null) {
                    continue;
                }

                Double neededValue = requirements.get(identifier);
                if (neededValue == null) {
                    continue;
                }

                String requirementText;
                // Money is formatted with FormatHelper.money, while the other standard stats show
                // only the integer part, so an age of 17.9 is shown as 17.
                if (identifier.equals("money_stat")) {
                    requirementText = formRequirement(context, identifier,
                            FormatHelper.money(neededValue));
                } else {
                    requirementText = formRequirement(context, identifier,
                            String.valueOf(neededValue.intValue()));
                }

                RequirementView requirementView = createRequirement(context, requirementText,
                        modifier.isStatSatisfied(context, identifier));
                views.add(requirementView);
            }

            // The order of these rows follows the iteration order of the map that getRequirements
            // returned.
            for (String identifier : requirements.keySet()) {
                if (standardStats.contains(identifier)) {
                    continue;
                }

                List<Modifier> modifiers = LifeEngine.getSharedEngine(context)
                        .statModifiersWithIdentifier(identifier);

                Double neededValue = requirements.get(identifier);
                Modifier valueModifier = null;
                // The needed value is matched by exact double equality against each modifier's
                // value, skipping donate modifiers; for example, a need of 3.0 picks the first
                // non-donate modifier whose value is 3.0. If none matches, that requirement gets
                // no row.
                for (Modifier current : modifiers) {
                    if (neededValue != null && current.getValue(context) == neededValue.doubleValue()
                            && !current.getDonate()) {
                        valueModifier = current;
                        break;
                    }
                }

                if (valueModifier != null) {
                    RequirementView requirementView = createRequirement(context,
                            formRequirement(context, identifier, valueModifier.getTitle(context)),
                            modifier.isStatSatisfied(context, identifier));
                    views.add(requirementView);
                }
            }
        }

        // Cycle keys are looked up among the modifiers of this modifier's own stat, matched by
        // identifier, to get their titles.
        if (modifier.getRequiredCycles() != null) {
            Map<String, Integer> cycles = modifier.getRequiredCycles();
            for (String identifier : cycles.keySet()) {
                List<Modifier> modifiers = LifeEngine.getSharedEngine(context)
                        .statModifiersWithIdentifier(modifier.getStatIdentifier());
                Modifier currentModifier = null;
                for (Modifier current : modifiers) {
                    if (current.getIdentifier().equals(identifier)) {
                        currentModifier = current;
                        break;
                    }
                }

                String modifierTitle = currentModifier.getTitle(context);

                String requirementTitleText;
                // Job rows include the required experience count from the cycles map, while other
                // stats use the education format, which takes only the title.
                if (modifier.getStatIdentifier().equals("job_stat")) {
                    int experience = cycles.get(identifier);
                    requirementTitleText = getString(R.string.job_stat_experience_format,
                            modifierTitle, String.valueOf(experience));
                } else {
                    requirementTitleText = getString(R.string.education_stat_experience_format,
                            modifierTitle);
                }
                // Line breaks in the format strings are stripped so that they do not appear in the
                // row text.
                requirementTitleText = requirementTitleText.replace("\n", "");

                // Satisfaction is checked for the modifier's own stat, so every cycle row gets the
                // same tick state.
                RequirementView requirementView = createRequirement(context, requirementTitleText,
                        modifier.isStatSatisfied(context, modifier.getStatIdentifier()));
                views.add(requirementView);
            }
        }

        return views;
    }

    /**
     * Joins the stat name, its image tag and the value with single spaces; for example, a value of
     * 18 ends the text with " 18".
     */
    private String formRequirement(Context context, String identifier, String value) {
        return String.format("%s %s %s", Stat.nameForIdentifier(context, identifier),
                Stat.imageTagForIdentifier(identifier), value);
    }

    /**
     * A tap on dismissArea, when the layout has one, is handled exactly like cancel.
     */
    @OnClick(R.id.dismissArea)
    @Optional
    public void onDismissClicked() {
        onCancelClicked();
    }

    /**
     * titleText is null once the bindings are cleared, so a broadcast arriving after the view is
     * gone does nothing.
     */
    @Override
    public void onChange() {
        if (titleText == null) {
            return;
        }
        configureUI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modifier_requirements_wrapper;
    }
}
