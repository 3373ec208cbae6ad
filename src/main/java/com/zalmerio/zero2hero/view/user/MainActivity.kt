/*
 * Main menu screen that inflates its layout, wires the menu buttons and, in onCreate, may jump
 * straight into a game depending on how many sessions exist and how the activity was launched.
 * Each onResume refreshes button states from shared preferences, the session store and the social
 * manager, caches the remembered last session, and registers a local broadcast receiver that
 * onPause removes again. The continue button reads the cached last session to offer it in an alert
 * before falling back to the sessions list. Sound and music toggles persist their selected state
 * in shared preferences.
 */
package com.zalmerio.zero2hero.view.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.DisplayCutout
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.TextViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.ActivityMainBinding
import com.zalmerio.zero2hero.db.SessionDataModel
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.session.Session
import com.zalmerio.zero2hero.manager.AppConfigurator
import com.zalmerio.zero2hero.manager.notifications.DeeplinkService
import com.zalmerio.zero2hero.manager.social.GameCenterManager
import com.zalmerio.zero2hero.manager.social.SocialNetManager
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.FacebookAuthManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.view.base.activity.BaseActivity
import com.zalmerio.zero2hero.view.base.activity.EScreenNames
import com.zalmerio.zero2hero.view.base.button.BaseImageButton
import com.zalmerio.zero2hero.view.base.button.ShadowedTextButton
import io.realm.Realm

class MainActivity : BaseActivity() {
    /**
     * Set only by fetchSessions from the "last_session" identifier; onContinueGameButtonClicked
     * reads it to decide whether to offer resuming. It keeps its previous value when fetchSessions
     * finds no stored identifier.
     */
    private var lastSession: Session? = null
    /**
     * Set in onResume so the player authentication request runs at most once per activity
     * instance, although onResume runs on every return to the screen.
     */
    var isAuthRequested = false

    private var sessionsDownloaded: BroadcastReceiver? = null

    /**
     * These accessors read through binding, so using any of them before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    val constraintRoot: ConstraintLayout
        get() = binding.constraintRoot

    val button_music: BaseImageButton
        get() = binding.buttonMusic

    val button_sound: BaseImageButton
        get() = binding.buttonSound

    val fbButton: BaseImageButton
        get() = binding.fbButton

    val vkButton: BaseImageButton
        get() = binding.vkButton

    val continue_game_button: ShadowedTextButton
        get() = binding.continueGameButton

    val guideline_v_right: Guideline
        get() = binding.guidelineVRight

    val guideline_v_left: Guideline
        get() = binding.guidelineVLeft

    val button_tournament: BaseImageButton
        get() = binding.buttonTournament

    val button_settings: BaseImageButton
        get() = binding.buttonSettings

    val new_game_button: ShadowedTextButton
        get() = binding.newGameButton

    fun subscribeSessions() {
        // The null check stops a second registration, since onResume calls this every time;
        // unsubscribeSession resets the field to null so the next resume registers a fresh
        // receiver.
        if (sessionsDownloaded == null) {
            // Refreshes the continue button once sessions have been downloaded
            sessionsDownloaded = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The refresh is posted with a 100 ms delay through the button's message
                    // queue, so updateContinueButton runs later on the UI thread rather than
                    // inside onReceive.
                    binding.continueGameButton?.postDelayed(
                        { updateContinueButton() },
                        100
                    )
                }
            }

            LocalBroadcastManager.getInstance(this).registerReceiver(
                sessionsDownloaded!!, IntentFilter("sessions_downloaded")
            )
        }
    }

    fun unsubscribeSession() {
        sessionsDownloaded?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            sessionsDownloaded = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        rootView = binding.constraintRoot
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        if (Visuals.isTablet()) {
            tuneForTablets()
        }

        val engine = LifeEngine.getSharedEngine(this)

        engine.getAdsManager(this)

        // Both button labels shrink uniformly from 26 sp down to 1 sp in 1 sp steps to fit their
        // bounds; the !! throws if the button has no label view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.newGameButton?.textView?.label!!,
            1,
            26,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.continueGameButton?.textView?.label!!,
            1,
            26,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )

        binding.newGameButton?.setOnClickListener {
            onNewGameButtonClicked()
        }

        binding.continueGameButton?.setOnClickListener {
            onContinueGameButtonClicked()
        }

        binding.buttonSettings?.setOnClickListener {
            onSettingsButtonClicked()
        }

        binding.buttonSound?.setOnClickListener {
            onSoundButtonClicked()
        }

        binding.buttonMusic?.setOnClickListener {
            onMusicButtonClicked()
        }

        binding.vkButton?.setOnClickListener {
            val manager = SocialNetManager.sharedManager
            manager?.toggleNetConnection(
                this,
                SocialNetManager.SocialNet.VK,
                SocialNetManager.ShareType.BANNER
            ) { updateSocials() }

        }

        binding.fbButton?.setOnClickListener {
            val manager = SocialNetManager.sharedManager
            manager?.toggleNetConnection(
                this,
                SocialNetManager.SocialNet.FB,
                SocialNetManager.ShareType.NONE
            ) {
                updateSocials()
                if (FacebookAuthManager.INSTANCE.isDone(this)) {
                    showAlert(
                        ResourceHelper.getLocalizedString(
                            this,
                            "alert_title_success"
                        )!!,
                        ResourceHelper.getLocalizedString(
                            this,
                            "alert_message_social_login_success_facebook"
                        )!!,
                        ResourceHelper.getLocalizedString(
                            this,
                            "button_title_ok"
                        )!!,
                        {

                        },
                        false
                    )
                }
            }
        }

        binding.buttonTournament?.setOnClickListener {
            GameCenterManager.getSharedManager().showLeaderBoard(this)
        }

        // Zero sessions starts a default one; exactly one is opened if alive; with two or more,
        // only a deep link into the game opens the session whose identifier matches
        // "last_session". For example, three sessions and a launcher start with no "deep_link"
        // extra leave the menu on screen.
        val sessions = engine.allSessions()
        if (sessions.isEmpty()) {
            openFirstSession(engine)
        } else if (sessions.size == 1) {
            openSession(engine, sessions.first())
        } else if (isGameDeepLink()) {
            // A notification that links into the game opens the last life.
            val last = SharedPrefsHelper.getString(this, "last_session")
            sessions.firstOrNull { it.identifier == last }?.let { openSession(engine, it) }
        }

        AppConfigurator.getInstance().isFirstLaunch
    }

    /**
     * A dead session is only logged and the menu stays visible. The session must be loaded before
     * resume and openGame(false) are called.
     */
    private fun openSession(engine: LifeEngine, onlySession: Session) {
        if (!onlySession.alive()) {
            Log.d("Main activity", "Session load failed, session is not alive")
            return
        }

        engine.loadSessionWithIdentifier(this, onlySession.identifier)
        engine.resume(this)
        openGame(false)
    }

    private fun isGameDeepLink(): Boolean {
        // A missing "deep_link" extra counts as not a game link.
        val deepLink = intent.getStringExtra("deep_link") ?: return false
        return DeeplinkService.getRootActivity(deepLink) == DeeplinkService.EDeeplinkRootActivity.GameActivity
    }

    /**
     * Unlike openSession, this passes true to openGame after starting the default session.
     */
    private fun openFirstSession(engine: LifeEngine) {
        engine.startDefaultSession(this)
        engine.resume(this)
        openGame(true)
    }

    private fun tuneForTablets() {
        binding.guidelineVLeft?.setGuidelinePercent(0.12f)
        binding.guidelineVRight?.setGuidelinePercent(0.88f)
    }

    override fun onResume() {
        super.onResume()

        configureUi()

        // Authentication is requested only on first launch and only once per instance because
        // isAuthRequested is set before the call.
        if (AppConfigurator.getInstance().isFirstLaunch && !isAuthRequested) {
            isAuthRequested = true
            GameCenterManager.getSharedManager().authLocalPlayerIfNeeded(this)
        }

        fetchSessions()
        subscribeSessions()
    }

    override fun onPause() {
        unsubscribeSession()
        super.onPause()
    }

    private fun fetchSessions() {
        // The offer flag defaults to true, so a fresh install is treated as allowed to offer the
        // last session. An empty or missing identifier leaves lastSession untouched; a stored
        // identifier with no matching session sets it to null.
        if (SharedPrefsHelper.getBoolean(this, "should_offer_last_session", true)) {
            val sessionIdentifier =
                SharedPrefsHelper.getString(this, "last_session")
            if (!TextUtils.isEmpty(sessionIdentifier)) {
                val engine = LifeEngine.getSharedEngine(this)
                val sessions = engine.allSessions()

                lastSession = sessions.firstOrNull { session ->
                    session.identifier == sessionIdentifier
                }
                return
            }
        }
    }

    private fun updateContinueButton() {
        // The count comes straight from the default Realm, and use closes that instance
        // afterwards; the button is enabled only when at least one SessionDataModel row exists.
        val sessionsCount =
            Realm.getDefaultInstance().use { it.where(SessionDataModel::class.java).count() }
            binding.continueGameButton?.isEnabled = sessionsCount > 0
    }

    private fun configureUi() {
        updateContinueButton()

        // Sound and music default to enabled when no preference has been stored yet.
        binding.buttonSound?.isSelected =
            SharedPrefsHelper.getBoolean(this, "sounds_enabled", true)
        binding.buttonMusic?.isSelected =
            SharedPrefsHelper.getBoolean(this, "music_enabled", true)
        updateSocials()
    }

    private fun updateSocials() {
        val manager = SocialNetManager.sharedManager

        // When there is no shared social manager, both social buttons are shown deselected.
        binding.vkButton?.isSelected =
            if (manager == null) false else manager.isVkAuthorized
        binding.fbButton?.isSelected =
            if (manager == null) false else manager.isFbAuthorized()
    }

    private fun onNewGameButtonClicked() {
        // A true result from touchGuard swallows the click, so no new game screen opens.
        if (touchGuard()) {
            return
        }

        startActivity(Intent(this, NewGameActivity::class.java))
    }

    private fun onContinueGameButtonClicked() {
        val sessionIdentifier =
            SharedPrefsHelper.getString(this, "last_session")

        // The alert is offered only once: the flag is cleared to false before any dialog appears.
        // With the flag set, a stored identifier and a cached live session, the player sees the
        // alert. A dead or null cached session, a cleared flag or an empty identifier all lead
        // straight to the sessions list.
        if (SharedPrefsHelper.getBoolean(
                this,
                "should_offer_last_session",
                true
            ) && !TextUtils.isEmpty(sessionIdentifier)
        ) {
            SharedPrefsHelper.setBoolean(
                this,
                "should_offer_last_session",
                false
            )

            lastSession?.let { lastSession ->

                if (lastSession.alive()) {
                    // A session without a character fills the name slot with an empty string.
                    val message = String.format(
                        getString(R.string.alert_message_continue_session_format),
                        lastSession.character?.name ?: ""
                    )
                    showAlert(
                        getString(R.string.alert_title_continue_session),
                        message,
                        getString(R.string.button_title_continue),
                        { loadRecent(sessionIdentifier!!) },
                        { showSessions() },
                        true
                    )
                } else {
                    showSessions()
                }
            }
                ?: run { showSessions() }
        } else {
            showSessions()
        }
    }

    /**
     * This follows the same load, resume, openGame(false) order as openSession but skips the alive
     * check, which the caller already made.
     */
    private fun loadRecent(lastSessionIdentifier: String) {
        LifeEngine.getSharedEngine(this).loadSessionWithIdentifier(this, lastSessionIdentifier)
        LifeEngine.getSharedEngine(this).resume(this)
        openGame(false)
    }

    private fun showSessions() {
        startActivity(Intent(this, SessionsActivity::class.java))
    }

    private fun onSettingsButtonClicked() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    private fun onSoundButtonClicked() {
        // The new state is the inverse of the button's current selection; the !! throws if the
        // binding has no sound button.
        val selected = !binding.buttonSound?.isSelected!!

        binding.buttonSound?.isSelected = selected
        SharedPrefsHelper.setBoolean(this, "sounds_enabled", selected)
    }

    private fun onMusicButtonClicked() {
        // Unlike sound, toggling music also starts or pauses playback right away, in addition to
        // saving the preference.
        val selected = !binding.buttonMusic?.isSelected!!

        binding.buttonMusic?.isSelected = selected
        SharedPrefsHelper.setBoolean(this, "music_enabled", selected)

        if (selected) {
            AudioManager.getInstance(this).playMusic()
        } else {
            AudioManager.getInstance(this).pauseMusic()
        }
    }

    override fun adjustForInsets(displayCutout: DisplayCutout) {
        // The cutout's left, top and right insets become padding, while the bottom inset is
        // applied as a margin instead.
        binding.constraintRoot.setPadding(
            displayCutout.safeInsetLeft,
            displayCutout.safeInsetTop,
            displayCutout.safeInsetRight,
            0
        )

        // The cast throws if the root's layout params are not MarginLayoutParams. Assigning the
        // params back is what makes the view pick up the new bottom margin.
        val params = binding.constraintRoot.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = displayCutout.safeInsetBottom
        binding.constraintRoot.layoutParams = params
    }

    override fun name(): String {
        // The main menu's screen name is taken from EScreenNames.MainMenu.
        return EScreenNames.MainMenu.screenName
    }

    companion object {
        private const val MIN_FONT_SIZE = 1
        private const val MAX_FONT_SIZE = 26
        private const val FONT_GRANULARITY = 1
    }

    /**
     * Assigned first thing in onCreate after super; every view access in this class goes through
     * it.
     */
    lateinit var binding: ActivityMainBinding

    private lateinit var firebaseAnalytics: FirebaseAnalytics
}
