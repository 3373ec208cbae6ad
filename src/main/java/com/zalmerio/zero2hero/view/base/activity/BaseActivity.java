/*
 * Base screen behaviour shared by the app's activities. On start and resume each screen registers
 * with the shared Router, clears its touch guard and, if it opts in, starts a per-screen time
 * aggregator that onPause stops again. Dialogs go through showFragment, which refuses duplicates
 * by tag and remembers the last tag so onBackPressed can dismiss that dialog before leaving the
 * screen. Purchase-restore callbacks and activity results are turned into alerts or routed to the
 * social managers. On API 28+ an insets listener pads the root view for display cutouts.
 */
package com.zalmerio.zero2hero.view.base.activity;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.PackType;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.manager.social.GameCenterManager;
import com.zalmerio.zero2hero.manager.social.SocialNetManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.dialog.AlertDialog;
import com.zalmerio.zero2hero.view.base.dialog.CrossPromoDialog;
import com.zalmerio.zero2hero.view.base.dialog.DialogAcceptListener;
import com.zalmerio.zero2hero.view.game.FacebookAuthDialog;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.game.pack.StarterPackDialog;
import com.zalmerio.zero2hero.view.game.pack.UpgradePackDialog;
import com.zalmerio.zero2hero.view.tutorial.TutorialOverlay;
import com.vk.sdk.VKServiceActivity;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends ImmersiveActivity implements BaseActivityInterface, PurchaseManager.PurchaseRestoreListener
{
	@Nullable
	@BindView(R.id.constraintRoot)
	public ConstraintLayout rootView;

	@Nullable
	@BindView(R.id.title_text)
	protected AppCompatTextView titleText;
	/**
	 * Assigned in onCreate from Router.getSharedRouter(), so every lifecycle method below depends
	 * on onCreate having run first.
	 */
	protected Router router;
	/**
	 * Set by touchGuard and cleared by removeTouchGuard on every resume.
	 */
	private   boolean ignoreTouch;
	/**
	 * Tag of the most recent dialog shown through showFragment; onBackPressed dismisses that
	 * dialog first and then clears this.
	 */
	private   String  lastFragment;

	protected TutorialOverlay tutorialOverlayInstance;

	/**
	 * Strong references to the current alert's callbacks: DialogListener holds them only weakly,
	 * so these fields keep them reachable until the next showAlert replaces them.
	 */
	private Runnable onDialogAccept;
	private Runnable onDialogCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		router = Router.getSharedRouter();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		router.activityStarted(this);

		// The decor background and the cutout listener are set up only from API 28 (P); older
		// devices get neither.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getDecorView().setBackgroundColor(getColor(R.color.colorPrimaryDarkResExact));

			// Pads only when some safe inset is nonzero, e.g. a cutout with a top inset of 80 px
			// and zero elsewhere gives 80 px top padding through adjustForInsets; the insets are
			// returned unchanged either way.
			rootView.setOnApplyWindowInsetsListener((View v, WindowInsets insets) -> {
				DisplayCutout cutout = insets.getDisplayCutout();
				if (cutout == null) return insets;

				if (cutout.getSafeInsetBottom() != 0 ||
					cutout.getSafeInsetLeft() != 0 ||
					cutout.getSafeInsetRight() != 0 ||
					cutout.getSafeInsetTop() != 0) {

					adjustForInsets(cutout);
				}
				return insets;
			});
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		router.activityStopped(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// Registers as the current activity before super.onResume; LifeActivity sets it back to
		// null in its onPause.
		router.setCurrentActivity(this);
		super.onResume();
		// The aggregator is looked up by name() and runs only when a subclass returns true from
		// isTrackTime and a session exists; onPause stops the same aggregator.
		if (isTrackTime()) {
			Session session = LifeEngine.getSharedEngine(this).getSession();
			if (session != null) {
				AnalyticsManager.TimeAggregator aggregator = session.getSettings().getScreenTimeAggregator(name());
				if (aggregator != null) {
					aggregator.start();
				}
			}
		}

		// Each resume re-enables touches blocked by touchGuard.
		removeTouchGuard();

		View tempStatusBar = findViewById(R.id.status_border);

		// When the layout contains a status_border view, its height is forced to 1 px.
		if (tempStatusBar != null) {
			ViewGroup.LayoutParams params = tempStatusBar.getLayoutParams();
			params.height = 1;
			tempStatusBar.setLayoutParams(params);
		}
	}

	@Override
	protected void onPause()
	{
		// The tutorial overlay is closed before the screen timer stops and before super.onPause.
		if (tutorialOverlayInstance != null) {
			tutorialOverlayInstance.close();
		}

		if (isTrackTime()) {
			Session session = LifeEngine.getSharedEngine(this).getSession();
			if (session != null) {
				AnalyticsManager.TimeAggregator aggregator = session.getSettings().getScreenTimeAggregator(name());
				if (aggregator != null) {
					aggregator.stop();
				}
			}
		}
		super.onPause();
	}

	/**
	 * Copies parentLayout's constraints, changes only statusBar's dimension ratio and writes them
	 * back. Read as width to height, a 500 px wide bar on a phone gets 120 px of height (5:1.2)
	 * and a 700 px bar on a tablet gets 100 px (7:1), when height is the side the ratio sets.
	 */
	public void setupStatusBarAspect(View statusBar, ConstraintLayout parentLayout)
	{
		ConstraintSet set = new ConstraintSet();
		set.clone(parentLayout);
		set.setDimensionRatio(statusBar.getId(), Visuals.isTablet() ? "7:1" : "5:1.2");
		set.applyTo(parentLayout);
	}

	public void showAlert(String title, String message, String buttonTitle, boolean touchOutsideToClose)
	{
		showAlert(title, message, buttonTitle, null, touchOutsideToClose);
	}

	@Override
	public void showAlert(String title, String message, String buttonTitle, Runnable onDialogAccept, boolean touchOutsideToClose)
	{
		showAlert(title, message, buttonTitle, onDialogAccept, null, touchOutsideToClose);
	}

	/**
	 * Either callback may be null, and the shorter overloads pass null for the ones they lack.
	 * Nothing is shown while finishing. Unlike showFragment, this neither checks for a visible
	 * dialog with the same tag nor sets lastFragment, so back does not dismiss it through that
	 * path.
	 */
	public void showAlert(String title, String message, String buttonTitle, Runnable onDialogAccept, Runnable onDialogCancel, boolean touchOutsideToClose)
	{
		this.onDialogAccept = onDialogAccept;
		this.onDialogCancel = onDialogCancel;

		AlertDialog dialog = AlertDialog.newInstance(
				title,
				message,
				buttonTitle,
				touchOutsideToClose
		);

		DialogListener listener = new DialogListener();
		listener.configure(this.onDialogAccept, this.onDialogCancel);
		dialog.setAcceptListener(listener);

		if (!isFinishing()) {
			dialog.show(getFragmentManager(), "dialog_alert");
		}
	}

	@Override
	public void showStarterPack(boolean isServer)
	{
		StarterPackDialog dialog = StarterPackDialog.newInstance(isServer);
		dialog.Source = name();
		showFragment(dialog, "dialog_starter_pack");
	}

	@Override
	public void showUpgradePack(PackType packType, boolean isServer)
	{
		UpgradePackDialog dialog = UpgradePackDialog.newInstance(packType, isServer);
		dialog.Source = name();
		showFragment(dialog, "dialog_upgrade_pack");
	}

	@Override
	public void showPromoDialog()
	{
		showFragment(new CrossPromoDialog(), "dialog_cross_promo");
	}

	protected void restorePurchases()
	{
		PurchaseManager manager = PurchaseManager.getSharedManager(this);
		manager.restorePurchases(this);
	}

	protected void openGame(boolean isNewGame)
	{
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("new_game", isNewGame);
		startActivity(intent);
	}

	@Override
	public void onPurchaseRestoreSuccess(int newTransactionsCount)
	{
		// Any positive count gets the success title; zero or a negative count reports that nothing
		// was restored under the warning title.
		if (newTransactionsCount > 0) {
			showAlertWithText(R.string.alert_message_purchase_restore_success, true);
		} else {
			showAlertWithText(R.string.alert_message_purchase_restore_none, false);
		}
	}

	@Override
	public void onPurchaseRestoreError()
	{
		showAlertWithText(R.string.alert_message_purchase_restore_error, false);
	}

	@Override
	public void showAlertWithText(@StringRes int textId, boolean isSuccess)
	{
		showAlertWithText(textId, isSuccess, null);
	}

	@Override
	public void showAlertWithText(@StringRes int textId, boolean isSuccess, Runnable onClose)
	{
		// isSuccess picks only the title; onClose becomes the accept callback, and touching
		// outside never closes this alert.
		String title = isSuccess ? getString(R.string.alert_title_success) : getString(R.string.alert_title_warning);
		String message = getString(textId);
		String buttonTitle = getString(R.string.button_title_ok);
		showAlert(title, message, buttonTitle, onClose, false);
	}

	@Optional
	@OnClick({R.id.back_tap_area, R.id.back_button, R.id.back_tap_area_side})
	public void onBackButtonClicked()
	{
		// Plays the click sound, then runs the same back handling as the hardware button.
		AudioManager.getInstance(this).playClickSound();
		onBackPressed();
	}

	/**
	 * Pads the root view by the cutout's safe insets.
	 *
	 * @param cutout safe area insets
	 */
	protected void adjustForInsets(@NonNull DisplayCutout cutout)
	{
		rootView.setPadding(
				cutout.getSafeInsetLeft(),
				cutout.getSafeInsetTop(),
				cutout.getSafeInsetRight(),
				cutout.getSafeInsetBottom()
		);
	}

	@Override
	public void onBackPressed()
	{
		// A visible DialogFragment under lastFragment is dismissed instead of leaving the screen;
		// otherwise the default back behaviour runs. Any exception from either path is caught and
		// dropped.
		try {
			if (lastFragment != null) {
				FragmentManager manager = getFragmentManager();
				Fragment fragment = manager.findFragmentByTag(lastFragment);
				if (fragment != null && fragment.isVisible() && fragment instanceof DialogFragment) {
					((DialogFragment) fragment).dismiss();
					lastFragment = null;
					return;
				}
			}
			super.onBackPressed();
		} catch (Exception ignore) {
		}
	}

	@Override
	public void showFragment(DialogFragment fragment, String tag)
	{
		FragmentManager manager = getFragmentManager();
		Fragment f = manager.findFragmentByTag(tag);
		// Returns early when a fragment with this tag is already visible, so repeated calls don't
		// stack duplicates; a finishing activity shows nothing and leaves lastFragment unchanged.
		if (f != null && f.isVisible()) return;
		if (!isFinishing()) {
			lastFragment = tag;
			fragment.show(manager, tag);
		}
	}

	@Override
	public void showFacebookAuthDialog(final Runnable onComplete)
	{
		FacebookAuthDialog dialog = new FacebookAuthDialog();
		showFragment(dialog, "dialog_facebook_auth");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// VK authorization results go to onVkResult, code 333 goes to Game Center and every other
		// code goes to the Facebook handler; super runs afterwards in all three cases.
		if (VKServiceActivity.VKServiceType.Authorization.getOuterCode() == requestCode) {
			SocialNetManager.getSharedManager().onVkResult(this, requestCode, resultCode, data);
		} else if (requestCode == 333) {
			// Game Center sign-in request
			GameCenterManager.getSharedManager().onSignInResult(this, data);
		} else {
			SocialNetManager.getSharedManager().onFbResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public AppCompatActivity get()
	{
		return this;
	}

	@Override
	public View getRootView()
	{
		return rootView;
	}

	public boolean isIgnoreTouch()
	{
		return ignoreTouch;
	}

	@Override
	public boolean isTrackTime()
	{
		// Off by default; a subclass returns true to have onResume and onPause drive its
		// screen-time aggregator.
		return false;
	}

	protected void removeTouchGuard()
	{
		ignoreTouch = false;
	}

	@Override
	public void setTutorialOverlay(TutorialOverlay instance)
	{
		this.tutorialOverlayInstance = instance;
	}

	/**
	 * Returns false on the first call and true on every later call until removeTouchGuard runs. A
	 * caller that proceeds only on false acts on the first of two quick taps and ignores the
	 * second until the next resume.
	 */
	protected boolean touchGuard()
	{
		if (ignoreTouch) {
			return true;
		} else {
			ignoreTouch = true;
			return false;
		}
	}

	/**
	 * Turns the alert's accept and cancel clicks into calls to the stored Runnables; each one runs
	 * only if its weak reference still resolves, and a null Runnable is skipped.
	 */
	private static class DialogListener implements DialogAcceptListener
	{
		WeakReference<Runnable> onActionRef;
		WeakReference<Runnable> onCancelRef;

		public void configure(Runnable onAction, Runnable onCancel)
		{
			onActionRef = new WeakReference<>(onAction);
			onCancelRef = new WeakReference<>(onCancel);
		}

		@Override
		public void onAcceptClick()
		{
			Runnable action = onActionRef.get();
			if (action != null) {
				action.run();
			}
		}

		@Override
		public void onCancelClick()
		{
			Runnable action = onCancelRef.get();
			if (action != null) {
				action.run();
			}
		}
	}
}
