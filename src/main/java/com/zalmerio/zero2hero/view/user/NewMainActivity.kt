/*
 * Runs the start screen, with two tabs, ZTH and COMMI, each holding its own saved lives. Sessions
 * come from LifeEngine.allSessions, split by environment into zthSessions and commiSessions.
 * updateState then reads currentEnvironment and menuState to choose between the progress bar
 * (Start), the saves list (LoadGames) and, on COMMI with no activated addon, the lock panel that
 * offers a free or paid unlock. currentEnvironment is stored in AppConfigurator, and onResume
 * reads it back from there. onResume refetches the sessions, redraws the screen and registers the
 * "sessions_downloaded" receiver; onPause removes that receiver. Loading any session first calls
 * preSetupEnviromentGame, so the engine's game data matches the tab.
 */
package com.zalmerio.zero2hero.view.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.DisplayCutout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.TextViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.zalmerio.zero2hero.IOriginalResourcesInterface
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.GameData
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.modifier.Modifier
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience
import com.zalmerio.zero2hero.engine.session.Session
import com.zalmerio.zero2hero.manager.AddonPack
import com.zalmerio.zero2hero.manager.AddonsPacksManager
import com.zalmerio.zero2hero.manager.AppConfigurator
import com.zalmerio.zero2hero.manager.EAppEnvironment
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.manager.social.GameCenterManager
import com.zalmerio.zero2hero.manager.social.SocialNetManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.FacebookAuthManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.util.VkAuthManager
import com.zalmerio.zero2hero.view.base.activity.BaseActivity
import com.zalmerio.zero2hero.view.base.button.BaseImageButton
import com.zalmerio.zero2hero.view.base.button.ShadowedTextButton
import com.zalmerio.zero2hero.view.base.button.TextButton
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView
import com.zalmerio.zero2hero.view.base.text.AttributedTextView
import com.zalmerio.zero2hero.view.game.StatusActivity

/**
 * Acts as the SessionAdapter listener for load and delete taps, and as the
 * IOriginalResourcesInterface that supplies resources to the ZTH logo and save rows.
 */
class NewMainActivity : BaseActivity(), SessionAdapter.onItemClickListener, IOriginalResourcesInterface {

    /**
     * Created in onCreate. setupSaves and onDeleteClick dereference it with !!, so neither may run
     * before onCreate.
     */
    internal var sessionAdapter: SessionAdapter? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Makes the Game Center sign-in in onResume happen at most once per activity instance, even
     * though isFirstLaunch stays true across resumes.
     */
    var isAuthRequested = false
    /**
     * Non-null exactly while the receiver is registered, so subscribeSessions and
     * unsubscribeSession use it as their registered flag.
     */
    private var sessionsDownloaded: BroadcastReceiver? = null

    /**
     * Stays null until the showAddon runnable runs after the store query, and until then the
     * unlock button does nothing.
     */
    internal var addonPack: AddonPack? = null

    /**
     * Read once when the activity is built, and read again from AppConfigurator on every onResume.
     */
    internal var currentEnvironment: EAppEnvironment = AppConfigurator.getInstance().getEnvironment()

    /**
     * Holds every session whose environment number is at most ZTH's ordinal, while commiSessions
     * keeps exact COMMI matches only. Both lists are swapped for new ones on each fetch, so keep
     * no references to them.
     */
    var zthSessions = mutableListOf<Session>()
    var commiSessions = mutableListOf<Session>()

    /**
     * Set only from the "fast_switch" intent extra. Checked in onResume; tryFastSwitch clears it.
     */
    var fastSwitch = false

    /**
     * Start shows the progress bar and LoadGames shows the saves list. The back button,
     * loadSession and deleting the last save all reset it to Start.
     */
    var menuState = EMenuState.Start

    enum class EMenuState {
        Start, LoadGames
    }

    /**
     * Calling it twice is harmless, because a second call while a receiver exists registers
     * nothing.
     */
    fun subscribeSessions() {
        if (sessionsDownloaded == null) {
            sessionsDownloaded = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The lookup guards the callback when the continue button is missing from the
                    // current layout.
                    if (findViewById<View>(R.id.continue_game_button) != null) {
                        // Waits 100 ms on the UI thread, then refetches from the engine and
                        // redraws, so freshly downloaded sessions reach the lists and buttons.
                        findViewById<View>(R.id.continue_game_button).postDelayed({
                            fetchSessions()
                            updateState()
                        }, 100)
                    }
                }
            }
            // LocalBroadcastManager delivers only broadcasts sent within this app process.
            LocalBroadcastManager.getInstance(this).registerReceiver(sessionsDownloaded!!, IntentFilter("sessions_downloaded"))
        }
    }

    /**
     * Called from onPause, so downloads are only reported while the screen is in the foreground.
     */
    fun unsubscribeSession() {
        if (sessionsDownloaded != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionsDownloaded!!)
            sessionsDownloaded = null
        }
    }

    /**
     * Handles the same two extras as onCreate when the running activity is reused. A fast switch
     * requested here is carried out by the onResume that follows.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Clears tutorial progress and reloads the engine's game data before anything reads
            // them.
            if (intent.getBooleanExtra("need_reset_data", false)) {
                TutorialManager.getSharedManager(this).reset()
                LifeEngine.getSharedEngine(this).reloadGameData(this)
            }
            if (intent.getBooleanExtra("fast_switch", false)) {
                fastSwitch = true
            }
        }
    }

    /**
     * Order matters: the intent extras are handled before any view is built, the sessions are
     * split before the adapter gets its data, and updateState runs before tryFastSwitch, so the
     * screen is drawn even if a game opens at once.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent != null) {
            if (intent.getBooleanExtra("need_reset_data", false)) {
                TutorialManager.getSharedManager(this).reset()
                LifeEngine.getSharedEngine(this).reloadGameData(this)
            }
            if (intent.getBooleanExtra("fast_switch", false)) {
                fastSwitch = true
            }
        }

        setContentView(R.layout.activity_main_new)
        rootView = findViewById(R.id.constraintRoot)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        if (Visuals.isTablet()) {
            tuneForTablets()
        }

        // The list sits inside the layout with scrolling turned off, and a fixed size lets
        // RecyclerView skip re-measuring when items change.
        findViewById<RecyclerView>(R.id.session_recycler).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.session_recycler).setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this@NewMainActivity)
        findViewById<RecyclerView>(R.id.session_recycler).layoutManager = layoutManager

        val engine = LifeEngine.getSharedEngine(this)
        // The returned ads manager is not kept here.
        engine.getAdsManager(this)

        // Both main button labels shrink to fit, between 1 and 26 sp in 1 sp steps, using the
        // companion constants.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                findViewById<ShadowedTextButton>(R.id.new_game_button).textView.label, MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY, TypedValue.COMPLEX_UNIT_SP)

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                findViewById<ShadowedTextButton>(R.id.continue_game_button).textView.label, MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY, TypedValue.COMPLEX_UNIT_SP)

        findViewById<ShadowedTextButton>(R.id.new_game_button).setOnClickListener { onNewGameButtonClicked() }
        findViewById<ShadowedTextButton>(R.id.continue_game_button).setOnClickListener { onContinueGameButtonClicked() }

        findViewById<BaseImageButton>(R.id.button_settings).setOnClickListener { onSettingsButtonClicked() }

        findViewById<BaseImageButton>(R.id.button_sound).setOnClickListener { onSoundButtonClicked() }

        findViewById<BaseImageButton>(R.id.button_music).setOnClickListener { onMusicButtonClicked() }

        // When SocialNetManager.sharedManager is null the tap does nothing. Otherwise the callback
        // shows a success alert only when VK sign-in is complete, and refreshes both social
        // buttons either way.
        findViewById<BaseImageButton>(R.id.vkButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val NM = SocialNetManager.sharedManager
                NM?.toggleNetConnection(this@NewMainActivity, SocialNetManager.SocialNet.VK, SocialNetManager.ShareType.NONE, Runnable {
                                if (VkAuthManager.getINSTANCE().isDone()) {
                                    showAlert(ResourceHelper.getLocalizedString(this@NewMainActivity, "alert_title_success"), ResourceHelper.getLocalizedString(this@NewMainActivity, "alert_message_social_login_success"), ResourceHelper.getLocalizedString(this@NewMainActivity, "button_title_ok"), Runnable { }, false)
                                }
                                updateSocials()
                            })
            }
        })

        // The same flow as the VK button, except the buttons are refreshed before the success
        // alert is shown.
        findViewById<BaseImageButton>(R.id.fbButton).setOnClickListener {
            val NM = SocialNetManager.sharedManager
            NM?.toggleNetConnection(this@NewMainActivity, SocialNetManager.SocialNet.FB, SocialNetManager.ShareType.NONE, Runnable {
                            updateSocials()
                            if (FacebookAuthManager.INSTANCE.isDone(this@NewMainActivity)) {
                                showAlert(ResourceHelper.getLocalizedString(this@NewMainActivity, "alert_title_success"), ResourceHelper.getLocalizedString(this@NewMainActivity, "alert_message_social_login_success_facebook"), ResourceHelper.getLocalizedString(this@NewMainActivity, "button_title_ok"), Runnable { }, false)
                            }
                        })
        }

        findViewById<BaseImageButton>(R.id.button_tournament).setOnClickListener { GameCenterManager.getSharedManager().showLeaderBoard(this@NewMainActivity) }

        findViewById<ImageButton>(R.id.continue_game_back_button).setOnClickListener {
            menuState = EMenuState.Start
            updateState()
        }

        // changeEnvironment ignores a tap on the tab that is already active, so only the click
        // sound plays.
        findViewById<ConstraintLayout>(R.id.zth_tab).setOnClickListener {
            AudioManager.getInstance(this@NewMainActivity).playClickSound()
            changeEnvironment(EAppEnvironment.ZTH)
        }
        findViewById<ConstraintLayout>(R.id.commi_tab).setOnClickListener {
            AudioManager.getInstance(this@NewMainActivity).playClickSound()
            changeEnvironment(EAppEnvironment.COMMI)
        }

        // A free unlock needs at least one ZTH session that the pack's canFreeUnlock accepts,
        // whichever tab is showing. If no session qualifies, the note panel explains the
        // requirement instead.
        findViewById<TextButton>(R.id.unlock_button).setOnClickListener {
            val pack = addonPack
            if (pack != null) {
                val zthSession = getSesssions(EAppEnvironment.ZTH).firstOrNull { pack.canFreeUnlock(this@NewMainActivity, it) }
                if (zthSession != null) {
                    AddonsPacksManager.unlockAddon(this@NewMainActivity, pack, false)
                    updateState()
                }else {
                    findViewById<View>(R.id.note_root_view).visibility = View.VISIBLE
                }
            }
        }

        // Runs as both the success and the failure callback of the product query. The title_text
        // check skips it when that view is not in the layout.
        val showAddon = Runnable {
            if (findViewById<AdaptiveSizeTextView>(R.id.title_text) != null) {
                addonPack = AddonsPacksManager.getSharedManager(this@NewMainActivity).getAddon()
                val pack = addonPack
                if (pack != null) {
                    findViewById<AdaptiveSizeTextView>(R.id.title_text).text = ResourceHelper.getLocalizedString(this@NewMainActivity, pack.titleKey)
                    findViewById<AttributedTextView>(R.id.detail_text).text = ResourceHelper.getLocalizedString(this@NewMainActivity, pack.detailsKey)
                    // The localized unlockNote is the format string, and the localized unlockJobId
                    // fills its placeholder.
                    findViewById<AttributedTextView>(R.id.note_text).text = String.format(ResourceHelper.getLocalizedString(this@NewMainActivity, pack.unlockNote), ResourceHelper.getLocalizedString(this@NewMainActivity, pack.unlockJobId))

                    val product = pack.product
                    if (product != null) {
                        findViewById<TextButton>(R.id.purchase_button).setOnClickListener {
                            // Only a completed purchase unlocks the pack (passing true) and
                            // redraws. updateState then finds an activated addon and drops the
                            // lock panel.
                            PurchaseManager.getSharedManager(this@NewMainActivity).purchaseProduct(this@NewMainActivity, product, Runnable {
                                AddonsPacksManager.unlockAddon(this@NewMainActivity, pack, true)
                                updateState()
                            })
                        }
                        findViewById<TextButton>(R.id.purchase_button).updateText(ResourceHelper.getLocalizedString(this@NewMainActivity, "addon_dialog_paid_unlock_title") +
                                " " + (product.formattedPrice ?: ""))
                    } else {
                        // No click listener is set on this branch, so the button shows the
                        // disabled title and has no purchase action.
                        findViewById<TextButton>(R.id.purchase_button).updateText(resources.getString(R.string.button_title_disabled))
                    }
                }
            }
        }
        // Without the store's answer the pack still shows, with no price.
        PurchaseManager.getSharedManager(this).retrieveProductInformation(showAddon, showAddon)

        val allSessions = engine.allSessions()
        // Splits the sessions by the same rule as fetchSessions, which onResume repeats anyway.
        zthSessions = allSessions.filter { it.environment <= EAppEnvironment.ZTH.ordinal }.toMutableList()
        commiSessions = allSessions.filter { it.environment == EAppEnvironment.COMMI.ordinal }.toMutableList()

        val isFirstLaunch = AppConfigurator.getInstance().isFirstLaunch
        sessionAdapter = SessionAdapter(this)
        sessionAdapter!!.setListener(this)
        // Fills the adapter for the tab taken from AppConfigurator.
        sessionAdapter!!.setData(getSesssions(currentEnvironment))
        findViewById<RecyclerView>(R.id.session_recycler).adapter = sessionAdapter

        updateState()

        // Runs on every creation, whatever the extras said. It also clears fastSwitch, so the
        // onResume right after creation does not run it again.
        tryFastSwitch()
    }

    /**
     * With no sessions in the current tab it starts and opens a default game. With exactly one,
     * that life is opened if it is alive. With two or more it only clears the flag and the menu
     * stays.
     */
    fun tryFastSwitch(){
        fastSwitch = false
        val engine = LifeEngine.getSharedEngine(this)

        if (getSesssions(currentEnvironment).isEmpty()) {
            openFirstSession(engine)
        } else if (getSesssions(currentEnvironment).size == 1) {
            openSession(engine, getSesssions(currentEnvironment).first())
        }
    }

    /**
     * Saves the tab, resets the tutorial and reloads game data, so a session loaded right after
     * runs against the data of the tab being shown.
     */
    fun preSetupEnviromentGame(){
        AppConfigurator.getInstance().setEnvironment(currentEnvironment)
        TutorialManager.getSharedManager(this).reset()
        LifeEngine.getSharedEngine(this).reloadGameData(this@NewMainActivity)
    }

    /**
     * Every environment other than COMMI maps to the ZTH list. The live list is returned, so
     * removing from the result also changes the field.
     */
    fun getSesssions(env: EAppEnvironment) = if (env == EAppEnvironment.COMMI) commiSessions else zthSessions

    /**
     * A dead session is only logged here, with no screen change. loadSession itself would send it
     * to the status screen.
     */
    private fun openSession(engine: LifeEngine, onlySession: Session) {
        if (!onlySession.alive()) {
            Log.d("Main activity", "Session load failed, session is not alive")
            return
        }
        loadSession(onlySession)
    }

    /**
     * Returns the number of jobs, the leading life's place along the job ladder as a value from 0
     * to 1, and that job's identifier. The result is (count, 0f, "") when there are no sessions or
     * the lead job cannot be matched.
     */
    private fun jobCountInEnviroment(env: EAppEnvironment): Triple<Int,Float,String> {
        val jobs = GameData.getStatModifiers(this, env, "job_stat")
        // Sorts the job modifiers in place by ascending value, which makes a list index a rung on
        // the ladder.
        jobs.sortWith(Comparator<Modifier> { o1, o2 -> o1.getValue(this@NewMainActivity).compareTo(o2.getValue(this@NewMainActivity)) })

        val jobCount = jobs.size

        // The session with the most job experiences leads
        val jobLeader = getSesssions(env)
                .map { Pair(it, it.getStat("job_stat").modifierExperiencesList.size) }
                .sortedWith(compareByDescending { it.second })
                .firstOrNull()

        // Example: with 5 jobs and the leader's job at index 2, progress is 2 / (5 - 1) = 0.5. The
        // top job gives 1.0.
        var leadprogress = 0.0f
        var leadIdentifier = ""
        if (jobLeader != null) {
            // The extra experience is used when present; otherwise the leader's current experience
            // is used.
            val leadExtra: ModifierExperience? = jobLeader.first.getStat("job_stat").extraExperience ?: jobLeader.first.getStat("job_stat").experience
            if (leadExtra != null) {
                val leadExtraIndex = jobs.indexOfFirst { it.identifier == leadExtra.identifier }
                // The index is -1 when the leader's job is not among this tab's job modifiers, and
                // the progress then stays 0.
                if (leadExtraIndex != -1) {
                    leadIdentifier = leadExtra.identifier
                    leadprogress = leadExtraIndex.toFloat() / (jobCount - 1)
                }
            }
        }

        return Triple(jobCount, leadprogress, leadIdentifier)
    }

    /**
     * Starts the engine's default session and resumes the engine before opening the game screen.
     */
    private fun openFirstSession(engine: LifeEngine) {
        engine.startDefaultSession(this)
        engine.resume(this)
        openGame(true)
    }

    /**
     * Persisting the tab keeps the next onResume on it. menuState is left unchanged, so an open
     * saves list simply shows the other tab's lives.
     */
    fun changeEnvironment(env: EAppEnvironment){
        if (currentEnvironment != env){
            currentEnvironment = env
            AppConfigurator.getInstance().setEnvironment(currentEnvironment)
            updateState()
        }
    }

    /**
     * Draws the tab highlight and the logo first, then picks one panel. COMMI with no activated
     * addon always shows the lock panel, whatever menuState is. Otherwise Start hides both panels
     * and sets the progress bar, and LoadGames shows the saves list. For example, COMMI with one
     * addon in LoadGames shows COMMI's saves.
     */
    fun updateState(){
        if (currentEnvironment == EAppEnvironment.ZTH){
            findViewById<ImageView>(R.id.logo).setImageDrawable(originlResources().getDrawable(R.drawable.logo_zth))
            findViewById<ConstraintLayout>(R.id.zth_tab).alpha = 1.0f
            findViewById<ConstraintLayout>(R.id.commi_tab).alpha = 0.6f
        }else if (currentEnvironment == EAppEnvironment.COMMI){
            findViewById<ImageView>(R.id.logo).setImageDrawable(originlResources().getDrawable(R.drawable.logo_comm))
            findViewById<ConstraintLayout>(R.id.zth_tab).alpha = 0.6f
            findViewById<ConstraintLayout>(R.id.commi_tab).alpha = 1.0f
        }
        if (currentEnvironment == EAppEnvironment.COMMI && SharedPrefsHelper.getActivatedAddons(this).size == 0) {
            findViewById<ConstraintLayout>(R.id.sessions_view).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.lock_commi_view).visibility = View.VISIBLE
        } else if (menuState == EMenuState.Start) {
            findViewById<ConstraintLayout>(R.id.lock_commi_view).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.sessions_view).visibility = View.INVISIBLE
            val (jobCount, jobProgress, leadJobIdentifier) = jobCountInEnviroment(currentEnvironment)
            // Only the progress value and the job identifier are used; the job count is discarded.
            findViewById<MainProgressBar>(R.id.main_progress_bar).setupProgress(currentEnvironment, jobProgress, leadJobIdentifier)
        } else if (menuState == EMenuState.LoadGames) {
            if (currentEnvironment == EAppEnvironment.ZTH) {
                findViewById<ConstraintLayout>(R.id.sessions_view).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.lock_commi_view).visibility = View.INVISIBLE
                setupSaves(currentEnvironment)
            } else if (currentEnvironment == EAppEnvironment.COMMI) {
                if (SharedPrefsHelper.getActivatedAddons(this).size == 0){
                    findViewById<ConstraintLayout>(R.id.sessions_view).visibility = View.INVISIBLE
                    findViewById<ConstraintLayout>(R.id.lock_commi_view).visibility = View.VISIBLE
                }else{
                    findViewById<ConstraintLayout>(R.id.sessions_view).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.lock_commi_view).visibility = View.INVISIBLE
                    setupSaves(currentEnvironment)
                }
            }
        }
        // Continue is disabled when the current tab has no sessions, even if other panels are
        // showing.
        findViewById<ShadowedTextButton>(R.id.continue_game_button).isEnabled = getSesssions(currentEnvironment).size > 0
    }

    /**
     * ZTH rows get this activity's resources through overrideResources, while other tabs get null.
     */
    fun setupSaves(env: EAppEnvironment) {
        if (env == EAppEnvironment.ZTH) {
            sessionAdapter!!.overrideResources = originlResources()
        } else {
            sessionAdapter!!.overrideResources = null
        }
        sessionAdapter?.setData(getSesssions(env))
    }

    /**
     * Pulls the side guidelines in to 12% and 88% of the width, leaving wider margins on tablets.
     */
    private fun tuneForTablets() {
        findViewById<Guideline>(R.id.guideline_v_left).setGuidelinePercent(0.12f)
        findViewById<Guideline>(R.id.guideline_v_right).setGuidelinePercent(0.88f)
    }

    override fun onResume() {
        super.onResume()

        configureUi()

        // The sign-in is requested only on a first launch, and only once per instance.
        if (AppConfigurator.getInstance().isFirstLaunch && !isAuthRequested) {
            isAuthRequested = true
            GameCenterManager.getSharedManager().authLocalPlayerIfNeeded(this)
        }

        // Picks up whatever environment is stored now, which loadSession or another screen may
        // have changed.
        currentEnvironment = AppConfigurator.getInstance().getEnvironment()

        fetchSessions()

        updateState()

        // Set only by an intent, and cleared inside tryFastSwitch.
        if (fastSwitch) {
            tryFastSwitch()
        }

        subscribeSessions()
    }

    override fun onPause() {
        // Unregisters before super.onPause, so no broadcast arrives while the activity is pausing.
        unsubscribeSession()
        super.onPause()
    }

    /**
     * Replaces both lists but not the adapter's data, which only setupSaves refreshes, through
     * updateState.
     */
    internal fun fetchSessions(){
        val engine = LifeEngine.getSharedEngine(this)
        val allSessions = engine.allSessions()
        zthSessions = allSessions.filter { it.environment <= EAppEnvironment.ZTH.ordinal }.toMutableList()
        commiSessions = allSessions.filter { it.environment == EAppEnvironment.COMMI.ordinal }.toMutableList()
    }

    /**
     * Sound and music count as on until they are saved as off.
     */
    private fun configureUi() {
        findViewById<BaseImageButton>(R.id.button_sound).isSelected = SharedPrefsHelper.getBoolean(this, "sounds_enabled", true)
        findViewById<BaseImageButton>(R.id.button_music).isSelected = SharedPrefsHelper.getBoolean(this, "music_enabled", true)
        updateSocials()
    }

    internal fun updateSocials() {
        // A missing SocialNetManager shows both buttons as signed out.
        findViewById<BaseImageButton>(R.id.vkButton).isSelected = SocialNetManager.sharedManager?.isVkAuthorized ?: false
        findViewById<BaseImageButton>(R.id.fbButton).isSelected = SocialNetManager.sharedManager?.isFbAuthorized() ?: false
    }

    private fun onNewGameButtonClicked() {
        // Returns early whenever touchGuard reports true.
        if (touchGuard())
            return
        val intent = Intent(this, NewGameActivity::class.java)
        // The new-game screen receives the tab as its ordinal in the "env" extra.
        intent.putExtra("env", currentEnvironment.ordinal)
        startActivity(intent)
    }

    private fun onContinueGameButtonClicked() {
        // The last-life prompt is offered once: this method clears the preference and never sets
        // it back.
        val shouldOffer = SharedPrefsHelper.getBoolean(this, "should_offer_last_session", true)
        var lastSessionIdentifier = SharedPrefsHelper.getLastSession(this, currentEnvironment)
        // Example: first tap with a stored alive life gives a Continue alert, whose other choice
        // opens the saves list. A dead or missing life opens the list at once, and every later tap
        // goes straight to the list.
        if (shouldOffer && !TextUtils.isEmpty(lastSessionIdentifier)) {
            SharedPrefsHelper.setBoolean(this, "should_offer_last_session", false)
            // The last life of the tab that is showing.
            val lastSession = getSesssions(currentEnvironment).firstOrNull { it.identifier == lastSessionIdentifier }
            if (lastSession == null || !lastSession!!.alive()) {
                showSessions()
            } else {
                // The character name fills the alert's format string, and a missing character
                // gives an empty name.
                val text = String.format(getString(R.string.alert_message_continue_session_format), lastSession?.character?.name ?: "")
                showAlert(
                        getString(R.string.alert_title_continue_session), text, getString(R.string.button_title_continue),
                        Runnable { loadSession(lastSession!!) },
                        Runnable { showSessions() }, true)
            }
            return
        }
        showSessions()
    }

    private fun showSessions() {
        menuState = EMenuState.LoadGames
        updateState()
    }

    private fun onSettingsButtonClicked() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    /**
     * The button's selected state is the sound setting, flipped and saved on each tap.
     */
    private fun onSoundButtonClicked() {
        val newState = !findViewById<BaseImageButton>(R.id.button_sound).isSelected
        findViewById<BaseImageButton>(R.id.button_sound).isSelected = newState
        SharedPrefsHelper.setBoolean(this, "sounds_enabled", newState)
    }

    private fun onMusicButtonClicked() {
        val newState = !findViewById<BaseImageButton>(R.id.button_music).isSelected
        findViewById<BaseImageButton>(R.id.button_music).isSelected = newState
        SharedPrefsHelper.setBoolean(this, "music_enabled", newState)
        // Unlike sound, the music setting starts or pauses playback at once.
        if (newState) {
            AudioManager.getInstance(this).playMusic()
        } else {
            AudioManager.getInstance(this).pauseMusic()
        }
    }

    /**
     * Padding keeps content clear of the left, top and right cutouts. The bottom inset becomes a
     * margin on the root view instead.
     */
    override fun adjustForInsets(displayCutout: DisplayCutout) {
        findViewById<ConstraintLayout>(R.id.constraintRoot).setPadding(displayCutout.safeInsetLeft, displayCutout.safeInsetTop, displayCutout.safeInsetRight, 0)
        val layoutParams = findViewById<ConstraintLayout>(R.id.constraintRoot).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = displayCutout.safeInsetBottom
        findViewById<ConstraintLayout>(R.id.constraintRoot).layoutParams = layoutParams
    }

    private fun openCharacterStatus() {
        startActivity(Intent(this, StatusActivity::class.java))
    }

    /**
     * The data and environment setup runs before the engine loads the identifier. A dead life
     * opens the status screen; a living one marks the engine not resumed, resumes it and opens the
     * game. menuState returns to Start for when the player comes back.
     */
    fun loadSession(session: Session) {
        preSetupEnviromentGame()
        val engine = LifeEngine.getSharedEngine(this)
        engine.loadSessionWithIdentifier(this, session.identifier)
        if (!session.alive()) {
            openCharacterStatus()
        } else {
            engine.setResumed(false)
            engine.resume(this)
            openGame(false)
        }
        menuState = EMenuState.Start
    }


    /**
     * Asks for confirmation first. Confirming deletes the session in the engine, the adapter and
     * the current tab's list, and an emptied list sends the menu back to Start.
     */
    override fun onDeleteClick(characterId: Session?, position: Int) {
        if (characterId != null) {
            val engine = LifeEngine.getSharedEngine(this)
            showAlert(getString(R.string.alert_title_delete_session), String.format(getString(R.string.alert_message_delete_session), characterId.character.name), getString(R.string.button_title_delete),
                    Runnable {
                        engine.deleteSessionWithIdentifier(characterId.identifier)
                        sessionAdapter!!.remove(characterId, position)
                        getSesssions(currentEnvironment).remove(characterId)
                        if (sessionAdapter!!.itemCount == 0) {
                            menuState = EMenuState.Start
                            updateState()
                        }
                    }, true)
        }
    }

    /**
     * Dead lives also load, and loadSession routes them to the status screen.
     */
    override fun onLoadClick(characterId: Session?) {
        if (characterId != null) {
            loadSession(characterId)
        }
    }

    override fun name(): String {
        return "main"
    }

    /**
     * The activity's own resources, used for the ZTH logo and for ZTH save rows.
     */
    override fun originlResources(): Resources = resources

    companion object {

        /**
         * Font sizes are in sp, applied through TypedValue.COMPLEX_UNIT_SP in onCreate.
         */
        private val MIN_FONT_SIZE = 1
        private val MAX_FONT_SIZE = 26
        private val FONT_GRANULARITY = 1
    }
}
