/*
 * Game-screen base built on BaseActivity and the shared LifeEngine. The engine is fetched in
 * onCreate and told about every resume and pause; each pause also saves the session and clears the
 * router's current activity. Interstitial ads work in two steps: checkInterstitial asks AdsManager
 * and stores the answer in needShowInterstitial, and tryShowInterstitial shows an ad only when
 * that flag is set, 100 ms after each resume or whenever a local timer broadcast arrives while
 * subscribed. An "exit" extra in a result makes each LifeActivity that receives it finish as well,
 * carrying the same data back down the stack.
 */
package com.zalmerio.zero2hero.view.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.DisplayCutout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestDialog;
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestPopup;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.inapp.TimingManager;
import com.zalmerio.zero2hero.manager.router.Warning;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.view.base.dialog.AddonAskDialog;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.base.dialog.DialogAcceptListener;
import com.zalmerio.zero2hero.view.base.dialog.DonateForAdDialog;
import com.zalmerio.zero2hero.view.base.dialog.NameChangeDialog;
import com.zalmerio.zero2hero.view.base.dialog.NameChangeDialogListener;
import com.zalmerio.zero2hero.view.base.dialog.WarningDialog;
import com.zalmerio.zero2hero.view.game.ShopActivity;
import com.zalmerio.zero2hero.view.game.StatusActivity;
import com.zalmerio.zero2hero.view.game.StatusBarController;
import com.zalmerio.zero2hero.view.game.StatusBarPager;
import com.zalmerio.zero2hero.view.game.goals.GoalsAndCalendarActivity;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public abstract class LifeActivity extends BaseActivity implements StatusBarController, LifeActivityInterface
{
	/**
	 * Runs the onNameChanged hook first, then writes the character's new name into the text view
	 * only if both the session and the view are still reachable.
	 */
	private class NameChangeListener implements NameChangeDialogListener
	{
		WeakReference<Session> sessionRef;
		WeakReference<TextView> textViewRef;

		@Override
		public void onNameChange()
		{
			onNameChanged();
			Session session = sessionRef.get();
			TextView textView = textViewRef.get();
			if (session != null && textView != null) {
				textView.setText(sessionRef.get().getCharacter().getName());
			}
		}
	}

	//region SHOW_INTERSTITIAL
	protected boolean needShowInterstitial = false;

	public AdsManager.InterstitialSource getInterstitialSource()
	{
		return AdsManager.InterstitialSource.OtherScreens;
	}

	/**
	 * The flag is set only when the engine exists and AdsManager.tryShowInterstitial returns true;
	 * every other case clears it.
	 */
	public void checkInterstitial()
	{
		if (this.engine != null && this.engine.getAdsManager(this).tryShowInterstitial(this, getInterstitialSource())) {
			needShowInterstitial = true;
		} else {
			needShowInterstitial = false;
		}
	}

	/**
	 * Non-null only while subscribed; it is registered in onResume and removed in onPause.
	 */
	protected BroadcastReceiver interstitialTimer = null;

	void subscribeInterstitial()
	{
		// Registers at most once, and only when GameManager reports that interstitials run on a
		// timer. The receiver acts on a null intent or one whose "ended" extra is true, and only
		// when isBusy() is false; it then checks again and shows.
		if (this.interstitialTimer == null && GameManager.getSharedManager().isInterstitialByTimer()) {
			this.interstitialTimer = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent)
				{
					if (intent == null || intent.getBooleanExtra("ended", false)) {
						if (!isBusy()) {
							checkInterstitial();
							tryShowInterstitial();
						}
					}
				}
			};
			LocalBroadcastManager.getInstance(this).registerReceiver(this.interstitialTimer, new IntentFilter(TimingManager.timingIntentAction("next_interstitial_date")));
		}
	}

	void unsubscribeInterstitial()
	{
		if (this.interstitialTimer != null) {
			// Nulling the field lets the next resume register a new receiver.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.interstitialTimer);
			this.interstitialTimer = null;
		}
	}

	public void tryShowInterstitial()
	{
		// Shows only if the last checkInterstitial set the flag; the flag is not cleared here.
		if (this.needShowInterstitial) {
			engine.getAdsManager(this).showInterstitialAd(getInterstitialSource(), name());
		}
	}
	//endregion

	public LifeEngine engine;

	/**
	 * Optional; when present it takes over the top cutout inset in adjustForInsets.
	 */
	@Nullable
	@BindView(R.id.status_bar_pager)
	protected StatusBarPager statusBarPager;

	protected boolean noTutorial;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		engine = LifeEngine.getSharedEngine(this);
		// engine must be assigned before this call, since checkInterstitial reads it.
		checkInterstitial();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onPause()
	{
		// The engine is told about the pause and the session saved before the router loses the
		// current activity and the timer receiver is removed, all before BaseActivity.onPause
		// stops the screen timer.
		engine.onActivityPause();
		engine.saveSession(this);
		router.setCurrentActivity(null);
		unsubscribeInterstitial();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// The engine resumes before BaseActivity.onResume registers this screen with the router
		// and starts its timer.
		engine.onActivityResume(this);
		super.onResume();

		// The delayed attempt uses the result of the last checkInterstitial, from onCreate or from
		// a timer broadcast.
		new Handler().postDelayed(LifeActivity.this::tryShowInterstitial, 100);

		subscribeInterstitial();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A child screen that returns "exit" = true makes this screen pass the same data on and
		// finish too, so an exit unwinds every LifeActivity that started the next one for a
		// result.
		if (data != null) {
			boolean exit = data.getBooleanExtra("exit", false);
			if (exit) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void showWarning(Warning warning, BaseDialog.OnAcceptListener onAcceptListener)
	{
		Session session = engine.getSession();
		// Nothing is shown without a live session. The dialog goes to the fragment manager
		// directly, so lastFragment is not updated.
		if (session != null && session.alive()) {
			WarningDialog dialog = new WarningDialog();
			dialog.setListener(onAcceptListener);
			dialog.setup(this, warning);
			if (!isFinishing()) {
				dialog.show(getFragmentManager(), "dialog_warning");
			}
		}
	}

	@Override
	public void showWarning(Warning warning)
	{
		showWarning(warning, null);
	}

	@Override
	public void showModifiersTable(String tag)
	{
		// Closes this screen and leaves the tag on the router as the pending modifier identifier.
		finish();
		router.setPendingModifierIdentifier(tag);
	}

	@Override
	public void showMenu()
	{
		// The session is saved before it is unloaded, then the "exit" result starts the unwinding
		// described in onActivityResult.
		engine.saveSession(this);
		engine.unloadCurrentSession();

		Intent intent = new Intent();
		intent.putExtra("exit", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void showCharacterStatus()
	{
		Intent intent = new Intent(this, StatusActivity.class);
		startActivity(intent);
	}

	@Override
	public void showCalendar()
	{
		Intent intent = new Intent(this, GoalsAndCalendarActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean showPurchases()
	{
		return showPurchases(null);
	}

	@Override
	public boolean showPurchases(ShopActivity.ShopSection tab)
	{
		// Returns false and does nothing unless TutorialManager reports a free game. Otherwise it
		// pauses the engine and asks for product information: success opens the shop, failure
		// resumes the engine and shows an error alert. A true result means only that the request
		// was started.
		TutorialManager tutorialManager = TutorialManager.getSharedManager(this);
		if (!tutorialManager.isFreeGame()) {
			return false;
		}

		//pause game:
		engine.pause();

		PurchaseManager.getSharedManager(this).retrieveProductInformation(
				() -> showPurchaseDialog(tab),
				() -> {
					//resume on error
					engine.resume(this);
					showAlert(
							getString(R.string.alert_title_error),
							getString(R.string.alert_message_retrieve_product_info_error),
							getString(R.string.button_title_ok),
							false
					);
				}
		);

		return true;
	}

	private void showPurchaseDialog(ShopActivity.ShopSection tab)
	{
		Intent intent = new Intent(this, ShopActivity.class);
		if (tab != null) {
			// The section is sent as its ordinal and is left out when tab is null.
			intent.putExtra("section", tab.ordinal());
		}
		startActivityForResult(intent, LifeActivityKt.Companion.getREQUEST_CODE());
	}

	@Override
	protected void adjustForInsets(@NonNull DisplayCutout cutout)
	{
		// With a status bar pager, the pager takes the top inset and the root gets zero top
		// padding, e.g. a top inset of 80 px and a bottom of 40 px give root padding 0 top, 40
		// bottom; without a pager BaseActivity pads all four sides.
		if (statusBarPager != null) {
			statusBarPager.adjustForInsets(cutout);
			rootView.setPadding(
					cutout.getSafeInsetLeft(),
					0,
					cutout.getSafeInsetRight(),
					cutout.getSafeInsetBottom()
			);
		} else {
			super.adjustForInsets(cutout);
		}
	}

	@Override
	public void showModifiersTableIfAble(String tag)
	{
		showModifiersTable(tag);
	}

	@Override
	public void showNameChangeDialog()
	{
		NameChangeDialog dialog = new NameChangeDialog();
		NameChangeListener listener = new NameChangeListener();
		// Weak references keep the listener from holding the session or view; if the layout has no
		// nameText view, the reference resolves to null and the text is not updated.
		listener.sessionRef = new WeakReference<>(engine.getSession());
		listener.textViewRef = new WeakReference<>(findViewById(R.id.nameText));
		dialog.setListener(listener);
		showFragment(dialog, "dialog_name_change");
	}

	@Override
	public void showDonateForAdDialog()
	{
		DonateForAdDialog dialog = new DonateForAdDialog();
		// The view passed to the listener is handed to AdsManager along with the Megabonus screen
		// name.
		dialog.setListener(v -> {
			engine.getAdsManager(this).showMegaBonusRewardedAd(v, EScreenNames.Megabonus.getScreenName());
		});
		showFragment(dialog, "dialog_donate_for_ad");
	}

	@Override
	public void showDailyQuestDialog(DailyQuestDialog.DailyQuestDialogClosingDelegate delegate)
	{
		DailyQuestDialog dialog = new DailyQuestDialog();
		dialog.setAcceptListener(delegate);
		showFragment(dialog, "dialog_daily_quest");
	}

	@Override
	public void showChristmasPopup(DialogAcceptListener dialogAcceptListener)
	{
		DailyQuestPopup dialog = new DailyQuestPopup();
		dialog.setAcceptListener(dialogAcceptListener);
		showFragment(dialog, "dialog_daily_quest_popup");
	}

	@Override
	public void showAddonDialog()
	{
		showFragment(new AddonAskDialog(), "dialog_purchase_addon");
	}

	@Nullable
	public LifeEngine getEngine()
	{
		return engine;
	}

	/**
	 * Empty hook that NameChangeListener calls before refreshing the name text; subclasses
	 * override it to react to a rename.
	 */
	public void onNameChanged()
	{

	}

	@Override
	public void setNoTutorial()
	{
		// Sets noTutorial, which can only be turned on here and is never reset in this class.
		noTutorial = true;
	}

	@Override
	public boolean showGoalsButton()
	{
		return false;
	}
}
