/*
 * Shows the character status screen. On creation it binds views, pauses the engine, fills in name
 * and age, and shows either the tab strip or the game-over reason, depending on whether the
 * session is alive. It then refreshes every status section. After layout it records each section's
 * vertical offset so that scrolling selects the matching tab and tapping a tab scrolls to its
 * section. It also drives two tutorial steps: an animated hand for the scroll-down step, which
 * scrolling past the first section completes, then the goals popup. Leaving resumes the engine, or
 * restarts the main screen once the session has ended.
 */
package com.zalmerio.zero2hero.view.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.util.EmptyAnimatorListener;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity;
import com.zalmerio.zero2hero.view.status.AchievementView;
import com.zalmerio.zero2hero.view.status.LifeState;
import com.zalmerio.zero2hero.view.status.StatusScrollView;
import com.zalmerio.zero2hero.view.status.StatusTextView;
import com.zalmerio.zero2hero.view.status.TextStatusType;
import com.zalmerio.zero2hero.view.status.TitlesTabView;
import com.zalmerio.zero2hero.view.status.VisualStatusView;
import com.zalmerio.zero2hero.view.user.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CharacterStatusActivity extends LifeActivity implements TitlesTabView.TitlesTabDelegate, AchievementView.AchievementViewDelegate, TutorialManager.TutorialSupply {

    /**
     * Sections in scroll order; a section's position here is the tab index used by titlesTabs and
     * by containersYCoords.
     */
    private List<View> statusViewContainers;
    /**
     * Scroll offset of each section minus the status padding; filled only after the first layout
     * pass posted from willAppear.
     */
    private List<Integer> containersYCoords;

    @BindView(R.id.name_text) TextView nameLabel;
    @BindView(R.id.age_text) TextView ageLabel;

    @BindView(R.id.status_visual) VisualStatusView statusVisual;

    @BindView(R.id.tiles_tabs) TitlesTabView titlesTabs;
    @BindView(R.id.scroll_view) StatusScrollView scrollView;

    @BindView(R.id.game_over) TextView gameOver;
    @BindView(R.id.death_reason) TextView gameOverReasonLabel;

    @BindView(R.id.achievements) AchievementView achievements;
    @BindView(R.id.goal) StatusTextView goalView;
    @BindView(R.id.budget) StatusTextView budgetView;
    @BindView(R.id.events) StatusTextView eventsView;

    @BindView(R.id.status_top_info) View frontNavigationContainer;
    @BindView(R.id.back_button) View backButton;

    @BindView(R.id.hand) View hand;

    /**
     * True when the session is no longer alive; it hides the tabs, goal, budget and events and
     * shows the game-over labels.
     */
    private boolean sessionIsOver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_status);
        ButterKnife.bind(this);

        // Order must match the tabs: index 1 is goalView, 3 is budgetView and 4 is eventsView,
        // which willAppear hides by index.
        statusViewContainers = new ArrayList<>();
        statusViewContainers.add(statusVisual);
        statusViewContainers.add(goalView);
        statusViewContainers.add(achievements);
        statusViewContainers.add(budgetView);
        statusViewContainers.add(eventsView);

        configureBindings();
        willAppear();
        didAppear();
    }

    private void willAppear() {
        // The game clock stays paused while this screen is open; finish resumes it only if the
        // character is still alive.
        engine.pause();
        final com.zalmerio.zero2hero.engine.session.Character character = engine.getSession().getCharacter();

        nameLabel.setText(character.getName());
        ageLabel.setText(AppCommon.ageFormat(this, Double.valueOf(character.getStatWithIdentifier(AppCommon.AgeStatIdentifier).getValue(this))));

        sessionIsOver = !engine.getSession().alive();

        titlesTabs.setVisibility(sessionIsOver ? View.GONE : View.VISIBLE);
        // Both game-over labels mirror the tab strip: visible exactly when the tabs are GONE.
        gameOver.setVisibility(titlesTabs.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        gameOverReasonLabel.setVisibility(titlesTabs.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        statusVisual.setActivity(this);
        statusVisual.updateStatus();

        achievements.updateStatus();
        goalView.updateStatus();
        budgetView.updateStatus();
        eventsView.updateStatus();

        statusViewContainers.get(1).setVisibility(sessionIsOver ? View.GONE : View.VISIBLE);
        statusViewContainers.get(3).setVisibility(sessionIsOver ? View.GONE : View.VISIBLE);
        statusViewContainers.get(4).setVisibility(!sessionIsOver ? View.VISIBLE : View.GONE);

        // Life states other than the three game-over causes leave the reason label untouched.
        switch (engine.getSession().lifeStateEnum()) {
            case GAME_OVER_ILLNESS:
                gameOverReasonLabel.setText(String.format(getString(R.string.label_game_over_illness), character.getName()));
                break;
            case GAME_OVER_UNHAPPINESS:
                gameOverReasonLabel.setText(String.format(getString(R.string.label_game_over_unhappiness), character.getName()));
                break;
            case GAME_OVER_ELD:
                gameOverReasonLabel.setText(String.format(getString(R.string.label_game_over_eld), character.getName()));
                break;
        }

        final int valueInPixels = (int) getResources().getDimension(R.dimen.status_scroll_padding);

        // Posting defers the work until after layout, when getY returns real positions instead of
        // zero.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                containersYCoords = new ArrayList<>();
                for (View view : statusViewContainers) {
                    containersYCoords.add((int) (view.getY() - valueInPixels));
                }
                scrollView.setListener(new StatusScrollView.OnScrollYChangeListener() {
                    @Override
                    public void onScrollYChange(int y) {
                        // Scanning from the last section finds the deepest section whose offset
                        // the scroll has passed. With offsets [0, 400, 900, 1300, 1700] and y =
                        // 950, index 2 is selected. For y ≤ 0 no tab changes.
                        for (int i = containersYCoords.size() - 1; i >= 0; i--) {
                            if (y > containersYCoords.get(i)) {
                                titlesTabs.selectTab(i);
                                // Scrolling beyond the first section counts as the scroll-down
                                // tutorial action, so the hand is hidden and the step may advance.
                                if (i > 0) {
                                    tutorial_hideTutorialHand();
                                    tutorial_checkStatusIfNeeded();
                                }
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    private void didAppear() {
        tutorial_showTutorialViewIfNeeded();
    }

    @Override
    public void onStop() {
        tutorial_hideTutorialHand();
        super.onStop();
    }

    @OnClick(R.id.back_button)
    public void onDismiss() {
        finish();
    }

    /**
     * A live session resumes the engine and simply closes this screen. An ended one starts
     * MainActivity with NEW_TASK | CLEAR_TASK, so the back stack holding the finished game is
     * dropped.
     */
    @Override
    public void finish() {
        if (engine.getSession().alive()) {
            engine.resume(this);
        } else {
            Intent intent = new Intent(CharacterStatusActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.finish();
    }

    private void configureBindings() {
        titlesTabs.setDelegate(this);
        achievements.setDelegate(this);
        goalView.setType(TextStatusType.GOALS);
        budgetView.setType(TextStatusType.BUDGET);
        eventsView.setType(TextStatusType.EVENTS);
    }

    @Override
    public void tabDidSetWithIndex(Integer index) {
        // Converts a tab tap into a smooth scroll to that section's recorded offset.
        scrollView.smoothScrollTo(0, containersYCoords.get(index));
    }

    /**
     * Closes the screen first, then asks the router to show modifiers for the chosen achievement
     * identifier.
     */
    @Override
    public void performShowingModifiersForIdentifier(String identifier) {
        finish();
        router.setPendingModifierIdentifier(identifier);
    }

    @Override
    public TutorialParameters getParameters(String entry) {
        if (TutorialManager.STEPS.Companion.getSTATUS_GOALS_POPUP().equals(entry)) {
            TutorialParameters parameters = new TutorialParameters();
            parameters.setCompletionBlock(new Runnable() {
                @Override
                public void run() {
                    TutorialManager.getSharedManager(CharacterStatusActivity.this).finishCurrentStep();
                }
            });
            return parameters;
        }
        return null;
    }

    /**
     * The looping move-and-fade set for the tutorial hand; it is created only after the first
     * fade-in ends.
     */
    private AnimatorSet handset;
    /**
     * Once set, the hand loop stops restarting itself at the end of a cycle.
     */
    private boolean cancel;

    /**
     * The scroll-down step shows the animated hand, and the popup step lets the manager present
     * its popup, which uses getParameters.
     */
    public void tutorial_showTutorialViewIfNeeded() {
        TutorialManager manager = TutorialManager.getSharedManager(this);
        String entry = manager.getCurrentStep();

        if (TutorialManager.STEPS.Companion.getSTATUS_GOALS_SCROLLDOWN().equals(entry)) {
            tutorial_showTutorialHand();
        } else if (TutorialManager.STEPS.Companion.getSTATUS_GOALS_POPUP().equals(entry)) {
            manager.showIfNeeded(this);
        }
    }

    private void tutorial_checkStatusIfNeeded() {
        TutorialManager manager = TutorialManager.getSharedManager(this);

        // Acts only while the scroll-down step is current. After finishing it, this re-checks so
        // the next step, the goals popup, appears at once.
        if (TutorialManager.STEPS.Companion.getSTATUS_GOALS_SCROLLDOWN().equals(manager.getCurrentStep())) {
            tutorial_hideTutorialHand();
            manager.finishCurrentStep();
            tutorial_showTutorialViewIfNeeded();
        }
    }

    /**
     * Starting from alpha 0 lets the first cycle fade the hand in instead of popping it up.
     */
    private void tutorial_showTutorialHand() {
        hand.setAlpha(0f);
        hand.setVisibility(View.VISIBLE);

        tutorial_tutorialHandAnimateCycle();
    }

    private void tutorial_hideTutorialHand() {
        // The flag is set before cancelling, because cancel triggers onAnimationEnd, and the loop
        // listener must see the flag to avoid calling start again.
        cancel = true;

        if (handset != null) {
            handset.cancel();
        }

        // An already hidden hand needs no fade-out, which makes repeated calls from the scroll
        // listener and onStop cheap.
        if (hand.getVisibility() == View.GONE) {
            return;
        }

        // Fades out over 150 ms and only then removes the hand from layout.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(hand, "alpha", 0.0f);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hand.setVisibility(View.GONE);
            }
        });
        alphaAnimator.start();
    }

    private void tutorial_tutorialHandAnimateCycle() {
        TutorialManager manager = TutorialManager.getSharedManager(this);
        if (!TutorialManager.STEPS.Companion.getSTATUS_GOALS_SCROLLDOWN().equals(manager.getCurrentStep()) || hand.getVisibility() == View.GONE) {
        }

        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(hand, "alpha", 1.0f);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(150);

        alphaAnimator.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Moves the hand up by the distance from its top edge to the screen bottom. With a
                // 1920 px screen and the hand at y = 1500, it rises 420 px.
                float dy = -(Visuals.getScreenHeight() - hand.getY());
                ObjectAnimator translationY = ObjectAnimator.ofFloat(hand, "translationY", dy);
                translationY.setDuration(700);

                ObjectAnimator alphaOffAnimator = ObjectAnimator.ofFloat(hand, "alpha", 0.0f);
                alphaOffAnimator.setDuration(150);

                // The 700 ms move and the 150 ms fade-out run one after the other, and each time
                // the set ends it starts again until cancel is set.
                handset = new AnimatorSet();
                handset.setInterpolator(new AccelerateDecelerateInterpolator());
                handset.playSequentially(translationY, alphaOffAnimator);
                handset.addListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cancel) {
                            handset.start();
                        }
                    }
                });
                handset.start();
            }
        });
        alphaAnimator.start();
    }
}
