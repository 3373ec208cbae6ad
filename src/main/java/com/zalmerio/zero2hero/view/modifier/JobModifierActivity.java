/*
 * Lists the job-stat modifiers grouped into sections by value, gives each a status and scrolls to
 * the player's current job. defaultConfigure sorts and groups the modifiers and finds the current
 * section and index. updateStatuses flattens them into statuses with an optional auto-apply
 * position for the adapter, and onResume turns section and index into an adapter position. Clicks
 * apply a modifier at once or through a requirement dialog.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.session.CharacterCasinoState;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialDataStep;
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.view.casino.CasinoBalanceObject;
import com.zalmerio.zero2hero.view.casino.CasinoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobModifierActivity extends BaseModifierActivity<JobModifierAdapter>
        implements JobModifierAdapter.OnJobModifierClickListener {

    /**
     * Sections of job modifiers; a section can also hold one null placeholder where a gap in
     * values begins.
     */
    private List<List<Modifier>> dataSource;
    private int currentSection;
    /**
     * True when the session's active blink stats include this screen's stat; it enables the
     * auto-apply position in updateStatuses.
     */
    private boolean needApplyModifier;

    @Override
    protected JobModifierAdapter createAdapter() {
        return new JobModifierAdapter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so anything that call sets off already sees the flag; with no
        // session it stays false.
        Session session = LifeEngine.getSharedEngine(this).getSession();
        if (session != null) {
            needApplyModifier = session.getSettings()
                    .getActiveBlinkStats()
                    .contains(getStatIdentifier());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // applying section offset
        int offset = currentIndex + 1;
        // Each earlier section adds its size plus one position: with currentSection 1, a first
        // section of 3 entries and currentIndex 2, the offset is (2 + 1) + (3 + 1) = 7.
        if (currentSection > 0) {
            for (int i = 0; i < currentSection; i++) {
                offset += dataSource.get(i).size();
                offset += 1; // one extra position per section
            }
        }

        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(offset, 0);
        }

        // Delayed so the scroll and layout can settle; getCellData finds no holder for positions
        // not yet laid out.
        recyclerView.postDelayed(this::showTutorialViewIfNeeded, 100);
    }

    @Override
    protected void defaultConfigure() {
        // Without a stat nothing is built and dataSource stays unset.
        if (stat == null) return;

        double statValue = stat.getValue(this);
        List<Modifier> modifiers = engine.statModifiersWithIdentifier("job_stat");

        // Sorted by value, then by income, so equal values sit next to each other in ascending
        // income order.
        Collections.sort(modifiers, (Modifier o1, Modifier o2) -> {
            int valueCompare = Double.compare(o1.getValue(this), o2.getValue(this));
            return (valueCompare == 0) ? Double.compare(o1.getIncome(), o2.getIncome()) : valueCompare;
        });

        dataSource = new ArrayList<>();
        List<Modifier> currentSource = null;
        double preValue = 0;
        int statSection = 0;

        for (Modifier modifier : modifiers) {
            double modifierValue = modifier.getValue(this);
            if (!dataSource.isEmpty()) {
                currentSource = dataSource.get(dataSource.size() - 1);
            }

            // For values 1,1,2,4,4: the first 1 opens section 0 and the second 1 joins it. 2 opens
            // section 1, and 4 skips 3, so section 1 gets a null and then both 4s, giving [1,1]
            // and [2,null,4,4].
            if ((int) (preValue + 1.0) == modifierValue) { // value is the next one after the previous
                // creating new section
                currentSource = new ArrayList<>();
                dataSource.add(currentSource);
                preValue = modifierValue;
            } else if (preValue < modifierValue) { // some values are absent from the list
                if (!currentSource.contains(null)) {
                    currentSource.add(null);
                }
                preValue = modifierValue;
            }

            currentSource.add(modifier);

            if (preValue == statValue) {
                statSection = dataSource.size() - 1;
            }

            // find current index
            if (preValue == statValue && modifier.isCurrent(this)) {
                // The index counts within the section, null placeholder included: the first 4 in
                // [2,null,4,4] has index 2.
                currentIndex = currentSource.indexOf(modifier);
            }
        }

        if (statValue > 0) {
            // The section index is that of the section holding the stat value. For example, values
            // 1,2,4,5 with a stat value of 5 give section 2.
            currentSection = statSection;
        }

        updateStatuses();
    }

    @Override
    protected void updateStatuses() {
        // Statuses run flat over all sections in order, one per entry, with a null for each
        // placeholder so positions line up with dataSource.
        modifierStatuses = new ArrayList<>();
        for (List<Modifier> section : dataSource) {
            for (Modifier modifier : section) {
                if (modifier == null) {
                    modifierStatuses.add(null);
                } else {
                    ModifierStatus modifierStatus;
                    if (modifier.isCurrent(this)) {
                        modifierStatus = ModifierStatus.CURRENT;
                    } else if (modifier.isAvailableWithDefaults(this)) {
                        modifierStatus = ModifierStatus.ENABLED;
                    } else {
                        modifierStatus = ModifierStatus.DISABLED;
                    }

                    modifierStatuses.add(modifierStatus);
                }
            }
        }

        // autoApplyPos is a flat index, with -1 for none. With needApplyModifier and statuses
        // [CURRENT, ENABLED, DISABLED] it becomes 1; a null or DISABLED entry after the last
        // CURRENT gives none.
        int autoApplyPos = -1;
        if (modifierStatuses.contains(ModifierStatus.CURRENT)) {
            int lastCurrentIndex = modifierStatuses.lastIndexOf(ModifierStatus.CURRENT);
            if (needApplyModifier
                    && lastCurrentIndex < modifierStatuses.size() - 1
                    && modifierStatuses.get(lastCurrentIndex + 1) == ModifierStatus.ENABLED) {
                autoApplyPos = lastCurrentIndex + 1;
            }

            // Every non-null entry before the last current one that is not itself current becomes
            // ALREADY_COMPLETED.
            for (int i = 0; i < lastCurrentIndex; i++) {
                if (modifierStatuses.get(i) != null && modifierStatuses.get(i) != ModifierStatus.CURRENT) {
                    modifierStatuses.set(i, ModifierStatus.ALREADY_COMPLETED);
                }
            }
        } else if (needApplyModifier) {
            // With no current job, the first entry is offered for auto-apply without checking its
            // status.
            autoApplyPos = 0;
        }

        modifierAdapter.setData(dataSource, modifierStatuses, autoApplyPos);
    }

    /**
     * Grants the job's bonus chips to the character's casino state when a session and a casino
     * manager exist and the casino type is 1. The dialog shows only if the job has at least one
     * bonus chip.
     */
    public void onJobApplied(Modifier modifier) {
        LifeEngine engine = LifeEngine.getSharedEngine(this);

        Session session = engine.getSession();
        if (session == null) return;

        CasinoManager casinoManager = engine.getCasinoManager();
        if (casinoManager != null && GameManager.getSharedManager().getCasino_type() == 1) {
            CharacterCasinoState state = session.getCharacter().getCasinoState();

            CasinoBalanceObject.JobsSettings settings = casinoManager.getJobSettingsByJobId(modifier.getIdentifier());
            if (settings.bonusChips.length > 0) {
                for (CharacterCasinoState.Nominal nominal : settings.bonusChips) {
                    state.changeNominalWithCount(nominal.nominal, nominal.count);
                }

                showFreeChipsDialog();
            }

        }
    }

    private void showFreeChipsDialog() {
        showAlertWithText(R.string.work_free_chips_popup_text, true);
    }

    @Override
    public void onModifierClick(int section, int index, boolean skipConfirmation) {
        // With skipConfirmation the modifier is applied at once; otherwise the apply steps go to
        // the requirement dialog as its completion. onJobApplied runs only in that completion, and
        // only in a free game.
        selectedModifier = dataSource.get(section).get(index);
        if (skipConfirmation) {
            engine.applyStatModifier(this, selectedModifier, true);
            checkTutorialStatus();
            updateStatuses();
        } else {
            // The completion reads the selectedModifier field when it runs, so a later click
            // before then changes which modifier is applied.
            Runnable modifierAppliedCompletion = () -> {
                engine.applyStatModifier(this, selectedModifier, true);
                checkTutorialStatus();
                updateStatuses();

                if (TutorialManager.getSharedManager(this).isFreeGame()) {
                    onJobApplied(selectedModifier);
                }
            };

            String additionalTitles = GameData.getJobModifierTitles(this, section);
            showModifierRequirementDialog(additionalTitles, modifierAppliedCompletion);
        }

    }

    @Override
    public View getCellData(int index) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        if (viewHolder == null) return null;
        return viewHolder.itemView;
    }

    @Override
    public TutorialParameters getParameters(String stepId) {
        TutorialParameters params = new TutorialParameters();

        int index;

        // Job steps map to adapter positions 1 and 2, back steps focus the toolbar and go back
        // when done, and any other step gets null.
        if (TutorialManager.STEPS.Companion.getMODIFIER_FIND_JOB().equals(stepId)) {
            index = 1;
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_FIND_SECOND_JOB().equals(stepId)) {
            index = 2;
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_FIND_JOB_BACK().equals(stepId) || TutorialManager.STEPS.Companion.getMODIFIER_FIND_SECOND_JOB_BACK().equals(stepId)) {
            View toolbar = findViewById(R.id.toolbar);
            params.setTutorialFocus(new TutorialFocus(toolbar, toolbar.findViewById(R.id.toolbar)));
            params.setHighlightOnly(true);
            params.setCompletionBlock(() -> {
                touchGuard();
                onBackPressed();
            });

            return params;
        } else {
            return null;
        }

        View businessCell = getCellData(index);
        if (businessCell == null)
            return null;

        TutorialDataStep dataStep = TutorialManager.getSharedManager(this).getStepData(stepId);
        final boolean skipConfirmation = dataStep != null && dataStep.getSkipConfirmation();

        params.setTutorialFocus(new TutorialFocus(businessCell, businessCell.findViewById(R.id.button)));
        params.setHighlightOnly(true);
        params.setCompletionBlock(() -> {
            touchGuard();
            businessCell.postDelayed(() -> {
                // Adapter position minus one gives the index in section 0, the same one-position
                // shift onResume adds. The click runs 200 ms after the tutorial completes.
                onModifierClick(0, index - 1, skipConfirmation);
            }, 200);
        });

        return params;
    }

    @Override
    public String getStatIdentifier() {
        return "job_stat";
    }

}
