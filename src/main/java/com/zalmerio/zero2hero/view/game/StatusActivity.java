/*
 * Shows the character's status screen. On opening it pauses the shared engine and fills in the
 * name, age, property and five status sections. It then picks one of two layouts: a live one with
 * section tabs, or a game-over one with a death reason. Tabs and scrolling stay in step through
 * section offsets measured after layout, so tapping a tab scrolls to its section and scrolling
 * selects the tab of the section passed. One tutorial stage shows a looping hand hint that
 * scrolling past the first section stops. Closing resumes the engine for a living session, or
 * restarts at MainActivity otherwise.
 */
package com.zalmerio.zero2hero.view.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.social.AppManagerSocial;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.util.EmptyAnimatorListener;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.PropertyView;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;
import com.zalmerio.zero2hero.view.status.AchievementView;
import com.zalmerio.zero2hero.view.status.StatusScrollView;
import com.zalmerio.zero2hero.view.status.StatusTextView;
import com.zalmerio.zero2hero.view.status.TextStatusType;
import com.zalmerio.zero2hero.view.status.TitlesTabView;
import com.zalmerio.zero2hero.view.status.VisualStatusView;
import com.zalmerio.zero2hero.view.user.MainActivity;
import com.vk.sdk.VKServiceActivity;

import java.util.ArrayList;
import java.util.List;

public class StatusActivity extends BaseActivity implements TitlesTabView.TitlesTabDelegate,
        AchievementView.AchievementClickListener,
        TutorialManager.TutorialSupply {

	/**
	 * Animation lengths in milliseconds for the hand hint: upward move, fade in/out inside the
	 * loop, and the final fade when hidden.
	 */
	private static final int MOVE_DURATION = 850;
	private static final int ALPHA_DURATION = 200;
	private static final int HAND_MOVE_DURATION = 150;

	@BindView(R.id.tiles_tabs) TitlesTabView titlesTabs;
	@BindView(R.id.game_over) TextView gameOverText;
	@BindView(R.id.death_reason) TextView deathReasonText;
	@BindView(R.id.border) View border;
	@BindView(R.id.property_layout) PropertyView propertyView;
	@BindView(R.id.scroll_view) StatusScrollView scrollView;
	@BindView(R.id.name_text) TextView nameLabel;
	@BindView(R.id.age_text) TextView ageLabel;
	@BindView(R.id.status_visual) VisualStatusView statusVisual;
	@BindView(R.id.goal) StatusTextView goalView;
	@BindView(R.id.achievements) AchievementView achievements;
	@BindView(R.id.budget) StatusTextView budgetView;
	@BindView(R.id.events) StatusTextView eventsView;
	@BindView(R.id.hand) View hand;

	/**
	 * Order is shared with the tab indices: 0 visual, 1 goals, 2 achievements, 3 budget, 4 events;
	 * containersYCoords holds one scroll offset per entry in the same order and is only filled
	 * once layout has run.
	 */
	private List<View> statusViewContainers;
	private List<Integer> containersYCoords;

	/**
	 * True while a tab-driven smooth scroll runs, so the scroll listener does not reselect tabs on
	 * the way; cleared when scrolling stops.
	 */
	private boolean preventTabAutoCheck;
	/**
	 * Set by hideHand and read by the hand animation callbacks so the hint loop stops instead of
	 * restarting.
	 */
	private boolean cancel;
	private AnimatorSet handset;

	protected LifeEngine engine;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_status);
		ButterKnife.bind(this);

		engine = LifeEngine.getSharedEngine(this);

		statusViewContainers = new ArrayList<>();
		statusViewContainers.add(statusVisual);
		statusViewContainers.add(goalView);
		statusViewContainers.add(achievements);
		statusViewContainers.add(budgetView);
		statusViewContainers.add(eventsView);

		configureBindings();

		// The game is held while this screen is open; finish() resumes it for a living session.
		engine.pause();

		configureUi();

		// Posted so the tutorial check runs after the current UI work, once the views set up above
		// are in place.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				showTutorialViewIfNeeded();
			}
		});
	}

	private void configureUi() {
		Session session = engine.getSession();
		// With no session there is nothing to show; finish() then sends the user to MainActivity
		// because the session is null.
		if (session == null) {
			finish();
			return;
		}

		nameLabel.setText(session.getCharacter().getName());
		ageLabel.setText(FormatHelper.age(this, session.getStat("age_stat").getValue(this)));

		boolean gameOver = !engine.getSession().alive();

		propertyView.update();

		titlesTabs.setVisibility(gameOver ? View.GONE : View.VISIBLE);
		gameOverText.setVisibility(gameOver ? View.VISIBLE : View.GONE);
		deathReasonText.setVisibility(gameOver ? View.VISIBLE : View.GONE);

		// Re-anchors the border's top under whichever header stays visible: the death reason when
		// the game is over, the tabs otherwise.
		ConstraintSet set = new ConstraintSet();
		set.clone(rootView);
		set.connect(border.getId(), ConstraintSet.TOP,
				gameOver ? deathReasonText.getId() : titlesTabs.getId(),
				ConstraintSet.BOTTOM, 0);
		set.applyTo(rootView);

		statusVisual.setActivity(this);
		statusVisual.updateStatus();
		achievements.updateStatus();
		goalView.updateStatus();
		budgetView.updateStatus();
		eventsView.updateStatus();
		// Indices 1, 3 and 4 are goals, budget and events; after game over only the visual status
		// and achievements remain.
		statusViewContainers.get(1).setVisibility(gameOver ? View.GONE : View.VISIBLE);
		statusViewContainers.get(3).setVisibility(gameOver ? View.GONE : View.VISIBLE);
		statusViewContainers.get(4).setVisibility(gameOver ? View.GONE : View.VISIBLE);


		@StringRes int reasonRes;
		// Any life state other than illness or unhappiness, including a living session, gets the
		// old-age label; the text is only visible when game over.
		switch (engine.getSession().lifeStateEnum()) {
			case GAME_OVER_ILLNESS:
				reasonRes = R.string.label_game_over_illness;
				break;
			case GAME_OVER_UNHAPPINESS:
				reasonRes = R.string.label_game_over_unhappiness;
				break;
			default:
				reasonRes = R.string.label_game_over_eld;
				break;
		}

		deathReasonText.setText(String.format(getString(reasonRes), session.getCharacter().getName()));

		final int valueInPixels = (int) getResources().getDimension(R.dimen.status_scroll_padding);
		// Posted on the scroll view so getY() returns laid-out positions; each offset is raised by
		// the padding so a section stops that far below the top, e.g. a view at 1200 px with 48 px
		// padding gives 1152.
		scrollView.post(new Runnable() {
			@Override
			public void run() {

				containersYCoords = new ArrayList<>();
				for(View view : statusViewContainers) {
					containersYCoords.add((int)(view.getY() - valueInPixels));
				}

				scrollView.setListener(new StatusScrollView.OnScrollChangeListener() {
					@Override
					public void onScrollYChange(int y) {
						if (preventTabAutoCheck) {
							return;
						}

						// Scans from the last section back, so the deepest section whose offset
						// the scroll has passed wins; with offsets 0, 600, 1150 and y = 700, tab 1
						// is selected.
						for (int index = containersYCoords.size() - 1; index >= 0; index--) {
							if (y > containersYCoords.get(index)) {
								titlesTabs.selectTab(index);
								// Scrolling past the first section ends the hand hint and may
								// advance the tutorial.
								if (index > 0) {
									hideHand();
									checkStatusIfNeeded();
								}
								break;
							}
						}
					}
				});

				scrollView.setOnScrollStoppedListener(new StatusScrollView.OnScrollStoppedListener() {
					@Override
					public void onScrollStopped() {
						preventTabAutoCheck = false;
					}
				});
			}
		});
	}

	@Override
	public void onStop() {
		hideHand();
		super.onStop();
	}

	@Override
	public void finish() {
		// A missing or dead session clears the task and restarts at MainActivity; a living one
		// just resumes the engine before closing.
		Session session = engine.getSession();
		if (session == null || !session.alive()) {
			Intent mainIntent = new Intent(StatusActivity.this, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);

		} else {
			engine.resume(this);
		}
		super.finish();
	}

	private void configureBindings() {
		titlesTabs.setDelegate(this);
		achievements.setListener(this);
		goalView.setType(TextStatusType.GOALS);
		budgetView.setType(TextStatusType.BUDGET);
		eventsView.setType(TextStatusType.EVENTS);
	}

	@Override
	public void tabDidSetWithIndex(Integer index) {
		// Suppresses listener-driven tab selection until the smooth scroll stops, so the tapped
		// tab stays selected.
		preventTabAutoCheck = true;
		scrollView.smoothScrollTo(0, containersYCoords.get(index));
	}


	@Override
	public void showModifierActivity(String identifier) {
		// Closes this screen first, which resumes the engine, then stores the identifier on the
		// router.
		finish();
		router.setPendingModifierIdentifier(identifier);
	}

	/**
	 * Acts only while the tutorial is enabled and its status is at or before GOALS by ordinal; the
	 * goals-and-achievements stage shows the hand hint, and earlier stages go to the manager with
	 * this activity as supplier.
	 */
	public void showTutorialViewIfNeeded() {
		TutorialManager manager = TutorialManager.getSharedManager();

		if (!manager.isEnabled(this)) {
			return;
		}

		TutorialManager.TutorialStatus status = manager.getStatus(this);

		if (status.ordinal() > TutorialManager.TutorialStatus.GOALS.ordinal()) {
			return;
		}

		if (status == TutorialManager.TutorialStatus.SHOW_GOALS_AND_ACHIEVEMENTS) {
			showHand();
		} else {
			manager.showIfNeeded(this);
		}
	}

	private void checkStatusIfNeeded() {
		TutorialManager manager = TutorialManager.getSharedManager();

		if (!manager.isEnabled(this)) {
			return;
		}

		TutorialManager.TutorialStatus status = manager.getStatus(this);


		// Completing this stage and calling showTutorialViewIfNeeded again moves straight on to
		// whatever the next status asks for.
		if (status == TutorialManager.TutorialStatus.SHOW_GOALS_AND_ACHIEVEMENTS) {
			hideHand();
			manager.setStatusCompleted(this);
			showTutorialViewIfNeeded();
		}
	}

	private void showHand() {
		// Hand width is 10% of screen width, e.g. 108 px on a 1080 px screen.
		hand.getLayoutParams().width = (int)(Visuals.getScreenWidth() * 0.1f);
		hand.setVisibility(View.VISIBLE);
		animateHand();
	}

	private void hideHand() {
		// Set before cancelling because AnimatorSet.cancel() also fires onAnimationEnd, whose
		// listener would otherwise restart the loop.
		cancel = true;

		if (handset != null) {
			handset.cancel();
		}

		// Already hidden: skip the fade, but the flag and cancel above still run.
		if (hand.getVisibility() == View.GONE) {
			return;
		}

		final ObjectAnimator alphaHide = ObjectAnimator.ofFloat(hand, "alpha", 0);
		alphaHide.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaHide.setDuration(HAND_MOVE_DURATION);
		alphaHide.addListener(new EmptyAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				hand.setVisibility(View.GONE);
			}
		});
		alphaHide.start();
	}

	/**
	 * One cycle: fade in over 200 ms, move up by 20% of screen height over 850 ms (−384 px on a
	 * 1920 px screen), fade out over 200 ms, reset the offset and repeat.
	 */
	private void animateHand() {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(hand, "alpha", 1);
		alpha.setInterpolator(new AccelerateDecelerateInterpolator());
		alpha.setDuration(ALPHA_DURATION);
		alpha.addListener(new EmptyAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A hide requested during the fade-in stops the cycle before the move starts.
				if (cancel) {
					return;
				}
				ObjectAnimator move = ObjectAnimator.ofFloat(hand, "translationY", -0.2f * Visuals.getScreenHeight());
				move.setDuration(MOVE_DURATION);

				ObjectAnimator alphaHide = ObjectAnimator.ofFloat(hand, "alpha", 0);
				alphaHide.setDuration(ALPHA_DURATION);

				handset = new AnimatorSet();
				handset.setInterpolator(new AccelerateDecelerateInterpolator());
				handset.playSequentially(move, alphaHide);
				handset.addListener(new EmptyAnimatorListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Repeat the hint until hideHand() cancels it
						if (!cancel) {
							hand.setTranslationY(0);
							animateHand();
						}
					}
				});
				handset.start();
			}
		});
		alpha.start();
	}

	@Override
	public TutorialParameters getParameters(TutorialManager.TutorialStatus waitingStatus) {
		// Only the GOALS stage gets parameters: on completion it calls touchGuard() and marks the
		// stage complete; any other status returns null.
		if (waitingStatus == TutorialManager.TutorialStatus.GOALS) {
			TutorialParameters parameters = new TutorialParameters();
			parameters.setCompletionBlock(new Runnable() {
				@Override
				public void run() {
					touchGuard();
					TutorialManager.getSharedManager().setStatusCompleted(StatusActivity.this);
				}
			});
			return parameters;
		}

		return null;
	}

	@RequiresApi(api = Build.VERSION_CODES.P)
	@Override
	protected void adjustForInsets(DisplayCutout displayCutout) {

		// Pushes the id layout below the cutout's safe top inset and pads the root by the left and
		// right insets; the annotation limits this to API 28 and later.
		View idLayout = rootView.findViewById(R.id.id_layout);
		ViewGroup.MarginLayoutParams eventLayoutParams = (ViewGroup.MarginLayoutParams) idLayout.getLayoutParams();
		eventLayoutParams.topMargin = displayCutout.getSafeInsetTop();
		idLayout.setLayoutParams(eventLayoutParams);

		rootView.setPadding(displayCutout.getSafeInsetLeft(), 0, displayCutout.getSafeInsetRight(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The VK authorization request code goes to the VK handler; every other result goes to the
		// Facebook handler, and super is called in both cases.
		if (requestCode == VKServiceActivity.VKServiceType.Authorization.getOuterCode()) {
			AppManagerSocial.getSharedManager().onVkResult(this, requestCode, resultCode, data);
		} else {
			AppManagerSocial.getSharedManager().onFbResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		// Refreshes the social state of the visual status on each resume, e.g. after coming back
		// from a social login screen.
		statusVisual.updateSocials();
	}
}
