/*
 * Base for game screens that ties the shared LifeEngine to the Android lifecycle, runs
 * interstitial ads and opens the other game screens and dialogs. onCreate gets the engine and
 * checks for an ad. onResume resumes the engine, registers a timer receiver and then tries to show
 * any pending ad. onPause saves the session and unregisters the receiver. needShowInterstitial is
 * shared state: checkInterstitial sets it and the show methods clear it. The EXIT_FLAG result
 * travels up the activity stack so that each of these screens finishes in turn.
 */
package com.zalmerio.zero2hero.view.base.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.DisplayCutout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.session.Session
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.manager.ads.AdsManager
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestDialog
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestPopup
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.manager.inapp.TimingManager
import com.zalmerio.zero2hero.manager.router.Warning
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.view.base.dialog.AddonAskDialog
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog
import com.zalmerio.zero2hero.view.base.dialog.DialogAcceptListener
import com.zalmerio.zero2hero.view.base.dialog.DonateForAdDialog
import com.zalmerio.zero2hero.view.base.dialog.DonateForAdDialogListener
import com.zalmerio.zero2hero.view.base.dialog.NameChangeDialog
import com.zalmerio.zero2hero.view.base.dialog.NameChangeDialogListener
import com.zalmerio.zero2hero.view.base.dialog.WarningDialog
import com.zalmerio.zero2hero.view.game.ShopActivity
import com.zalmerio.zero2hero.view.game.StatusActivity
import com.zalmerio.zero2hero.view.game.StatusBarController
import com.zalmerio.zero2hero.view.game.StatusBarPager
import com.zalmerio.zero2hero.view.game.goals.GoalsAndCalendarActivity

import java.lang.ref.WeakReference

/**
 * Provides methods for interaction with HUD button toolbar and status bar
 *
 * Provides methods for close and open activities
 */
abstract class LifeActivityKt : BaseActivity(), StatusBarController, LifeActivityInterface {

    companion object {
        /**
         * Boolean result extra. showMenu sets it, and onActivityResult passes it on, so the whole
         * stack of these screens closes.
         */
        const val EXIT_FLAG = "exit"
        /**
         * Request code for ShopActivity launches. The calendar screen uses 0 instead.
         */
        val REQUEST_CODE = 50
    }

    /**
     * Null until onCreate runs, which is why most callers use safe calls.
     */
    var engine: LifeEngine? = null
        protected set

    /**
     * Non-null only while registered. The null check in subscribeInterstitial keeps the receiver
     * from being registered twice.
     */
    protected var interstitialTimer: BroadcastReceiver? = null
    protected var needShowInterstitial = false
    protected var noTutorial = false

    open val interstitialSource: AdsManager.InterstitialSource
        get() = AdsManager.InterstitialSource.OtherScreens

    /**
     * Registers the receiver only when GameManager reports timer-based interstitials. Each
     * broadcast is ignored while isBusy() is true; otherwise it re-checks and shows an ad. onPause
     * undoes this through unsubscribeInterstitial.
     */
    open fun subscribeInterstitial() {
        if (interstitialTimer == null) {
            val isInterstitialByTimer = GameManager.getSharedManager().isInterstitialByTimer
            if (isInterstitialByTimer) {
                interstitialTimer = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        if (!isBusy()) {
                            checkInterstitial()
                            tryShowInterstitial()
                        }
                    }
                }
                // Listens on the app-local broadcast bus for the TimingManager action built from
                // "next_interstitial_date".
                LocalBroadcastManager.getInstance(this).registerReceiver(
                    interstitialTimer!!,
                    IntentFilter(TimingManager.timingIntentAction("next_interstitial_date"))
                )
            }
        }
    }

    open fun unsubscribeInterstitial() {
        if (interstitialTimer != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(interstitialTimer!!)
            // Clearing the field lets the next onResume register a fresh receiver.
            interstitialTimer = null
        }
    }

    /**
     * Stores and returns the ads manager's verdict for interstitialSource. A null engine or ads
     * manager gives false.
     */
    open fun checkInterstitial(): Boolean {
        this.needShowInterstitial = engine?.getAdsManager(this)?.tryShowInterstitial(this, interstitialSource) == true
        return this.needShowInterstitial
    }

    /**
     * Acts only on an earlier positive check. The flag is then cleared, so one check leads to at
     * most one ad.
     */
    open fun tryShowInterstitial() {
        if (needShowInterstitial) {
            engine!!.getAdsManager(this)
                .showInterstitialAd(interstitialSource, name())
            needShowInterstitial = false
        }
    }

    /**
     * Checks and shows in one step for an explicit source, passing true as the third argument. It
     * also clears any pending flag so that tryShowInterstitial does not show a second ad.
     */
    open fun checkAndShowWithSource(source: AdsManager.InterstitialSource) {
        engine?.let { engine ->
            val showInterstitial =
                engine.getAdsManager(this)
                    ?.tryShowInterstitial(this, source, true) == true
            if (showInterstitial) {
                engine.getAdsManager(this)
                    .showInterstitialAd(source, name())
                needShowInterstitial = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = LifeEngine.getSharedEngine(this)
        // Deciding here gives the delayed tryShowInterstitial in onResume a flag to act on.
        checkInterstitial()
    }

    /**
     * The engine is paused and the session saved before the router drops this activity, so leaving
     * the screen keeps the current progress.
     */
    override fun onPause() {
        engine?.let { engine -> engine.onActivityPause() }
        engine?.let { engine -> engine.saveSession(this) }
        router?.setCurrentActivity(null)
        unsubscribeInterstitial()
        super.onPause()
    }

    override fun onResume() {
        // Subclasses that return false from isResumable skip the engine resume but still subscribe
        // to ads.
        if (isResumable) engine?.let { engine -> engine.onActivityResume(this) }
        super.onResume()
        subscribeInterstitial()
        // The ad check is posted with a 100 ms delay on this thread's looper, so it runs after the
        // resume finishes.
        Handler().postDelayed(
            { tryShowInterstitial() },
            100
        )
    }

    override fun showModifiersTable(identifier: String) {
        // This screen closes, and the identifier is then left with the router as pending.
        finish()
        router?.setPendingModifierIdentifier(identifier)
    }

    override fun showCalendar() {
        val intent = Intent(this@LifeActivityKt, GoalsAndCalendarActivity::class.java)
        startActivityForResult(intent, 0)
    }

    override fun showMenu() {
        // Saves and then unloads the session. It returns RESULT_OK with EXIT_FLAG so the parent
        // screen also finishes.
        engine?.saveSession(this)
        engine?.unloadCurrentSession()
        val intent = Intent()
        intent.putExtra(EXIT_FLAG, true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    open fun onNameChanged() {

    }

    /**
     * If a child returns EXIT_FLAG true, this screen returns the same result and finishes. For
     * example, StatusActivity → this → its parent, each closing in turn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            it.extras?.let {bundle ->
                if (bundle.getBoolean(EXIT_FLAG, false)) {
                    val intent = Intent()
                    intent.putExtra(EXIT_FLAG, true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun showPurchases(): Boolean {
        return showPurchases(null)
    }

    /**
     * Does nothing and returns false unless the tutorial manager reports a free game. Otherwise it
     * pauses the engine, fetches product info asynchronously and returns true before that fetch
     * finishes.
     */
    override fun showPurchases(section: ShopActivity.ShopSection?): Boolean {
        if (!TutorialManager.getSharedManager(this).isFreeGame()) {
            return false
        }

        val engine = this@LifeActivityKt.engine
        engine?.pause()

        PurchaseManager.getSharedManager(this).retrieveProductInformation(
            {
                // On success: play the click sound and open the shop.
                AudioManager.getInstance(this@LifeActivityKt).playClickSound()
                showPurchaseDialog(section)
            },
            {
                // On failure: resume the paused engine and show an error alert.
                val activity = this@LifeActivityKt
                activity.engine?.let { it.resume(activity) }
                val title = activity.getString(R.string.alert_title_error)
                val text = activity.getString(R.string.alert_message_retrieve_product_info_error)
                val button = activity.getString(R.string.button_title_ok)
                activity.showAlert(title, text, button, false)
            }
        )
        return true
    }

    override fun showCharacterStatus() {
        val intent = Intent(this@LifeActivityKt, StatusActivity::class.java)
        startActivity(intent)
    }

    override fun adjustForInsets(displayCutout: DisplayCutout) {
        val pager = findViewById<StatusBarPager>(R.id.status_bar_pager)

        // Only layouts with a status bar pager are handled here. The pager gets the cutout, and
        // the root view is padded on the left, right and bottom, with top padding 0.
        if (pager != null) {
            pager.adjustForInsets(displayCutout)

            rootView?.setPadding(
                displayCutout.safeInsetLeft,
                0,
                displayCutout.safeInsetRight,
                displayCutout.safeInsetBottom
            )
        } else {
            super.adjustForInsets(displayCutout)
        }
    }

    override fun showModifiersTableIfAble(identifier: String) {
        showModifiersTable(identifier)
    }

    /**
     * Shown only when a session exists and alive() is true. The dialog is still set up while
     * finishing, but show is skipped then.
     */
    override fun showWarning(warning: Warning, callback: BaseDialog.OnAcceptListener?) {
        engine?.session?.let { session ->
            if (session.alive()) {
                val dialog = WarningDialog()
                dialog.setListener(callback)
                dialog.setup(this, warning)
                if (!isFinishing) {
                    dialog.show(fragmentManager, "dialog_warning")
                }
            }
        }
    }

    override fun showWarning(warning: Warning) {
        showWarning(warning, null)
    }

    private fun showPurchaseDialog(shopSection: ShopActivity.ShopSection?) {
        val intent = Intent(this, ShopActivity::class.java)
        shopSection?.let {
            // The section is passed as its enum ordinal under "section". Without a section, no
            // extra is added.
            intent.putExtra("section", shopSection.ordinal)
        }
        startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Checked in onResume. Returning false skips engine.onActivityResume.
     */
    open val isResumable: Boolean
        get() = true

    override fun setNoTutorial() {
        noTutorial = true
    }

    override fun showGoalsButton(): Boolean {
        return false
    }

    override fun showNameChangeDialog() {
        val dialog = NameChangeDialog()
        // Weak references keep the dialog listener from holding the session or the text view
        // alive. A null engine simply wraps null.
        dialog.listener = (NameChangeListener(
                WeakReference(engine?.session),
                WeakReference(findViewById<TextView>(R.id.nameText)),
                { onNameChanged() }
            ))
        showFragment(dialog, "dialog_name_change");
    }

    /**
     * Copies the character's name into the name view and then runs the callback. If the session
     * reference is cleared, the text is set to null. If the view is cleared, only the callback
     * runs.
     */
    class NameChangeListener
    constructor(
        private val session: WeakReference<Session?>,
        private val nameText: WeakReference<TextView?>,
        private val callback: () -> Unit): NameChangeDialogListener {

        override fun onNameChange() {
            val name = session.get()?.character?.name
            nameText.get()?.text = name
            callback.invoke()
        }
    }

    override fun showDonateForAdDialog() {
        val dialog = DonateForAdDialog()
        dialog.listener = (object: DonateForAdDialogListener {
            // The rewarded ad is tagged with the Megabonus screen name. Nothing happens when there
            // is no engine.
            override fun onAcceptClick(bonusAdType: AdsManager.AdType) {
                engine?.let { engine ->
                    engine.getAdsManager(this@LifeActivityKt)?.showMegaBonusRewardedAd(bonusAdType, EScreenNames.Megabonus.screenName)
                }
            }
        })
        showFragment(dialog, "dialog_donate_for_ad");
    }

    override fun showAddonDialog() {
        showFragment(AddonAskDialog(), "dialog_purchase_addon")
    }

    override fun showDailyQuestDialog(callback: DailyQuestDialog.DailyQuestDialogClosingDelegate) {
        val dialog = DailyQuestDialog()
        dialog.acceptListener = callback
        showFragment(dialog, "dialog_daily_quest");
    }

    override fun showChristmasPopup(callback: DialogAcceptListener?) {
        val dialog = DailyQuestPopup()
        dialog.acceptListener = callback
        showFragment(dialog, "dialog_daily_quest_popup");
    }
}
