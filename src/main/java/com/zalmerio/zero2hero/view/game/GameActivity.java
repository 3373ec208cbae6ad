/*
 * Runs the main game screen: it shows the character's life, age, picture and seven modifier
 * buttons, and opens child screens (modifier tables, stock exchange, casino) for a result.
 * onCreate builds the button list, starts a worker thread and registers a local broadcast receiver
 * that redraws single values as they change. onResume binds the name and pager once, redraws
 * everything from the engine's session, and starts a server check-in that repeats every 90 s on
 * the worker handler until onPause clears it. The activity also gives the tutorial its focus views
 * for game-screen steps, gives OfferDialog its products, and gives ActionEventsManager idle time
 * and a place to show event dialogs.
 */
package com.zalmerio.zero2hero.view.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.appevents.AppEventsLogger;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.DailyBonusManager;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.network.Api;
import com.zalmerio.zero2hero.util.FacebookAuthManager;
import com.zalmerio.zero2hero.util.EmptyAnimatorListener;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.PropertyView;
import com.zalmerio.zero2hero.view.base.activity.EScreenNames;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.button.ModifierButton;
import com.zalmerio.zero2hero.view.base.button.ProButton;
import com.zalmerio.zero2hero.view.base.dialog.OfferDialog;
import com.zalmerio.zero2hero.view.base.dialog.OfferProductSupply;
import com.zalmerio.zero2hero.view.casino.CasinoActivity;
import com.zalmerio.zero2hero.view.game.daily.DailyBonusDialog;
import com.zalmerio.zero2hero.manager.action_events.*;
import com.zalmerio.zero2hero.view.game.daily.DailyBonusView;
import com.zalmerio.zero2hero.view.game.daily.DailyQuestButton;
import com.zalmerio.zero2hero.view.modifier.JobModifierActivity;
import com.zalmerio.zero2hero.view.modifier.ModifierActivity;
import com.zalmerio.zero2hero.view.stock.StockActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends LifeActivity implements StatusBarController, TutorialManager.TutorialSupply, OfferProductSupply, AdsManager.AdAvailabilityListener, ActionEventsManagerUserInterfaceIO {
	/**
	 * Intent extra read in onCreate. When it is absent it defaults to true, so a launch without it
	 * is treated as a new game and plays the slide-in animation.
	 */
	public static final String EXTRA_NEW_GAME = "new_game";

	/**
	 * Used for every child screen started here. onActivityResult only reads the "exit" and
	 * "show_interstitial" extras when a result with this code comes back as RESULT_OK.
	 */
	public static final int REQUEST_CODE_CHILD_ACTIVITY = 543;
	private static final int ANIM_ROTATION_DURATION = 200;
	/**
	 * 90000 ms is 90 s between server check-ins. The same value is passed to analytics on each
	 * check-in.
	 */
	private static final long CHECK_IN_TIME_INTERVAL = 90000; // ms
	/**
	 * How long the daily offer button stays flipped in before reverseBonusButtonsAnimation flips
	 * the ads button back.
	 */
	private static final long OFFER_DURATION = 3000; // ms
	/**
	 * How long the ads button stays shown before startBonusButtonsAnimation flips to the daily
	 * offer button.
	 */
	private static final long ADS_DURATION = 7000; // ms

	@BindView(R.id.casino)
	ProButton casinoButton;
	@BindView(R.id.stock)
	ProButton stockButton;
	@BindView(R.id.casino_pro)
	View casinoPro;
	@BindView(R.id.stock_pro)
	View stockPro;
	@BindView(R.id.ads_button)
	LeftIconButton adsButton;
	@BindView(R.id.daily_offer_button)
	LeftIconButton dailyOfferButton;
	@BindView(R.id.pager_left)
	View pagerLeft;
	@BindView(R.id.pager_right)
	View pagerRight;
	@BindView(R.id.life_progress)
	ProgressBar lifeProgress;
	@BindView(R.id.character_image)
	ImageView characterImage;
	@BindView(R.id.age_text)
	TextView ageText;
	@BindView(R.id.life_text)
	TextView lifeText;
	@BindView(R.id.job_button)
	ModifierButton jobButton;
	@BindView(R.id.clothes_button)
	ModifierButton clothesButton;
	@BindView(R.id.transport_button)
	ModifierButton transportButton;
	@BindView(R.id.education_button)
	ModifierButton educationButton;
	@BindView(R.id.food_button)
	ModifierButton foodButton;
	@BindView(R.id.house_button)
	ModifierButton houseButton;
	@BindView(R.id.wife_button)
	ModifierButton wifeButton;
	@BindView(R.id.property_layout)
	PropertyView propertyView;
	@BindView(R.id.name_text)
	TextView nameText;
	@BindView(R.id.notification_pager)
	SessionInfoPager notificationPager;
	@BindView(R.id.guideline_v_left)
	Guideline leftGuideline;
	@BindView(R.id.guideline_v_right)
	Guideline rightGuideline;
	@BindView(R.id.daily_bonus_view)
	DailyBonusView dailyBonusView;

	/**
	 * Filled in onCreate in a fixed order: job, clothes, transport, food, house, wife, education.
	 * configureParams relies on these indices (0 job, 1 clothes, 3 food, 4 house, 6 education),
	 * and the new-game slide-in splits the list at index 4.
	 */
	private List<ModifierButton> modifierButtons;
	/**
	 * Posts to the "LifeEngineThread" HandlerThread so check-ins run off the main thread. Its
	 * queue is cleared in onPause and its looper is quit in onDestroy.
	 */
	private Handler workerHandler;
	private boolean isNewGame;
	/**
	 * Makes configureBindings run only on the first onResume.
	 */
	private boolean configured;
	/**
	 * Keeps the bonus-button flip loop and the ad availability listener from starting more than
	 * once. They can start either from onResume or from the end of the new-game animation.
	 */
	private boolean bonusButtonsSetUp;
	/**
	 * Set together with offerProductOriginal and offerType in onDailyOfferClicked, then read back
	 * by OfferDialog through the OfferProductSupply getters.
	 */
	private Product offerProduct;
	private Product offerProductOriginal;
	private OfferDialog.Type offerType;
	/**
	 * True between onResume and onPause. It gates check-ins, action event dialogs and idle-time
	 * reports.
	 */
	private boolean resumed;
	/**
	 * Elapsed-realtime stamp of the last touch or resume.
	 * actionEventsManagerIdleSecondsForScreenName measures idle seconds from it.
	 */
	private long idleSince;

	/**
	 * Handles each value-change broadcast in two steps. First it updates the view tied to life,
	 * age, or clothes/happiness. Then it refreshes the title of the modifier button whose tag
	 * equals the stat id; those tags are set in onCreate.
	 */
	private BroadcastReceiver valueChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Session session = engine.getSession();
			if (session == null) {
				return;
			}

			String valueId = intent.getStringExtra("extra_id");
			// A broadcast without a value reads as 0.
			double newValue = intent.getDoubleExtra("extra_value", 0);


			switch (valueId) {
				case "life_stat":
					updateLifeStat(newValue);
					break;
				case "age_stat":
					if (ageText != null) {
						ageText.setText(FormatHelper.age(GameActivity.this, newValue));
					}
					break;
				case "clothes_stat":
				// Clothes and happiness both redraw the character picture, whose name the session
				// derives.
				case "happiness_stat":
					if (characterImage != null) {
						String imageName = session.getCharacterImageName(GameActivity.this);
						characterImage.setImageResource(ResourceHelper.getDrawableResource(GameActivity.this, imageName));
					}
					break;
				default:
					break;
			}

			// The view updates above still apply when the session has no stat with this id; only
			// the button refresh is skipped.
			Stat stat = session.getStat(valueId);
			if (stat == null) {
				return;
			}

			// Stops at the first match, since each button carries a different stat id.
			for (int i = 0; i < modifierButtons.size(); i++) {
				ModifierButton button = modifierButtons.get(i);
				if (button.getTag().equals(valueId)) {
					updateModifierTitles(stat, button);
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife binds views, and tuneUiForResolutions uses
		// those bound views.
		setContentView(R.layout.activity_game);
		ButterKnife.bind(this);

		tuneUiForResolutions();

		Intent intent = getIntent();
		// Without an intent, onCreate returns before the worker thread, the receiver and the
		// button list exist.
		if (intent == null) {
			return;
		}

		HandlerThread handlerThread = new HandlerThread("LifeEngineThread");
		handlerThread.start();
		workerHandler = new Handler(handlerThread.getLooper());

		isNewGame = intent.getBooleanExtra(EXTRA_NEW_GAME, true);

		// The three actions share one receiver, which tells values apart only by "extra_id".
		IntentFilter intentFilter = new IntentFilter("com.zalmerio.zero2hero.ACTION_CHANGE_VALUE");
		intentFilter.addAction("com.zalmerio.zero2hero.ACTION_CHANGE_HAPPINESS");
		intentFilter.addAction("com.zalmerio.zero2hero.ACTION_CHANGE_JOB");
		LocalBroadcastManager.getInstance(this).registerReceiver(valueChangeReceiver, intentFilter);

		// These tags are the ids that valueChangeReceiver compares with the broadcast's
		// "extra_id".
		modifierButtons = new ArrayList<>();
		jobButton.setTag("job_stat");
		modifierButtons.add(jobButton);
		clothesButton.setTag("clothes_stat");
		modifierButtons.add(clothesButton);
		transportButton.setTag("transport_stat");
		modifierButtons.add(transportButton);
		foodButton.setTag("food_stat");
		modifierButtons.add(foodButton);
		houseButton.setTag("accommodation_stat");
		modifierButtons.add(houseButton);
		wifeButton.setTag("marital_stat");
		modifierButtons.add(wifeButton);
		educationButton.setTag("education_stat");
		modifierButtons.add(educationButton);

		if (isNewGame) {
			// For example, on a 1080 px wide screen screenHalf is 540. Job, clothes, transport and
			// food start at -540, while house, wife and education start at +540.
			// playNewGameAnimation then slides them all to 0.
			int screenHalf = (int) (Visuals.getScreenWidth() / 2f);
			for (int i = 0; i < modifierButtons.size(); i++) {
				int translationX = i < 4 ? -screenHalf : screenHalf;
				modifierButtons.get(i).setTranslationX(translationX);
			}
		}

		// Each pro button gets its badge view, whose visibility onResume sets from the session.
		stockButton.setProView(stockPro);
		casinoButton.setProView(casinoPro);

		// While the Christmas event is on, its daily quests have a button; it shows with the first
		// tick of the quests' timer.
		if (GameManager.getSharedManager().isChristmasEventEnabled()) {
			DailyQuestButton questButton = findViewById(R.id.christmasQuestButton);
			questButton.startListener();
			questButton.setOnClickListener(v -> showDailyQuestDialog(null));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AppEventsLogger.activateApp(getApplication());

		resumed = true;
		// Each resume restarts the idle timer that action events read.
		idleSince = SystemClock.elapsedRealtime();
		// A weak reference, so the manager does not keep the activity alive.
		ActionEventsManager.getInstance().setUserInterfaceIO(new WeakReference<>(this));

		if (!configured) {
			configured = true;
			configureBindings();
		}

		// Captures the flag before it is cleared, so the cross-promo check below is skipped on the
		// resume that plays the new-game animation.
		boolean newGameResume = isNewGame;
		if (isNewGame) {
			touchGuard();
			isNewGame = false;
			// The animation starts 500 ms later. The ads button stays disabled until
			// setupBonusButtons sets it from ad availability, which happens only when the
			// animation's last button lands.
			jobButton.postDelayed(this::playNewGameAnimation, 500);

			adsButton.setEnabled(false);
		} else {
			// On later resumes the tutorial and bonus setup run at once, with no animation.
			showTutorialViewIfNeededWithDelay();
			if (!bonusButtonsSetUp) {
				bonusButtonsSetUp = true;
				setupBonusButtons();
			}
		}

		notificationPager.onResume();

		Session session = engine.getSession();
		if (session == null) {
			return;
		}

		casinoPro.setVisibility(session.isCasinoPro(this) ? View.VISIBLE : View.GONE);
		stockPro.setVisibility(session.isTradingPro(this) ? View.VISIBLE : View.GONE);

		if (!newGameResume && TutorialManager.getSharedManager(this).isFreeGame()) {
			AppManager.getSharedManager(this).checkCrossPromoAppStatus(false);
		}

		propertyView.update();
		// Here the life and age stats are assumed to exist, unlike the button loop below, which
		// skips missing stats.
		updateLifeStat(session.getStat("life_stat").getValue(this));

		Stat ageStat = session.getStat("age_stat");
		ageText.setText(FormatHelper.age(this, ageStat.getValue(this)));

		String imageName = engine.getSession().getCharacterImageName(this);
		characterImage.setImageResource(ResourceHelper.getDrawableResource(this, imageName));

		for (ModifierButton button : modifierButtons) {
			Stat stat = session.getStat(button.getStatIdentifier());
			if (stat == null) {
				continue;
			}
			updateModifierTitles(stat, button);
		}

		// Passing false draws the bonus view as not pickable until a check-in reports that a bonus
		// is available.
		updateDailyBonusVisibility(false);
		FacebookAuthManager.Companion.getINSTANCE().showIfNeeded(this);

		// The first check-in runs 500 ms after resume. Because repeat is true, each run schedules
		// the next one.
		workerHandler.postDelayed(() -> checkInCurrentSession(true), 500);
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Removing every callback breaks the check-in chain. An in-flight run also stops, because
		// resumed is now false.
		workerHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (valueChangeReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(valueChangeReceiver);
			// Nulled so the receiver is unregistered at most once.
			valueChangeReceiver = null;
		}
		if (workerHandler != null) {
			// quitSafely lets messages that are already due finish, then ends the thread.
			workerHandler.getLooper().quitSafely();
		}
		super.onDestroy();
	}

	@Override
	protected void adjustForInsets(DisplayCutout displayCutout) {
		statusBarPager.adjustForInsets(displayCutout);
	}

	/**
	 * The status bar's aspect ratio is 7:1 on tablets and 5:1 on phones. On tablets the side
	 * guidelines also move in to 12% and 88% of the width.
	 */
	private void tuneUiForResolutions() {
		ConstraintSet set = new ConstraintSet();
		set.clone(rootView);
		set.setDimensionRatio(statusBarPager.getId(), Visuals.isTablet() ? "7:1" : "5:1");
		set.applyTo(rootView);

		statusBarPager.setup(true);

		if (Visuals.isTablet()) {
			leftGuideline.setGuidelinePercent(0.12f);
			rightGuideline.setGuidelinePercent(0.88f);
		}
	}

	/**
	 * Titles are set through button.post, so the update runs on the UI thread whether the call
	 * comes from resume or from the receiver. For education, an unfinished course with no finished
	 * experience shows "in progress"; otherwise the title of the highest experience's modifier, or
	 * null. For job, the extra experience's title wins over the main one. Every other stat shows
	 * its experience's modifier title, or null.
	 */
	private void updateModifierTitles(Stat stat, ModifierButton button) {
		switch (stat.getIdentifier()) {
			case "education_stat":
				ModifierExperience highestExperience = stat.highestModifierExperience(this);

				boolean hasExperienceNotCompleted = (stat.getExperience() != null && !stat.getExperience().isCompleted(this));
				boolean hasExtraExperienceNotCompleted = (stat.getExtraExperience() != null && !stat.getExtraExperience().isCompleted(this));

				if ((hasExperienceNotCompleted || hasExtraExperienceNotCompleted) && highestExperience == null) {
					button.post(() -> button.setTitle(this, getString(R.string.education_stat_in_progress)));
				} else {
					String name = highestExperience != null && highestExperience.getModifier(this) != null ? highestExperience.getModifier(this).getTitle(this) : null;
					button.post(() -> button.setTitle(this, name));
				}

				break;
			case "job_stat":
				final ModifierExperience extraExperience = stat.getExtraExperience();
				if (extraExperience != null) {
					button.post(() -> {
						if (extraExperience != null) {
							button.setTitle(this, extraExperience.getModifier(this).getTitle(GameActivity.this));
						}
					});
				} else {
					button.post(() -> {
						String title = (stat.getExperience() != null && stat.getExperience().getModifier(this) != null) ? stat.getExperience().getModifier(this).getTitle(GameActivity.this) : null;
						button.setTitle(this, title);
					});
				}

				break;
			default:
				button.post(() -> {
					String title = (stat.getExperience() != null && stat.getExperience().getModifier(this) != null) ? stat.getExperience().getModifier(this).getTitle(GameActivity.this) : null;
					button.setTitle(this, title);
				});
		}
	}

	/**
	 * The value is divided by 12 before it is shown. For example, 780 becomes 65, which sets the
	 * progress to 65 and is formatted as the age.
	 */
	private void updateLifeStat(double newValue) {
		if (lifeProgress == null) {
			return;
		}

		double age = newValue / 12;
		lifeProgress.setProgress((int) age);

		String ageString = FormatHelper.age(this, age);
		String textString = String.format(getString(R.string.label_format_status_life), ageString);
		SpannableStringBuilder sb = ResourceHelper.formSpannableString(this, textString);
		StyleSpan boldPart = new StyleSpan(Typeface.BOLD);
		int index = textString.indexOf(ageString);
		// The bold span covers the two characters starting where the formatted age begins within
		// the label.
		sb.setSpan(boldPart, index, index + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		lifeText.setText(sb);
	}

	/**
	 * Called by AdsManager after setupBonusButtons has registered this activity.
	 */
	@Override
	public void onAvailabilityChanged(boolean available) {
		adsButton.setEnabled(available);
	}

	/**
	 * Issues an asynchronous check-in and, when repeat is set, schedules the next one right after
	 * sending the request rather than after the response, so runs stay 90 s apart whatever the
	 * server does. With no session the chain stops until the next resume.
	 */
	private void checkInCurrentSession(boolean repeat) {
		if (!resumed) {
			return;
		}

		Session session = engine.getSession();
		if (session == null || !resumed) {
			return;
		}

		Api.getInstance().checkInSession(this, session, new JSONObjectRequestListener() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("AppConfigurator", "checkInSession(params) succeeded");

				try {
					JSONObject responseObject = response.getJSONObject("response");
					String responseCode = responseObject.getString("code");

					// A success response carries data.bonus_day and an optional next_pick_time. A
					// "bonus" object is present only when a bonus can be picked; its reward is
					// stored before the dialog opens.
					if (responseCode.equals("success")) {
						JSONObject dataObject = responseObject.getJSONObject("data");
						DailyBonusManager manager = DailyBonusManager.getSharedManager(GameActivity.this);
						manager.setServerBonusDay(dataObject.getInt("bonus_day"));

						if (dataObject.has("next_pick_time")) {
							manager.setInitialRemainingTime(dataObject.getLong("next_pick_time"));
						}

						boolean canPickBonus = dataObject.has("bonus");

						if (canPickBonus) {
							JSONObject bonusObject = dataObject.getJSONObject("bonus");
							manager.setReward(bonusObject.getLong("reward"));

							showDailyBonus();
						}

						updateDailyBonusVisibility(canPickBonus);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(ANError anError) {
				Log.i("GameActivity", "checkInSession(params) failed");
			}
		});

		if (repeat) {
			workerHandler.postDelayed(() -> checkInCurrentSession(true), CHECK_IN_TIME_INTERVAL);
		}

		session.getAnalytics().trackCheckInWithTimeInterval(this, CHECK_IN_TIME_INTERVAL);
	}

	/**
	 * Shows the bonus view unless the bonus is disabled and no time remains. This method never
	 * hides the view.
	 */
	private void updateDailyBonusVisibility(boolean canPickTheBonus) {
		DailyBonusManager manager = DailyBonusManager.getSharedManager(this);
		if (!manager.getBonusEnabled() && manager.getRemainingTime() <= 0) {
			return;
		}

		dailyBonusView.updateState(canPickTheBonus);
		dailyBonusView.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the daily bonus dialog. It pays on accept when the manager already knows a bonus is
	 * due; otherwise accept asks the server first.
	 */
	public void showDailyBonus() {
		showFragment(DailyBonusDialog.newInstance(DailyBonusManager.getSharedManager(this).getBonusEnabled()), "dialog_daily_bonus");
	}

	private void configureBindings() {
		// Without a session the game screen cannot run, so the activity closes.
		Session session = engine.getSession();
		if (session == null) {
			finish();
			return;
		}

		nameText.setText(session.getCharacter().getName());

		notificationPager.setup(session, pagerLeft, pagerRight);
	}

	/**
	 * Each button slides to 0 over 1000 ms with overshoot, with start delays of 0, 150, … up to
	 * 900 ms. The seventh button (index 6) lands at 1900 ms, and its end starts the tutorial and
	 * the bonus-button setup.
	 */
	private void playNewGameAnimation() {
		long delay = 0;
		for (int i = 0; i < modifierButtons.size(); i++) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(modifierButtons.get(i), View.TRANSLATION_X, 0);
			animator.setInterpolator(new OvershootInterpolator());
			animator.setDuration(1000);
			animator.setStartDelay(delay);
			int index = i;
			animator.addListener(new EmptyAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (index == modifierButtons.size() - 1) {
						showTutorialViewIfNeededWithDelay();
						if (!bonusButtonsSetUp) {
							bonusButtonsSetUp = true;
							setupBonusButtons();
						}
					}
				}
			});
			animator.start();

			delay += 150;
		}
	}

	private void setupBonusButtons() {
		// Registering the listener after setting the initial state lets later availability changes
		// enable or disable the ads button.
		startBonusButtonsAnimation();

		AdsManager adsManager = engine.getAdsManager(this);
		adsButton.setEnabled(adsManager.isRewardedAdAvailable());

		adsManager.addRewardedAdAvailabilityListener(this);
	}

	@OnClick(R.id.ads_button)
	public void onAdsClicked() {
		// name() is passed as the source screen.
		engine.getAdsManager(this).showFreeMoneyAd(name());
	}

	@OnClick(R.id.daily_offer_button)
	public void onDailyOfferClicked() {
		// All three fields are set before the product info is fetched, so OfferDialog finds them
		// through the getters when it opens on success. On failure the user gets a warning alert
		// instead.
		offerProductOriginal = PurchaseManager.getSharedManager(this).getDailyOfferProduct();
		offerProduct = offerProductOriginal.getDailyOfferProduct(this);
		offerType = OfferDialog.Type.DAILY;

		PurchaseManager.getSharedManager(this).retrieveDailyProductInfo(
				offerProductOriginal,
				offerProduct,
				() -> {
					OfferDialog dialog = new OfferDialog();
					dialog.SourceScreen = name();
					dialog.setOfferProductSupply(this);
					showFragment(dialog, "dialog_offer");
				},
				() -> {
					showAlert(getString(R.string.alert_title_warning), getString(R.string.alert_message_retrieve_product_info_error), getString(R.string.button_title_ok), false);
				});
	}

	@OnClick(R.id.daily_bonus_view)
	public void onDailyBonusClicked() {
		AudioManager.getInstance(this).playClickSound();
		showDailyBonus();
	}

	@OnClick({R.id.job_button, R.id.clothes_button, R.id.transport_button, R.id.house_button, R.id.food_button, R.id.wife_button, R.id.education_button})
	public void onModifierClicked(ModifierButton button) {
		// When touchGuard() reports true, the tap is dropped.
		if (touchGuard()) {
			return;
		}

		showModifiersTable(button.getStatIdentifier());
	}

	@OnClick(R.id.character_image)
	public void onCharClicked() {
		if (touchGuard()) {
			return;
		}

		AudioManager.getInstance(this).playClickSound();
		showCharacterStatus();
	}

	@OnClick(R.id.casino)
	public void onCasinoClicked() {
		Session session = engine.getSession();
		if (session == null) {
			return;
		}

		// The casino opens only when the job stat's value is above 0.
		if (session.getStat("job_stat").getValue(this) > 0) {
			showCasinoSimulator(false);
		} else {
			showAlert(getString(R.string.alert_title_attention), getString(R.string.alert_message_roulette_no_job),
				getString(R.string.button_title_ok), false);
		}
	}

	@OnClick(R.id.stock)
	public void onStockClicked() {
		Session session = engine.getSession();
		if (session == null) {
			return;
		}

		Stat ageStat = session.getStat("age_stat");
		Stat jobStat = session.getStat("job_stat");

		// Age is checked before job. With age 17 the user sees the 18+ message even if they have a
		// job.
		if (!(ageStat.getValue(this) >= 18)) {
			String text = String.format(getString(R.string.alert_message_exchange_market), 18);
			showAlert(getString(R.string.alert_title_attention), text, getString(R.string.button_title_got_it), false);
		} else if (!(jobStat.getValue(this) > 0)) {
			showAlert(getString(R.string.alert_title_attention), getString(R.string.alert_message_exchange_market_no_job),
				getString(R.string.button_title_ok), false);

		} else {
			showExchangeSimulator(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean showInterstitial = false;
		if (requestCode == REQUEST_CODE_CHILD_ACTIVITY && resultCode == RESULT_OK) {
			// The "exit" extra closes the game screen before super runs, and no interstitial is
			// scheduled.
			showInterstitial = data.getBooleanExtra("show_interstitial", false);
			if (data.getBooleanExtra("exit", false)) {
				finish();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (showInterstitial) {
			// A short main-thread delay before the interstitial check after returning from a child
			// screen.
			new Handler().postDelayed(this::showInterstitialIfNeeded, 100);
		}
	}

	/**
	 * Shows interstitials only after the first ad has been tracked and before any purchase has
	 * been tracked. The counter starts at 0 and the first ten eligible calls raise it to 10. The
	 * eleventh call finds 10, resets it to 0 and shows the ad, so one ad plays per eleven eligible
	 * returns.
	 */
	protected void showInterstitialIfNeeded() {
		boolean firstAdTracked = SharedPrefsHelper.getBoolean(this, "first_ad_tracked", false);
		boolean firstPurchaseTracked = SharedPrefsHelper.getBoolean(this, "first_purchase_tracked", false);
		if (!firstAdTracked || firstPurchaseTracked) {
			Log.d("ZTH_ADS", "Shouldn't show interstitial");
			return;
		}
		int counter = SharedPrefsHelper.getInt(this, "interstitial_ad_counter", 0);
		if (counter >= 10) {
			SharedPrefsHelper.setInt(this, "interstitial_ad_counter", 0);

			engine.getAdsManager(this).showInterstitialAd(AdsManager.InterstitialSource.GameScreensExit, name());
		} else {
			Log.d("ZTH_ADS", "Will show interstitial next time, counter: " + counter);
			SharedPrefsHelper.setInt(this, "interstitial_ad_counter", counter + 1);
		}
	}

	private void showTutorialViewIfNeededWithDelay() {
		// A set noTutorial flag skips the tutorial once and is then cleared.
		if (noTutorial) {
			noTutorial = false;
			return;
		}

		// Give the views a moment before showing the tutorial
		characterImage.postDelayed(this::showTutorialViewIfNeeded, 150);
	}

	private void showTutorialViewIfNeeded() {

		// The guard is raised first and removed in every branch that shows no step. When a step is
		// shown, the guard stays up, and the step's completion block raises it again.
		touchGuard();

		TutorialManager manager = TutorialManager.getSharedManager(this);
		if (manager.isFreeGame() || LifeEngine.getSharedEngine(this).getSession() == null) {
			removeTouchGuard();
			return;
		}

		String tutorialStatus = manager.getCurrentStep();
		double age = LifeEngine.getSharedEngine(this).getSession().getStat("age_stat").getValue(this);

		// Steps of other screens have no parameters here, and showIfNeeded holds back the second
		// job, exchange and casino steps until they are due, so the guard is removed for them.
		if (getParameters(tutorialStatus) == null) {
			removeTouchGuard();
		} else if ("gamescreen_find_second_job".equals(tutorialStatus) && !GameData.getStatModifiers(GameActivity.this).get("job_stat").get(1).isAvailableWithDefaults(this)) {
			removeTouchGuard();
		} else if ("gamescreen_exchange".equals(tutorialStatus) && age < GameManager.getSharedManager().getExchangeEnableAge()) {
			removeTouchGuard();
		} else if ("gamescreen_casino".equals(tutorialStatus) && age < GameManager.getSharedManager().getRouletteEnableAge()) {
			removeTouchGuard();
		} else {
			characterImage.post(() -> TutorialManager.getSharedManager(GameActivity.this).showIfNeeded(GameActivity.this));
		}
	}

	/**
	 * The ads button turns to -90° after a 7 s delay, then the offer button turns to 0°. Setting
	 * the set's duration gives each rotation 400 ms. At the end the reverse flip is queued and an
	 * ad download starts if none is running.
	 */
	private void startBonusButtonsAnimation() {
		ObjectAnimator offAds = ObjectAnimator.ofFloat(adsButton, View.ROTATION_X, -90);
		ObjectAnimator onOffer = ObjectAnimator.ofFloat(dailyOfferButton, View.ROTATION_X, 0);

		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(ADS_DURATION);
		set.playSequentially(offAds, onOffer);
		set.setDuration(ANIM_ROTATION_DURATION * 2);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.addListener(new EmptyAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				reverseBonusButtonsAnimation();

				engine.getAdsManager(GameActivity.this).downloadIfNotInProgress();
			}
		});

		set.start();
	}

	/**
	 * After 3 s the offer button turns to 90° and the ads button comes back to 0°, each in 400 ms.
	 * The end posts startBonusButtonsAnimation again, so the flip loops for as long as it runs:
	 * 7000 + 800 + 3000 + 800 ms per cycle.
	 */
	private void reverseBonusButtonsAnimation() {
		ObjectAnimator onAds = ObjectAnimator.ofFloat(adsButton, View.ROTATION_X, 0);
		ObjectAnimator offOffer = ObjectAnimator.ofFloat(dailyOfferButton, View.ROTATION_X, 90);

		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(OFFER_DURATION);
		set.playSequentially(offOffer, onAds);
		set.setDuration(ANIM_ROTATION_DURATION * 2);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.addListener(new EmptyAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				adsButton.post(GameActivity.this::startBonusButtonsAnimation);
			}
		});

		set.start();
	}

	@Override
	public void showModifiersTableIfAble(String identifier) {
		if (touchGuard()) {
			return;
		}
		showModifiersTable(identifier);
	}

	@Override
	public void showModifiersTable(String identifier) {
		touchGuard();

		Intent intent;
		// The job stat opens JobModifierActivity with no extra. Every other id, including
		// happiness and health from the tutorial, opens ModifierActivity with "stat_identifier".
		if (identifier.equals("job_stat")) {
			intent = new Intent(this, JobModifierActivity.class);
		} else {
			intent = new Intent(this, ModifierActivity.class);
			intent.putExtra("stat_identifier", identifier);
		}

		startActivityForResult(intent, REQUEST_CODE_CHILD_ACTIVITY);
	}

	public void showExchangeSimulator(boolean bypassTouchGuard) {
		// Tutorial completion blocks pass true after calling touchGuard themselves, which skips
		// this check.
		if (!bypassTouchGuard && touchGuard()) {
			return;
		}

		Intent intent = new Intent(this, StockActivity.class);
		startActivityForResult(intent, REQUEST_CODE_CHILD_ACTIVITY);
	}

	public void showCasinoSimulator(boolean bypassTouchGuard) {
		if (!bypassTouchGuard && touchGuard()) {
			return;
		}

		Intent intent = new Intent(this, CasinoActivity.class);
		startActivityForResult(intent, REQUEST_CODE_CHILD_ACTIVITY);
	}

	/**
	 * modifierIndex is a position in modifierButtons. The same button serves as both arguments of
	 * the focus, and finishing the step opens that stat's table.
	 */
	private TutorialParameters configureParams(String identifier, final Integer modifierIndex) {
		TutorialParameters parameters = new TutorialParameters();
		parameters.setTutorialFocus(new TutorialFocus(modifierButtons.get(modifierIndex), modifierButtons.get(modifierIndex)));
		parameters.setCompletionBlock(() -> {
			touchGuard();
			showModifiersTable(identifier);
		});

		return parameters;
	}

	@Override
	public TutorialParameters getParameters(String tutorialStatus) {
		TutorialParameters parameters = new TutorialParameters();
		if (tutorialStatus == null) {
			return null;
		}
		// The step ids of TutorialManager.STEPS that point at this screen.
		switch (tutorialStatus) {
			case "gamescreen_education":
				return configureParams("education_stat", 6);
			case "gamescreen_apply_clothes":
				return configureParams("clothes_stat", 1);
			case "gamescreen_apply_food":
				return configureParams("food_stat", 3);
			case "gamescreen_find_job":
			case "gamescreen_find_second_job":
				return configureParams("job_stat", 0);
			case "gamescreen_find_house":
				return configureParams("accommodation_stat", 4);
			case "gamescreen_casino":
				parameters.setTutorialFocus(new TutorialFocus(casinoButton, casinoButton));
				parameters.setCompletionBlock(() -> {
					touchGuard();
					showCasinoSimulator(true);
				});
				return parameters;
			case "gamescreen_exchange":
				parameters.setTutorialFocus(new TutorialFocus(stockButton, stockButton));
				parameters.setCompletionBlock(() -> {
					touchGuard();
					showExchangeSimulator(true);
					removeTouchGuard();
				});
				return parameters;
			case "gamescreen_goals":
				parameters.setTutorialFocus(new TutorialFocus(characterImage, characterImage));
				parameters.setCompletionBlock(() -> {
					touchGuard();
					showCharacterStatus();
				});
				return parameters;
			case "gamescreen_happiness":
				// The happiness and health bars live inside the status bar pager, so they are
				// looked up there.
				View happinessView = statusBarPager.findViewById(R.id.happiness_progress);
				parameters.setTutorialFocus(new TutorialFocus(happinessView, happinessView));

				parameters.setCompletionBlock(() -> {
					touchGuard();
					showModifiersTable("happiness_stat");
				});
				return parameters;
			case "gamescreen_health":
				View healthtView = statusBarPager.findViewById(R.id.health_progress);
				parameters.setTutorialFocus(new TutorialFocus(healthtView, healthtView));
				parameters.setCompletionBlock(() -> {
					touchGuard();
					showModifiersTable("health_stat");
				});
				return parameters;
		}
		// Steps not listed above have no parameters and return null.
		return null;
	}

	@Override
	public Product getSaleProduct() {
		// Holds the value from the latest daily offer click, or null before the first click; the
		// same holds for the two getters below.
		return offerProduct;
	}

	@Override
	public Product getOriginalProduct() {
		return offerProductOriginal;
	}

	@Override
	public OfferDialog.Type getOfferType() {
		return offerType;
	}

	@Override
	public void onNameChanged() {
		// Redraws the character name from the session when it changes.
		nameText.setText(engine.getSession().getCharacter().getName());
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Every touch resets the idle stamp.
		idleSince = SystemClock.elapsedRealtime();
	}

	@Override
	public boolean actionEventsManagerDidReadyToShowActionEvent(ActionEventsManager manager, ActionEventModel actionEvent, boolean isSpecial) {
		// Returning false while paused tells the manager no dialog was shown. It returns true once
		// the dialog is handed to showFragment.
		if (!resumed) return false;
		ActionEventDialog dialog = new ActionEventDialog();
		dialog.setActionEvent(actionEvent);
		showFragment(dialog, "dialog_action_event");
		return true;
	}

	@Override
	public Integer actionEventsManagerIdleSecondsForScreenName(ActionEventsManager manager, String screenName) {
		// Answers only for the game screen's name while resumed; otherwise it returns null. Whole
		// seconds are truncated, so 12700 ms idle reports 12.
		return resumed && EScreenNames.GameScreen.getScreenName().equals(screenName) ? (int) ((SystemClock.elapsedRealtime() - idleSince) / 1000) : null;
	}

	@Override
	public void actionEventsManagerDidCompleteProcessingActionWithResultId(ActionEventsManager manager, String resultId, Map<String, Double> valuesChanges, Map<String, String> customChanges) {
	}

	@Override
	public void actionEventsManagerDidCompleteProcessingEventWithId(ActionEventsManager manager, ActionEvent event, ActionEventAction action) {
	}
}
