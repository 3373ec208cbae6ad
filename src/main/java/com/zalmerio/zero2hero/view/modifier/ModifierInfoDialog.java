/*
 * Shows a dialog that describes one stat modifier: its title, icon and money description, plus a
 * list of requirements, each marked met or not with an image tag. The accept button is enabled
 * only when the modifier is available. Callers create the dialog with newInstance, which stores
 * the title in the arguments, and must call setStatModifier before the view is created.
 * onViewCreated fills the views through defaultConfigure and registers the dialog as a month
 * listener on the shared LifeEngine. Each onChange runs defaultConfigure again, and onDestroyView
 * unregisters the listener.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.ChangeListener;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.modifier.StatModifierProtocol;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifierInfoDialog extends BaseDialog implements ChangeListener {

    /**
     * Argument key under which newInstance stores the title and onCreate reads it back.
     */
    private static final String TITLE = "title";

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.message_text)
    TextView messageText;
    /**
     * Bound to the cool_down_text view, but it shows the modifier's money description.
     */
    @BindView(R.id.cool_down_text)
    AttributedTextView incomeText;
    @BindView(R.id.content_title)
    View contentTitle;
    @BindView(R.id.content)
    AttributedTextView content;
    @BindView(R.id.icon)
    ImageView iconImageView;

    /**
     * Horizontal guideline whose guidePercent is set from the number of requirement rows, or to
     * 0.55 when there are none.
     */
    @BindView(R.id.guideline_h_center)
    Guideline hcenter;

    private String title;

    /**
     * Not kept in the arguments, so it is present only if setStatModifier was called on this same
     * instance.
     */
    private StatModifierProtocol modifier;

    /**
     * The title travels in the argument bundle so that it survives recreation; the modifier has to
     * be set separately through setStatModifier.
     */
    public static ModifierInfoDialog newInstance(String title) {
        ModifierInfoDialog dialog = new ModifierInfoDialog();

        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);

        dialog.setArguments(bundle);
        return dialog;
    }

    public void setStatModifier(StatModifierProtocol modifier) {
        this.modifier = modifier;
    }

    /* life-cycle */

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modifier_info;
    }

    @Override
    protected int getLayoutHeightParams() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(TITLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog the system recreates has lost its modifier, which only setStatModifier gives.
        if (modifier == null) {
            dismissAllowingStateLoss();
            return;
        }
        defaultConfigure();
        // This registration is paired with removedMonthListener in onDestroyView; while
        // registered, onChange rebuilds the whole dialog on each monthly update.
        LifeEngine.getSharedEngine(getActivity()).addMonthListener(this);
    }

    /**
     * Runs on first view creation and again on every onChange, so every view is overwritten from
     * the modifier's current state each time.
     */
    private void defaultConfigure() {
        Activity context = this.getActivity();
        titleText.setText(title);

        messageText.setText(modifier.localizedTitle(context));
        iconImageView.setImageResource(ResourceHelper.getDrawableResource(context, modifier.getIdentifier()));


        SpannableStringBuilder incomeTitle = ResourceHelper.formSpannableString(context, AppCommon.moneyDescription(context, modifier), (int) Visuals.fontSize1());
        incomeText.setAttributedText(incomeTitle);


        // Building this text also sets the guideline to 0.5 minus 0.01 per stat row; the empty
        // branch below then overrides that value.
        SpannableStringBuilder requiremntsText = createRequirementsAttributedText();
        if (TextUtils.isEmpty(requiremntsText)) {
            contentTitle.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams hcenterLayoutParams = (ConstraintLayout.LayoutParams) hcenter.getLayoutParams();
            // With no rows to show, the content title is hidden and the guideline sits lower, at
            // 0.55.
            hcenterLayoutParams.guidePercent = 0.55f;
            hcenter.setLayoutParams(hcenterLayoutParams);
        } else {
            content.setAttributedText(requiremntsText);
            content.requestLayout();
        }

        // acceptButton comes from BaseDialog; its enabled state is checked again on each change.
        acceptButton.setEnabled(modifier.isAvailable(getActivity()));
    }

    /**
     * Appends rows in three passes: happiness, money and age in that fixed order; then any other
     * requirement keys in map iteration order; then one row per required cycle. reqCounter counts
     * only the first two kinds, and it alone sets the guideline.
     */
    private SpannableStringBuilder createRequirementsAttributedText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int fontSize = (int) Visuals.fontSize1();
        Activity context = this.getActivity();
        int reqCounter = 0;
        if (modifier.requirements() != null) {
            Map<String, Double> req = modifier.requirements();

            // there is no predefined order for stat identifiers

            List<String> sortedIdentifiers = new ArrayList<String>() {{
                add(AppCommon.HappinessStatIdentifier);
                add(AppCommon.MoneyStatIdentifier);
                add(AppCommon.AgeStatIdentifier);
            }};

            for (String identifier : sortedIdentifiers) {
                // Skips stats that are absent from the map or mapped to null.
                if (req.get(identifier) == null) continue;

                Boolean satisfy = modifier.getSatisfiedRequirements().contains(identifier);
                String statName = statNameForStatIdentifier(identifier);
                String status = satisfyStatusImageTag(satisfy);
                String statImage = modifierImageTagForStatIdentifier(identifier);
                String formattedMoney = AppCommon.moneyFormat(req.get(identifier));
                // Non-money values are truncated by intValue, so an age of 18.7 shows as 18; money
                // uses moneyFormat instead.
                String value = String.valueOf(req.get(identifier).intValue());

                if (identifier.equals(AppCommon.MoneyStatIdentifier)) {
                    value = formattedMoney;
                }

                String formatString = "%s %s %s %s\n";
                SpannableStringBuilder refString = ResourceHelper.formSpannableString(context, String.format(formatString, status, statName, statImage, value), fontSize);
                spannableStringBuilder.append(refString);

                reqCounter += 1;
            }

            // Each other stat requirement is a number matching some modifier's value, so the row
            // shows that modifier's localized title rather than the raw number.
            for (String identifier : req.keySet()) {
                String statName = statNameForStatIdentifier(identifier);

                if (sortedIdentifiers.contains(identifier))
                    continue;

                List<StatModifierProtocol> modifiers = LifeEngine.getSharedEngine(context).statModifiersWithIdentifier(identifier);
                StatModifierProtocol existedModifier = null;
                for (StatModifierProtocol m : modifiers) {
                    if (req.get(identifier) == null) continue;
                    // Exact double comparison: the stored requirement must equal getValue
                    // precisely, and the first matching modifier that is not a donate one is
                    // taken.
                    if (m.getValue(context) == req.get(identifier).doubleValue()) {
                        if (!m.getDonate()) {

                            existedModifier = m;
                            break;
                        }
                    }
                }


                Boolean satisfy = modifier.getSatisfiedRequirements().contains(identifier);

                String status = satisfyStatusImageTag(satisfy);
                String statImage = modifierImageTagForStatIdentifier(identifier);

                String formatString = "%s %s %s %s\n";
                String valueText = null;
                valueText = existedModifier.localizedTitle(context);
                SpannableStringBuilder refString = ResourceHelper.formSpannableString(context, String.format(formatString, status, statName, statImage, valueText), fontSize);
                spannableStringBuilder.append(refString);

                reqCounter += 1;
            }

        }

        // Each cycle key names a modifier, which is looked up among the modifiers of this
        // modifier's own stat. Job modifiers show the title plus the count of cycles; all others
        // use the education format, which has the title only.
        if (modifier.requiredCycles() != null) {
            Map<String, Integer> cycles = modifier.requiredCycles();

            for (String identifier : cycles.keySet()) {
                List<StatModifierProtocol> statModifierProtocols = null;
                statModifierProtocols = LifeEngine.getSharedEngine(context).statModifiersWithIdentifier(modifier.getStatIdentifier());
                StatModifierProtocol required = null;
                for (StatModifierProtocol sm : statModifierProtocols) {
                    if (sm.getIdentifier().equals(identifier)) {
                        required = sm;
                        break;
                    }
                }

                String statModifierRequirementString = null;
                if (modifier.getStatIdentifier().equals(AppCommon.JobStatIdentifier)) {
                    statModifierRequirementString = String.format(getString(R.string.job_stat_experience_format), required.localizedTitle(context), cycles.get(identifier).toString());
                } else {
                    statModifierRequirementString = String.format(getString(R.string.education_stat_experience_format), required.localizedTitle(context));
                }

                Boolean satisfy = modifier.getSatisfiedRequirements().contains(identifier);

                // Unlike the stat rows, this format has no trailing newline.
                String formatString = "%s %s";
                String status = satisfyStatusImageTag(satisfy);
                SpannableStringBuilder refString = ResourceHelper.formSpannableString(context, String.format(formatString, status, statModifierRequirementString), fontSize);
                spannableStringBuilder.append(refString);
            }

        }

        ConstraintLayout.LayoutParams hcenterLayoutParams = (ConstraintLayout.LayoutParams) hcenter.getLayoutParams();
        // For example, three stat rows give 0.5 - 0.03 = 0.47; cycle rows do not move the
        // guideline.
        hcenterLayoutParams.guidePercent = (float) (0.5 - (reqCounter * 0.01));
        hcenter.setLayoutParams(hcenterLayoutParams);

        return spannableStringBuilder;
    }

    /**
     * Wraps the image name from GameData in angle brackets, the same tag form as the check and
     * cross tags, so it can sit inside the text passed to formSpannableString.
     */
    private String modifierImageTagForStatIdentifier(String identifier) {
        String imageName = GameData.getImageNameForStatWithIdentifier(identifier);
        return String.format("<%s>", imageName);
    }

    /**
     * Maps nine stat identifiers to string resource names and then resolves the name for the
     * current activity; the map is rebuilt on every call.
     */
    private String statNameForStatIdentifier(String identifier) {
        Map<String, String> names = new HashMap<String, String>() {{
            put(AppCommon.AgeStatIdentifier, "character_stat_age");
            put(AppCommon.MaritalStatIdentifier, "character_stat_marital");
            put(AppCommon.EducationStatIdentifier, "character_stat_education");
            put(AppCommon.TransportStatIdentifier, "character_stat_transport");
            put(AppCommon.FoodStatIdentifier, "character_stat_food");
            put(AppCommon.AccommodationStatIdentifier, "character_stat_accommodation");
            put(AppCommon.ClothesStatIdentifier, "character_stat_clothes");
            put(AppCommon.HappinessStatIdentifier, "character_stat_happiness");
            put(AppCommon.MoneyStatIdentifier, "character_stat_money_invest_new");
        }};

        String statNameResourceId = names.get(identifier);
        return ResourceHelper.getLocalizedString(getActivity(), statNameResourceId);
    }

    @Override
    public void onChange() {
        // titleText is null once the bindings are cleared, so updates that arrive while no view
        // exists are ignored.
        if (titleText == null) return;

        defaultConfigure();
    }

    @Override
    public void onDestroyView() {
        // Stops the engine from calling onChange; this undoes the registration made in
        // onViewCreated.
        LifeEngine.getSharedEngine(getActivity()).removedMonthListener(this);
        super.onDestroyView();
    }

    /**
     * Returns the check or cross tag that starts each requirement row.
     */
    private String satisfyStatusImageTag(boolean satisfy) {
        return satisfy ? "<ic_requirements_check>" : "<ic_requirements_cross>";
    }
}
