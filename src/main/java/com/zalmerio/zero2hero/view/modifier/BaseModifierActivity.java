/*
 * A shared base for screens that list the modifiers of one stat, chosen by the "stat_identifier"
 * intent extra. onCreate inflates the layout and adjusts it for aspect and tablets. Only when a
 * session with a character exists does it go on to load the stat and build the UI and recycler
 * through the subclass's createAdapter. In that case it also runs defaultConfigure and subscribes
 * to month-change and booster-bought broadcasts, which trigger updateStatuses. A tutorial receiver
 * lives from onResume to onPause, so tutorial overlays are only scheduled while the screen is in
 * front. The base also answers ModifierSource from the selected modifier and status, and finishes
 * tutorial steps when the stat reaches the state a step expects.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.tutorial.TutorialDataStep;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.util.TextViewExtensions;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.game.StatusBarController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * T is the concrete adapter type returned by createAdapter and held in modifierAdapter.
 */
public abstract class BaseModifierActivity<T extends RecyclerView.Adapter>
        extends LifeActivity
        implements StatusBarController, TutorialManager.TutorialSupply, ModifierSource
{
    protected LinearLayoutManager layoutManager;
    protected T modifierAdapter;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.guideline_v_left)
    Guideline leftGuideline;
    @BindView(R.id.guideline_v_right)
    Guideline rightGuideline;

    /**
     * Stays null when onCreate returns early because there is no session or character.
     */
    protected Stat stat;

    /**
     * Selection state written by subclasses; getModifier and isDisabled read it, and a null status
     * counts as disabled.
     */
    protected List<ModifierStatus> modifierStatuses;
    protected ModifierStatus selectedModifierStatus;
    protected int currentIndex;
    protected Modifier selectedModifier;

    // BroadcastReceiver to update statuses when the month changes or a booster is bought
    private BroadcastReceiver monthChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (recyclerView == null) {
                return;
            }

            updateStatuses();
        }
    };

    /**
     * Non-null only between onResume and onPause.
     */
    private BroadcastReceiver tutorialUpdateReceiver;

    private void registerTutorialReceiver() {
        tutorialUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Posted to the recycler's message queue, so the tutorial check runs on a later
                // main-thread pass rather than inside broadcast delivery.
                recyclerView.post(BaseModifierActivity.this::showTutorialViewIfNeeded);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(tutorialUpdateReceiver, TutorialManager.getTutorialFilterIntent());
    }

    /**
     * The null check lets both onPause and onDestroy call this; whichever comes second does
     * nothing.
     */
    private void ungregisterTutorialReceiver() {
        if (tutorialUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tutorialUpdateReceiver);
            tutorialUpdateReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifier);
        ButterKnife.bind(this);

        // Runs before the session check, so the layout is adjusted even when the screen ends up
        // showing no content.
        tuneForAspect();

        Session session = engine.getSession();

        // Without a session or character, nothing further is set up: no stat, no adapter, and no
        // month or booster receivers.
        if (session == null) return;

        if (session.getCharacter() == null) return;

        stat = session.getStat(getStatIdentifier());
        modifierStatuses = new ArrayList<>();

        setupUI();
        defaultConfigure();

        // The same receiver is registered for both actions. The single unregister in onDestroy
        // removes both registrations, because LocalBroadcastManager drops every filter of a
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(monthChangeReceiver,
                new IntentFilter("com.zalmerio.zero2hero.CHANGE_MONTH"));
        LocalBroadcastManager.getInstance(this).registerReceiver(monthChangeReceiver,
                new IntentFilter("com.zalmerio.zero2hero.BOUGHT_BOOSTER"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerTutorialReceiver();
    }

    @Override protected void onPause() {
        super.onPause();
        ungregisterTutorialReceiver();
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        modifierAdapter = createAdapter();
        recyclerView.setAdapter(modifierAdapter);
    }

    /**
     * Depends on rootView and statusBarPager from LifeActivity. On tablets the guidelines move to
     * 12% and 88%, leaving the middle 76% of the width for content.
     */
    private void tuneForAspect() {
        if (rootView == null) {
            Log.i("Base Mod Activity", "Root view is null, cannot tune for tablet");

            return;
        }

        setupStatusBarAspect(statusBarPager, rootView);

        if (Visuals.isTablet()) {
            leftGuideline.setGuidelinePercent(0.12f);
            rightGuideline.setGuidelinePercent(0.88f);
        }
    }

    /**
     * setupRecycler is called from here, so a subclass that overrides setupUI must call super to
     * get its adapter. A missing title view skips everything, including the recycler.
     */
    protected void setupUI() {
        if (titleText == null) {
            return;
        }

        if (stat != null) {
            titleText.setText(stat.localizedTitle(this));
            TextViewExtensions.Companion.makeDefaultShadow(titleText);
        }

        statusBarPager.setup(false);

        setupRecycler();
    }

    /**
     * Null when the extra is absent from the launching intent.
     */
    public String getStatIdentifier() {
        return getIntent().getStringExtra("stat_identifier");
    }

    protected abstract void defaultConfigure();

    @Override
    public boolean isTrackTime() {
        return true;
    }

    @Override
    public String name() {
        return "modifiers_all";
    }

    protected abstract void updateStatuses();

    protected abstract View getCellData(int index);

    protected abstract T createAdapter();

    /**
     * In free games no tutorial is shown. During the find-second-job step, the overlay appears
     * only on the job_stat screen, and only once the second entry in job_stat's modifier list is
     * available with defaults. Other steps fall straight through to the step data. Skippable steps
     * block touches for 300 ms before showing, while the rest show on the next main-thread pass.
     */
    protected void showTutorialViewIfNeeded() {
        TutorialManager manager = TutorialManager.getSharedManager(this);
        if (manager.isFreeGame()) return;

        String step = manager.getCurrentStep();

        // Check if current step is as expected
        if (Objects.equals(step, TutorialManager.STEPS.Companion.getGAMESCREEN_FIND_SECOND_JOB())) {
            if (!getStatIdentifier().equals("job_stat")) {
                return;
            }
            List<Modifier> jobModifiers = GameData.getStatModifiers(this).get("job_stat");
            Modifier secondJob = jobModifiers.get(1);
            if (!secondJob.isAvailableWithDefaults(this)) {
                return;
            }
        }

        TutorialDataStep data = manager.getStepData(step);
        if (data != null && data.getSkippable()) {
            touchGuard();
            recyclerView.postDelayed(() -> {
                removeTouchGuard();
                manager.showIfNeeded(this);
            }, 300);
        } else {
            recyclerView.post(() -> manager.showIfNeeded(this));
        }
    }

    /**
     * Reads the live session on each call, so results reflect changes made after onCreate.
     */
    private Stat getStat(String identifier) {
        return engine.getSession().getStat(identifier);
    }

    /**
     * The current step is finished only when both checks agree: shouldComplete must match this
     * screen's stat to the step, and checkStatusIfNeededForStep must see the required state. For
     * example, on accommodation_stat during MODIFIER_FIND_HOUSE, the step ends once the
     * accommodation value is 1.
     */
    protected void checkTutorialStatus() {
        TutorialManager manager = TutorialManager.getSharedManager(this);
        if (manager.isFreeGame()) return;

        boolean shouldComplete = shouldComplete();

        if (checkStatusIfNeededForStep(manager.getCurrentStep()) && shouldComplete) {
            manager.finishCurrentStep();
        }

    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean checkStatusIfNeededForStep(String step) {
        if (TutorialManager.STEPS.Companion.getMODIFIER_FIND_HOUSE().equals(step)) {
            if (getStat("accommodation_stat").getValueInt(this) == 1) {
                return true;
            }
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_FIND_JOB().equals(step)) {
            ModifierExperience experience = getStat("job_stat").getExperience();

            if (experience != null && experience.getIdentifier().equals("job_stat_modifier_1_1")) {
                return true;
            }
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_FOOD().equals(step)) {
            if (getStat("food_stat").getValueInt(this) == 1) {
                return true;
            }
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_APPLY_CLOTHES().equals(step)) {
            if (getStat("clothes_stat").getValueInt(this) == 1) {
                return true;
            }
        } else if (TutorialManager.STEPS.Companion.getMODIFIER_FIND_SECOND_JOB().equals(step)) {
            ModifierExperience experience = getStat("job_stat").getExperience();
            if (experience != null && experience.getIdentifier().equals("job_stat_modifier_1_2")) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the current step belongs to this screen's stat; job_stat accepts both job steps. A
     * null step or an unlisted stat identifier gives false.
     */
    private boolean shouldComplete() {
        String statIdentifier = getStatIdentifier();
        String step = TutorialManager.getSharedManager(this).getCurrentStep();

        if (step == null) {
            return false;
        }

        switch (statIdentifier) {
            case "health_stat":
                return step.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_HEALTH());

            case "food_stat":
                return step.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_FOOD());

            case "job_stat":
                return step.equals(TutorialManager.STEPS.Companion.getMODIFIER_FIND_JOB())
                        || step.equals(TutorialManager.STEPS.Companion.getMODIFIER_FIND_SECOND_JOB());

            case "education_stat":
                return step.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_EDUCATION());

            case "happiness_stat":
                return step.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_HAPPINESS());

            case "clothes_stat":
                return step.equals(TutorialManager.STEPS.Companion.getMODIFIER_APPLY_CLOTHES());

            case "accommodation_stat":
                return step.equals(TutorialManager.STEPS.Companion.getMODIFIER_FIND_HOUSE());

            default:
                return false;
        }
    }

    /**
     * onAction runs only when the dialog is accepted, and may be null; cancel does nothing.
     */
    protected void showModifierRequirementDialog(String identifier, Runnable onAction) {
        ModifierRequirementsDialog modifierRequirementsDialog = ModifierRequirementsDialog.newInstance(identifier);
        modifierRequirementsDialog.setListener(new BaseDialog.OnAcceptListener() {
            @Override
            public void onAcceptClick() {
                if (onAction != null) {
                    onAction.run();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });

        showFragment(modifierRequirementsDialog, "dialog_modifier_info");
    }

    /**
     * Shares the "dialog_modifier_info" fragment tag with the requirements dialog.
     */
    protected void showModifierConfirmation(Runnable onAction) {
        ModifierConfirmationDialog modifierRequirementsDialog = new ModifierConfirmationDialog();
        modifierRequirementsDialog.setListener(new BaseDialog.OnAcceptListener() {
            @Override
            public void onAcceptClick() {
                if (onAction != null) {
                    onAction.run();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });

        showFragment(modifierRequirementsDialog, "dialog_modifier_info");
    }

    @Override
    public Modifier getModifier() {
        return selectedModifier;
    }

    @Override
    public boolean isDisabled() {
        // A missing selection counts as disabled, so callers need no separate null check.
        return selectedModifierStatus == null || selectedModifierStatus == ModifierStatus.DISABLED;
    }

    /**
     * The left and right safe insets become horizontal padding on the root view, and the top and
     * bottom padding are set to 0.
     */
    @Override
    protected void adjustForInsets(DisplayCutout displayCutout) {
        statusBarPager.adjustForInsets(displayCutout);
        rootView.setPadding(displayCutout.getSafeInsetLeft(), 0, displayCutout.getSafeInsetRight(), 0);
    }

    /**
     * Each receiver reference is nulled after it is unregistered, so those cleanup steps are
     * skipped if reached again. The adapter is detached from the recycler before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (monthChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(monthChangeReceiver);
            monthChangeReceiver = null;
        }

        ungregisterTutorialReceiver();

        recyclerView.setAdapter(null);

        super.onDestroy();
    }
}
