/*
 * Shows and manages the list of modifiers for the one stat named by getStatIdentifier, and routes
 * taps on them. defaultConfigure takes the stat's modifiers from the engine and sorts or filters
 * them by stat kind. updateStatuses then builds a status and a visibility flag for each row, and
 * setupData passes these lists, with an optional preselected row, to the adapter. onModifierClick
 * turns a tap into a rewarded ad, a purchase, a requirement dialog, a confirmation or a direct
 * apply. Tutorial steps focus one row through getParameters and replay a tap on it. For education
 * and side jobs, ad-availability changes and local broadcasts trigger redraws or rebuilds, and
 * onDestroy removes those listeners.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.engine.session.SessionSettings;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialDataStep;
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.view.base.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The adapter type stays generic because createAdapter picks SidejobModifierAdapter for side jobs
 * and ModifierAdapter for every other stat.
 */
public class ModifierActivity extends BaseModifierActivity<BaseModifierAdapter<? extends RecyclerView.ViewHolder>>
        implements OnModifierClickListener, AdsManager.AdAvailabilityListener {

    /**
     * Row index the education tutorial focuses and scrolls to; onCreate sets it to 0 when the
     * casino type is 1 and to 1 otherwise.
     */
    private int EDUCATION_TUTORIAL_INDEX = 1;
    /**
     * Only assigned for clothes_stat; stays null for other stats and is passed to the adapter as
     * is.
     */
    private String clothesImageSuffix;
    /**
     * True when this stat was among the session's active blink stats at creation; it drives row
     * preselection in updateStatuses and is cleared once a modifier is applied or an education
     * purchase succeeds.
     */
    private boolean needApplyModifier;
    /**
     * Rows in display order, index-aligned with modifierStatuses and modifiersVisibility;
     * defaultConfigure declares a local of the same name and assigns this field only at its end.
     */
    private List<Modifier> dataSource;
    /**
     * Rebuilt on every status pass; outside side jobs an entry is true when the modifier has
     * experience cycles or is current.
     */
    private List<Boolean> modifiersVisibility;

    /**
     * Each receiver is created only for its own stat and stays null otherwise, so onDestroy
     * unregisters only what was registered.
     */
    private BroadcastReceiver updateSidejob = null;
    private BroadcastReceiver updateEducation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read and the stat marked processed before super.onCreate, so both are
        // already set when the base creation runs; with no session the flag stays false.
        Session session = LifeEngine.getSharedEngine(this).getSession();
        if (session != null) {
            needApplyModifier = session.getSettings().getActiveBlinkStats().contains(getStatIdentifier());
            session.getSettings().addProcessedActiveStats(getStatIdentifier());
        }

        super.onCreate(savedInstanceState);

        // Casino type 1 moves the education tutorial row from the second position to the first.
        if (GameManager.getSharedManager().getCasino_type() == 1) {
            EDUCATION_TUTORIAL_INDEX = 0;
        } else {
            EDUCATION_TUTORIAL_INDEX = 1;
        }

        modifiersVisibility = new ArrayList<>();

        /* add ad listener */
        if (getStatIdentifier().equals("education_stat") || getStatIdentifier().equals("sidejob_stat")) {
            // Removed again in onDestroy under the same condition; onAvailabilityChanged is the
            // callback.
            engine.getAdsManager(this).addRewardedAdAvailabilityListener(this);
            if ("education_stat".equals(getStatIdentifier())) {
                updateEducation = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (recyclerView != null) {
                            // Posting with zero delay defers the rebuild to a later pass of the
                            // view's message queue instead of running it inside onReceive.
                            recyclerView.postDelayed(() -> defaultConfigure(), 0);
                        }
                    }
                };
                // A bought booster can change the education rows, so the list is rebuilt.
                LocalBroadcastManager.getInstance(this).registerReceiver(
                        updateEducation, new IntentFilter("com.zalmerio.zero2hero.BOUGHT_BOOSTER"));
            }
            if (getStatIdentifier().equals("sidejob_stat")) {
                updateSidejob = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (recyclerView != null) {
                            recyclerView.postDelayed(() -> defaultConfigure(), 0);
                        }
                    }
                };
                // Rebuilds the side-job list when another part of the app asks for a reload.
                LocalBroadcastManager.getInstance(this).registerReceiver(updateSidejob, new IntentFilter("lbn_need_reload_sidjob"));
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the condition under which the ad listener was added in onCreate.
        if (getStatIdentifier().equals("education_stat") || getStatIdentifier().equals("sidejob_stat")) {
            engine.getAdsManager(this).removeListener(this);
        }
        if (updateSidejob != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateSidejob);
            updateSidejob = null;
        }

        if (updateEducation != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateEducation);
            updateEducation = null;
        }
        // The base teardown runs only after the listeners and receivers are released.
        super.onDestroy();
    }

    // Data and adapter initialization
    @Override
    protected BaseModifierAdapter<? extends RecyclerView.ViewHolder> createAdapter() {
        // Side jobs use their own adapter; setupData later tells that adapter whether an
        // experience slot is occupied.
        if (getStatIdentifier().equals("sidejob_stat")) {
            return new SidejobModifierAdapter(this, this, getStatIdentifier());
        } else {
            return new ModifierAdapter(this, this, getStatIdentifier());
        }
    }

    // UI setup
    @Override
    protected void setupUI() {
        String identifier = getStatIdentifier();
        // The suffix depends on the session, so it is computed on each UI setup.
        if (identifier.equals("clothes_stat")) {
            clothesImageSuffix = FormatHelper.clothesStatSuffixForSession(this, engine.getSession());
        }

        // Only the happiness and health lists get row dividers.
        if (identifier.equals("happiness_stat") || identifier.equals("health_stat")) {
            SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(this);
            recyclerView.addItemDecoration(itemDecoration);
        }

        // Runs after the suffix and divider are set, so both are in place before the base setup
        // proceeds.
        super.setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a layout manager there is nothing to scroll and no tutorial check.
        if (layoutManager == null) {
            return;
        }
        // During the education tutorial step the tutorial row is scrolled into view; otherwise the
        // current row is, both with a 20 pixel offset.
        if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_EDUCATION().equals(TutorialManager.getSharedManager(this).getCurrentStep()))
            layoutManager.scrollToPositionWithOffset(EDUCATION_TUTORIAL_INDEX,20);
        else
            layoutManager.scrollToPositionWithOffset(currentIndex, 20);
        // Posted so the tutorial check runs after layout, when getCellData can find view holders.
        recyclerView.post(this::showTutorialViewIfNeeded);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fixed negative ranks put these three rows first, in the order 15, 1, 16; every other
     * education row uses its integer value as rank, so values of zero or more follow them. A new
     * map is built on each call.
     */
    private HashMap<String, Integer> educationSortIndexes() {
        return new HashMap<String, Integer>() {{
            put("education_stat_modifier_15", -3);
            put("education_stat_modifier_1", -2);
            put("education_stat_modifier_16", -1);
        }};
    }

    @Override
    protected void defaultConfigure() {

        String identifier = getStatIdentifier();

        // The engine's list is copied before sorting so its own order is left alone; a null result
        // becomes an empty list.
        List<Modifier> dataSource = engine.statModifiersWithIdentifier(identifier);
        List<Modifier> sortedModifiers = dataSource != null ? new ArrayList<>(dataSource) : new ArrayList<>();

        if (identifier.equals("transport_stat") || identifier.equals("accommodation_stat")) {
            // Cheapest per cycle first, with total cost breaking ties; for example cycle cost 5
            // and cost 50 comes before cycle cost 5 and cost 100.
            Collections.sort(sortedModifiers, (left, right) -> {
                int diff = Double.compare(left.getCycleCost(), right.getCycleCost());
                if (diff == 0) {
                    return Double.compare(left.getCost(), right.getCost());
                } else {
                    return diff;
                }
            });
        } else if (identifier.equals("education_stat")) {
            // some education modifiers are placed before the rest in a fixed order
            HashMap<String, Integer> educationOrder = educationSortIndexes();

            Collections.sort(sortedModifiers, (left, right) -> {
                Integer leftNewIndex = educationOrder.get(left.getIdentifier());
                if (leftNewIndex == null) {
                    // A modifier outside the fixed table ranks by its value truncated to an int,
                    // so 3.7 ranks as 3.
                    leftNewIndex = ((Double) left.getValue(this)).intValue();
                }
                Integer rightNewIndex = educationOrder.get(right.getIdentifier());
                if (rightNewIndex == null) {
                    rightNewIndex = ((Double) right.getValue(this)).intValue();
                }

                // Equal ranks keep their engine order because Collections.sort is stable.
                return Integer.compare(leftNewIndex, rightNewIndex);
            });
        } else if (identifier.equals("sidejob_stat")) {
            SessionSettings settings = engine.getSession().getSettings();
            List<String> jobs = settings.getActiveSideJobs();
            boolean emptyExperience = stat.getExperience() == null;
            // A new set of side jobs is drawn when none are active, or when no job is running and
            // the settings ask for a reset; the list is then read again.
            if (jobs == null || jobs.size() == 0 || (emptyExperience && settings.needResetSidejobs())) {
                engine.getNextSidejob(this);
                jobs = settings.getActiveSideJobs();
            }
            List<Modifier> filteredSideObs = new ArrayList<>();
            // Only active side jobs remain, and while a job is running only that job does; with
            // active jobs [a, b] and job a running, the list is [a].
            for (Modifier modifier : sortedModifiers) {
                if (jobs != null && jobs.contains(modifier.getIdentifier())) {
                    if (emptyExperience || stat.getExperience().getIdentifier().equals(modifier.getIdentifier())) {
                        filteredSideObs.add(modifier);
                    }
                }
            }
            sortedModifiers = filteredSideObs;
        } else {
            // Sort by value first; the stable second sort below keeps this order inside each
            // group.
            Collections.sort(sortedModifiers, (left, right) -> {
                return Double.compare(left.getValue(this), right.getValue(this));
            });

            // Rows flagged showFirst move to the top; values 1, 2, 3 with only 3 flagged end as 3,
            // 1, 2.
            Collections.sort(sortedModifiers, (left, right) -> {
                return Boolean.compare(right.showFirst, left.showFirst);
            });
        }

        this.dataSource = sortedModifiers;

        // Passing false skips the side-job reset check, which would otherwise call
        // defaultConfigure again.
        updateStatuses(false);

        // Takes the later of the first current row and the last completed row; for example
        // completed rows 0 and 1 with current row 4 give 4. When neither exists both are -1 and
        // currentIndex keeps its old value.
        int newCurrentIndex = Math.max(modifierStatuses.indexOf(ModifierStatus.CURRENT), modifierStatuses.lastIndexOf(ModifierStatus.ALREADY_COMPLETED));
        if (newCurrentIndex != -1) {
            currentIndex = newCurrentIndex;
        }
    }

    @Override
    public View getCellData(int index) {
        if (recyclerView == null)
            return null;

        // Returns null for a row with no bound view holder, such as one that has not been laid
        // out.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);

        if (holder == null)
            return null;

        return holder.itemView;
    }

    // Stats
    @Override
    protected void updateStatuses() {
        // Calls from outside reload the set, which for side jobs can mean a full rebuild.
        updateStatuses(true);
    }

    protected void updateStatuses(boolean needReloadSet) {
        if (needReloadSet) {
            // A pending side-job reset needs a new job set, so defaultConfigure rebuilds the list
            // and calls back here with false.
            if (getStatIdentifier().equals("sidejob_stat")) {
                Session session = engine.getSession();
                if (session != null && session.getSettings().needResetSidejobs()) {
                    defaultConfigure();
                    return;
                }
            }
        }

        // Fresh lists are filled in dataSource order so that index i of each list matches row i.
        modifierStatuses = new ArrayList<>();
        modifiersVisibility = new ArrayList<>();
        boolean needSetDefaultIndex = false;

        if (getStatIdentifier().equals("sidejob_stat")) {
            ModifierExperience experience = stat.getExperience();
            ModifierExperience extraExperience = stat.getExtraExperience();

            for (int i = 0; i < dataSource.size(); i++) {
                // A running side job shows as current; any other job is enabled only while both
                // experience slots are empty.
                ModifierStatus status = dataSource.get(i).isCurrent(this) ? ModifierStatus.CURRENT : (experience == null && extraExperience == null) ? ModifierStatus.ENABLED : ModifierStatus.DISABLED;
                modifierStatuses.add(status);
                modifiersVisibility.add(true);
            }

        } else {
            // A new modifier can start while either slot is free; preselecting something only
            // starts out allowed when both are free.
            boolean isAvailable = stat.getExperience() == null || stat.getExtraExperience() == null;
            boolean needSelectCurrent = stat.getExperience() == null && stat.getExtraExperience() == null;
            Modifier task = null;
            Double value = null;
            // With the flag set, the value the next job requires for this stat becomes the
            // threshold for preselection.
            if (needApplyModifier) {
                task = LifeEngine.getSharedEngine(this).findNextJobModifier(this);
                if (task != null) {
                    value = task.getRequirements().get(getStatIdentifier());
                }
            }

            // Needed because during a stat's tutorial step every other row is disabled.
            int tutorialPosition = tutorialItemIndex();
            int selectedIndex = -1;

            for (int i = 0; i < dataSource.size(); i++) {
                Modifier m = dataSource.get(i);
                boolean isEducation = m.getStatIdentifier().equals("education_stat");
                boolean isCurrent = m.isCurrent(this);
                boolean alreadyCompleted = isEducation && m.alreadyCompleted(this);
                boolean alreadyBeen = isEducation && m.alreadyBeen(this);

                // during a tutorial step only the tutorial item stays usable
                ModifierStatus status;
                // Checks run in order: tutorial lock, current, completed, visited before, then
                // plain availability.
                if (i != tutorialPosition && isDisabledForTutorial()) {
                    status = ModifierStatus.DISABLED;
                } else if (isCurrent) {
                    status = ModifierStatus.CURRENT;
                    needSelectCurrent = true;
                } else if (alreadyCompleted) {
                    status = ModifierStatus.ALREADY_COMPLETED;
                } else if (alreadyBeen) {
                    // Rows visited before have their own enabled and disabled states, using the
                    // same availability test as new rows.
                    if (m.isAvailableWithDefaults(this) && isAvailable) {
                        status = ModifierStatus.ALREADY_BEEN_ENABLED;
                    } else {
                        status = ModifierStatus.ALREADY_BEEN_DISABLED;
                    }
                } else {
                    if (m.isAvailableWithDefaults(this) && isAvailable) {
                        status = ModifierStatus.ENABLED;
                    } else {
                        status = ModifierStatus.DISABLED;
                    }
                    // preselect the first enabled modifier meeting the next job's requirement
                    if (value != null) {
                        if (selectedIndex == -1 && status == ModifierStatus.ENABLED) {
                            if (value <= m.getValue(this)) {
                                if (!m.getDonate()) {
                                    selectedIndex = i;
                                    needSetDefaultIndex = true;
                                }
                            }
                        }
                    } else if (needApplyModifier && needSelectCurrent && !needSetDefaultIndex) {
                        if (status == ModifierStatus.ENABLED && !m.getDonate()) {
                            selectedIndex = i;
                            needSetDefaultIndex = true;
                        }
                    }
                }
                modifierStatuses.add(status);

                int experienceCycleCount = stat.getExperienceCycleCount(m.getIdentifier());
                // Rows with no experience cycles stay hidden unless they are current.
                modifiersVisibility.add(experienceCycleCount > 0 || isCurrent);
            }
            // The early return keeps the -1 call below for the side-job path only.
            setupData(selectedIndex);
            return;
        }
        // Side-job rows are never preselected.
        setupData(-1);
    }

    private void setupData(int index) {
        // Only the side-job adapter is told whether an experience slot is occupied.
        if (modifierAdapter instanceof SidejobModifierAdapter) {
            ((SidejobModifierAdapter) modifierAdapter).setHaveActiveModifie(
                    (stat.getExperience() != null || stat.getExtraExperience() != null));
        }
        // An index of -1 means no row is preselected.
        modifierAdapter.setData(dataSource, clothesImageSuffix, modifiersVisibility, modifierStatuses, stat, index);
    }

    /**
     * True only outside free game mode, when the current tutorial step is this stat's apply or
     * find-house step; every other stat returns false.
     */
    private boolean isDisabledForTutorial() {

        /* check tutorial not enabled */
        if (TutorialManager.getSharedManager(this).isFreeGame()) {
            return false;
        }

        String currentStep = TutorialManager.getSharedManager(this).getCurrentStep();
        if (currentStep == null) {
            return false;
        }

        switch (getStatIdentifier()) {
            case "happiness_stat":
                return currentStep.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_HAPPINESS());
            case "food_stat":
                return currentStep.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_FOOD());
            case "health_stat":
                return currentStep.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_HEALTH());
            case "clothes_stat":
                return currentStep.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_CLOTHES());
            case "accommodation_stat":
                return Objects.equals(currentStep, TutorialManager.STEPS.Companion.getMODIFIER_FIND_HOUSE());
        }
        return false;
    }

    // Actions
    @Override
    public void onRefreshClick(int index, boolean checkTutorialStep) {
        // The row index is not used; nothing happens unless a rewarded ad can be shown, and after
        // the ad the side-job list is rebuilt.
        AdsManager manager = LifeEngine.getSharedEngine(this).getAdsManager(this);
        if (manager.isRewardedAdAvailable()) {
            manager.showRewardedAd(AdsManager.AdType.REFRESH_SIDEJOBS, name(), () -> {
                defaultConfigure();
            });
        }
    }

    @Override
    public void onModifierClick(int index, boolean checkTutorialStep) {
        // Taps past the end of the list are ignored.
        if (dataSource.size() <= index) {
            return;
        }

        // If the status list is shorter than the data, the row is treated as enabled.
        if (modifierStatuses.size() > index) {
            selectedModifierStatus = modifierStatuses.get(index);
        } else {
            selectedModifierStatus = ModifierStatus.ENABLED;
        }

        if (dataSource.size() > index) {
            selectedModifier = dataSource.get(index);
        } else {
            return;
        }

        // Tapping the running side job asks to cancel it; confirming stops it and rebuilds the
        // list.
        if (getStatIdentifier().equals("sidejob_stat") && selectedModifier.isCurrent(this)) {

            showAlert(getString(R.string.alert_title_attention), getString(R.string.cancel_sidejob_message), getString(R.string.button_title_ok), new Runnable() {
                @Override
                public void run() {
                    stat.stopModification(ModifierActivity.this, selectedModifier.getIdentifier(), true);
                    defaultConfigure();
                }
            }, true);
            return;
        }

        // Clears the preselected row without applying anything.
        Runnable removeSelection = () -> {
            needApplyModifier = false;
            setupData(-1);
        };

        // Applies the selected modifier, then refreshes: side jobs rebuild the whole list, while
        // other stats only recompute statuses. The tutorial status is checked afterwards.
        Runnable buyHouseOrCarAction = () -> {
            needApplyModifier = false;

            engine.applyStatModifier(this, selectedModifier, true);
            if (getStatIdentifier().equals("sidejob_stat")) {
                defaultConfigure();
            } else {
                updateStatuses();
            }
            checkTutorialStatus();
        };

        String identifier = getStatIdentifier();
        // Education counts as requiring something when it lists required cycles, and marital
        // status when it lists requirements.
        boolean isRequiredEducation = identifier.equals("education_stat") && selectedModifier.getRequiredCycles() != null && !selectedModifier.getRequiredCycles().isEmpty();
        boolean isRequiredMarried = identifier.equals("marital_stat") && selectedModifier.getRequirements() != null && !selectedModifier.getRequirements().isEmpty();

        if (identifier.equals("education_stat") && selectedModifierStatus == ModifierStatus.CURRENT) {
            // Uses whichever of the two experience slots holds this modifier, the main slot if its
            // identifier matches and the extra slot otherwise.
            ModifierExperience modifierExperience = stat.getExperience() != null && stat.getExperience().getIdentifier().equals(selectedModifier.getIdentifier()) ? stat.getExperience() : stat.getExtraExperience();
            // A loaded life holds the running course twice: in its slot, which the month counts and
            // the row shows, and in the list. The list keeps the slot's, so the ad's cycle counts.
            List<ModifierExperience> experiences = stat.getModifierExperiences();
            experiences.set(experiences.indexOf(stat.getModifierExperience(selectedModifier.getIdentifier())), modifierExperience);
            // Offers a rewarded ad for the running course and refreshes statuses when it finishes.
            engine.getAdsManager(this).showEducationCycleRewardedAd(modifierExperience, name(), this::updateStatuses);
        } else if (isRequiredEducation || isRequiredMarried) {
            // A tutorial replay applies at once, without the requirement dialog.
            if (checkTutorialStep) {
                buyHouseOrCarAction.run();
            } else {
                // The dialog title is the first entry of the job modifier titles.
                showModifierRequirementDialog(GameData.getJobModifierTitles(this).get(0), buyHouseOrCarAction);
            }
        } else if (selectedModifier.getDonate() && !PurchaseManager.getSharedManager(this)
                .isPurchasedNonConsumableWithTimingIdentifier(this.selectedModifier.getIdentifier())) {
            // On success, education only clears the preselection while other stats apply the
            // modifier with false; both then save the session, refresh statuses and show a success
            // alert. A failure only shows an error alert.
            PurchaseManager.getSharedManager(this).purchaseProduct(this, selectedModifier.productModel(this), name(), () -> {
                if (identifier.equals("education_stat")) {
                    removeSelection.run();
                } else {
                    engine.applyStatModifier(this, selectedModifier, false);
                }
                engine.saveSession(this);
                updateStatuses();
                showAlertWithText(R.string.alert_message_purchase_buy_success, true);
            }, () -> {
                showAlertWithText(R.string.alert_message_purchase_buy_error, false);
            });
        } else {
            // Plain modifiers ask for confirmation unless a tutorial step is replaying the tap.
            if (checkTutorialStep) {
                buyHouseOrCarAction.run();
            } else {
                showModifierConfirmation(buyHouseOrCarAction);
            }
        }
    }

    // Tutorial

    @Override
    public TutorialParameters getParameters(String tutorialStep) {
        // A null step yields no tutorial parameters.
        if (tutorialStep == null) {
            return null;
        }

        String statIdentifier = getStatIdentifier();
        // Each apply step is handled only on its matching stat's screen; on any other screen null
        // is returned.
        if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_HEALTH().equals(tutorialStep)) {
            if (statIdentifier.equals("health_stat")) {
                return configureParams(tutorialStep);
            }
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_HAPPINESS().equals(tutorialStep)) {
            if (statIdentifier.equals("happiness_stat")) {
                return configureParams(tutorialStep);
            }
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_EDUCATION().equals(tutorialStep)) {
            if (statIdentifier.equals("education_stat")) {
                // If the education tutorial row is not enabled, the step is finished and null
                // returned, so no highlight is shown for it.
                if (modifierStatuses.get(EDUCATION_TUTORIAL_INDEX) != ModifierStatus.ENABLED) { // IS NOT ENABLED
                    TutorialManager.getSharedManager(this).finishCurrentStep();
                    return null;
                }
                return configureParams(tutorialStep);
            }
        } else  if (TutorialManager.STEPS.Companion.getMODIFIER_FIND_HOUSE().equals(tutorialStep)) {
            if (statIdentifier.equals("accommodation_stat")) {
                return configureParams(tutorialStep);
            }
        } else  if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_FOOD().equals(tutorialStep)) {
            if (statIdentifier.equals("food_stat")) {
                return configureParams(tutorialStep);
            }
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_CLOTHES().equals(tutorialStep)) {
            if (statIdentifier.equals("clothes_stat")) {
                return configureParams(tutorialStep);
            }
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_CLOTHES_BACK().equals(tutorialStep) ||
                TutorialManager.STEPS.Companion.getMODIFIER_APPLY_FOOD_BACK().equals(tutorialStep) ||
                TutorialManager.STEPS.Companion.getMODIFIER_FIND_HOUSE_BACK().equals(tutorialStep) ||
                TutorialManager.STEPS.Companion.getMODIFIER_APPLY_EDUCATION_BACK().equals(tutorialStep) ||
                TutorialManager.STEPS.Companion.getMODIFIER_APPLY_HAPPINESS_BACK().equals(tutorialStep) ||
                TutorialManager.STEPS.Companion.getMODIFIER_APPLY_HEALTH_BACK().equals(tutorialStep) ) {
            // Every back step highlights the toolbar, and completing it goes back out of this
            // screen.
            View toolbar = findViewById(R.id.toolbar);
            TutorialParameters parameters = new TutorialParameters();
            parameters.setTutorialFocus(new TutorialFocus(toolbar, toolbar.findViewById(R.id.toolbar)));
            parameters.setHighlightOnly(true);
            parameters.setCompletionBlock(() -> {
                touchGuard();
                onBackPressed();
            });
            return parameters;
        }
        return null;
    }

    /**
     * Health and happiness look up their first modifier by identifier and return its row;
     * otherwise, or when it is absent, education gives EDUCATION_TUTORIAL_INDEX and every other
     * stat 0.
     */
    private int tutorialItemIndex() {
        int result = 0;
        if (getStatIdentifier().equals("education_stat")) {
            result = EDUCATION_TUTORIAL_INDEX;
        }

        String identifier = null;
        if (getStatIdentifier().equals("health_stat")) {
            identifier = "health_stat_modifier_1";
        } else if (getStatIdentifier().equals("happiness_stat")) {
            identifier = "happiness_stat_modifier_1";
        }

        if (identifier != null) {
            for (int index = 0; index < this.dataSource.size(); index++) {
                Modifier item = this.dataSource.get(index);
                if (item.getIdentifier().equals(identifier)) {
                    return index;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the tutorial row has no view yet, so no highlight is built.
     */
    private TutorialParameters configureParams(String tutorialStep) {
        TutorialParameters parameters;
        int index = tutorialItemIndex();
        View cell = getCellData(index);
        if (cell == null) {return null;}

        TutorialDataStep stepData = TutorialManager.getSharedManager(this).getStepData(tutorialStep);
        // Missing step data means the confirmation is not skipped.
        final boolean finalSkipConfirmation = stepData != null && stepData.getSkipConfirmation();

        parameters = new TutorialParameters();
        parameters.setTutorialFocus(new TutorialFocus(cell, cell.findViewById(R.id.button)));
        parameters.setHighlightOnly(true);
        parameters.setCompletionBlock(() -> {
            touchGuard();
            // After 200 ms the tap is replayed on the same row, with the skip flag passed as
            // checkTutorialStep so that a true value bypasses the dialogs.
            cell.postDelayed(() -> onModifierClick(index, finalSkipConfirmation), 200);
        });
        return parameters;
    }


    /**
     * Redraws every row on any availability change; the new value itself is not read.
     */
    @Override
    public void onAvailabilityChanged(boolean isAvailable) {
        if (modifierAdapter != null) {
            modifierAdapter.notifyDataSetChanged();
        }
    }
}
