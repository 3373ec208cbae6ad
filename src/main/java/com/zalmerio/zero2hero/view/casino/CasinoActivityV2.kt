/*
 * Runs the roulette casino screen. It inflates the binding and builds a RouletteSimulator wired to
 * the wheel, the cloth, the bet grid and a horizontal chip list. The activity then reacts to the
 * simulator's delegate callbacks (chip placed, cell inserted, spin animation finished, bet
 * settled) by updating the win list, the animated win total, session statistics and analytics. A
 * reward "pro" button switches between a disabled image and a claimable one depending on a session
 * timing object; while that timer runs, a local broadcast receiver refreshes a countdown label.
 * Tutorial steps are served through getParameters and showTutorialViewIfNeededWithDelay, which
 * chain each step to the next through completion blocks and delayed posts. A spin hides the views
 * in viewsSpinHide until a wheel or spin animation callback shows them again, and onDestroy logs
 * time spent and profit.
 */
package com.zalmerio.zero2hero.view.casino

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.DisplayCutout
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.ActivityCasinoV2Binding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.ads.AdsManager
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters
import com.zalmerio.zero2hero.manager.inapp.TimingManager
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.util.makeDefaultShadow
import com.zalmerio.zero2hero.view.base.activity.EScreenNames
import com.zalmerio.zero2hero.view.base.activity.LifeActivity
import com.zalmerio.zero2hero.view.base.dialog.DialogAcceptListener
import com.zalmerio.zero2hero.view.game.ShopActivity
import java.util.Collections
import java.util.Date
import kotlin.math.ceil

/**
 * Implements the simulator's touch delegate, the view-controller delegate and the last-win
 * delegate, plus the tutorial supply and the ad-availability listener. The overriding methods
 * below are therefore entry points called by the simulator, the tutorial manager and the ads
 * manager.
 */
class CasinoActivityV2: LifeActivity(), RouletteSimulator.RouletteSimulatorTouchDelegate, CasinoSimulatorViewControllerDelegate, LastWinController.LastWinViewControllerDelegate, TutorialManager.TutorialSupply, AdsManager.AdAvailabilityListener {
    companion object {
        /**
         * Minimum size, maximum size and step, all in sp, for the uniform auto-sizing of the spin,
         * reset and undo labels in onCreate.
         */
        private const val MAX_FONT_SIZE = 14
        private const val MIN_FONT_SIZE = 1
        private const val FONT_GRANULARITY = 1
    }

    /**
     * The engine's manager is asserted non-null on each access, so any use while the engine has no
     * casino manager throws.
     */
    private val casinoManager: CasinoManager get() = engine.casinoManager!!

    /**
     * Created in configureRoulette during onCreate. Most methods below dereference it with !!, so
     * they assume onCreate has already run.
     */
    @JvmField
    var rouletteSimulator: RouletteSimulator? = null
    lateinit var winList: InlineWinListView
    private lateinit var chipAdapter: ChipAdapterV2
    /**
     * Win total currently shown in win_amount. It is compared with the simulator's total to decide
     * whether to animate, and it is only reassigned when the grow phase of animateTotalWin ends.
     */
    var updateWinAmount = 0
    /**
     * Value queued while a grow/shrink cycle is running; null means nothing is queued.
     */
    var reanimateValue: Int? = null
    var reanimateCallback: (() -> Unit)? = null
    /**
     * Limits the impossible-bet alert in didPlaceChipWithType to three showings per activity
     * instance.
     */
    private var impossibleBetCount = 0
    private var tutorialSpins = 3
    /**
     * Start of the free-chips interval. It starts at creation time, so isFreeChipsTimePeriod stays
     * false until freeChipsPopupInterval seconds pass. It is restarted whenever a free-chips
     * prompt is shown or the reward dialog is accepted.
     */
    private var adSeeDate: Date? = Date()
    /**
     * True when the pro button offers a claimable reward. Set by configureProButton; onProClicked
     * and checkFreeAds do nothing while it is false.
     */
    private var showAd = false
    /**
     * Makes the resume-triggered free-chips prompt appear at most once per activity instance.
     */
    private var firstFreeAdsShowed = false
    /**
     * Chip type of the last placement, recorded by didPlaceChipWithType and selected again in
     * didInsertCell.
     */
    private var lastChipType: ChipType? = null
    private var isTicketCasino = false
    /**
     * Non-null only while registered with LocalBroadcastManager. subscribeAdIfNeed registers only
     * when this is null, and clearAdSubscriber nulls it after unregistering, so a second
     * registration is skipped.
     */
    var adTimerSubscriber: BroadcastReceiver? = null

    lateinit var binding: ActivityCasinoV2Binding
    /**
     * Shorthand getters over the binding; each one reads binding, so none may be used before
     * onCreate assigns it.
     */
    val guide get() = binding.guide
    val win_amount get() = binding.winAmount
    val constraintRoot get() = binding.constraintRoot
    val job_multiplier_root get() = binding.jobMultiplierRoot
    val spin_button get() = binding.spinButton
    val lack_money get() = binding.lackMoney
    val cloth_view get() = binding.clothView
    val chip_recycler get() = binding.chipRecycler
    val undo_button get() = binding.undoButton
    val reset_button get() = binding.resetButton
    val total_bet_label get() = binding.totalBetLabel
    val job_multiplier get() = binding.jobMultiplier
    val wheel_view get() = binding.wheelView
    val casinoPro get() = binding.casinoPro
    val jobs_root get() = binding.jobsRoot
    val jobs_items_layout get() = binding.jobsItemsLayout
    val wins_recycleview get() = binding.winsRecycleview
    val bet_grid get() = binding.betGrid

    /**
     * Screen name and time-tracking flag both come from the Casino entry of EScreenNames.
     */
    override fun name(): String = EScreenNames.Casino.screenName
    override fun isTrackTime(): Boolean = EScreenNames.Casino.isTracking

    /**
     * Order matters here. The binding must exist before any view accessor is used. The simulator
     * must be configured before configureBindings attaches listeners to it, and the final
     * updateWinAmount reads the simulator. The session check comes after configureRoulette because
     * finish, which it may call, dereferences rouletteSimulator.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTicketCasino = true
        binding = ActivityCasinoV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // These buttons sit inside the lack-money panel, so they are looked up by id, and the
        // calls are skipped if either one is not found.
        binding.lackMoney.findViewById<View>(R.id.lack_money_donate_button)?.setOnClickListener { onLackMoneyDonateClicked() }
        binding.lackMoney.findViewById<View>(R.id.lack_money_ads_button)?.setOnClickListener { onLackMoneyAdsClicked() }

        // The inline win list renders into wins_recycleview and receives a new item from the win
        // listener registered in configureBindings.
        winList = InlineWinListView()
        winList.setup(this, wins_recycleview)

        // titleText comes from LifeActivity and is asserted non-null here.
        titleText!!.setText(R.string.navigation_title_casino)
        titleText!!.makeDefaultShadow()
        tuneStatusBar()

        impossibleBetCount = 0

        bet_grid.setup(this)

        // Slides the wheel in from off-screen; see animateWheelStartPosition for the two-step
        // motion.
        animateWheelStartPosition()
        configureRoulette()
        configureBindings()

        // Without a session the screen cannot run. finish also tears down the simulator created
        // just above.
        if (engine.session == null){
            finish()
            return
        }

        configureProButton()

        // Views hidden for the length of a spin and shown again by finishWheelAnimation or
        // finishSpinAnimation.
        viewsSpinHide.add(wins_recycleview)
        viewsSpinHide.add(job_multiplier_root)

        // Views made visible again when the lack-money panel is dismissed through its donate or
        // ads button.
        viewsToCover.add(bet_grid)
        viewsToCover.add(wins_recycleview)
        viewsToCover.add(wheel_view)
        viewsToCover.add(total_bet_label)
        viewsToCover.add(chip_recycler)
        viewsToCover.add(spin_button)
        viewsToCover.add(reset_button)
        viewsToCover.add(undo_button)

        // Registers for rewarded-ad availability changes. onAvailabilityChanged reruns
        // configureProButton, and onDestroy removes this listener again.
        engine.getAdsManager(this).addRewardedAdAvailabilityListener(this)

        // Each button label is cast to TextView and shrinks uniformly between 1 and 14 sp, in 1 sp
        // steps, to fit its bounds. The cast throws if a label is not a TextView.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            spin_button.label as TextView,
            MIN_FONT_SIZE,
            MAX_FONT_SIZE,
            FONT_GRANULARITY,
            TypedValue.COMPLEX_UNIT_SP,
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            reset_button.label as TextView,
            MIN_FONT_SIZE,
            MAX_FONT_SIZE,
            FONT_GRANULARITY,
            TypedValue.COMPLEX_UNIT_SP,
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            undo_button.label as TextView,
            MIN_FONT_SIZE,
            MAX_FONT_SIZE,
            FONT_GRANULARITY,
            TypedValue.COMPLEX_UNIT_SP,
        )

        // In free-game mode, each creation of this screen counts as one casino launch in the
        // current job statistic.
        if (TutorialManager.getSharedManager(this).isFreeGame()) {
            val session = engine.session!!
            session.settings.currentJobStatistic.increaseCasinoLaunch()
        }

        // Tapping the multiplier refreshes the jobs items and then shows the overlay; tapping the
        // overlay anywhere hides it.
        job_multiplier_root.setOnClickListener {
            jobs_items_layout.update()
            jobs_root.visibility = View.VISIBLE
        }
        jobs_root.setOnClickListener {
            jobs_root.visibility = View.GONE
        }
        casinoPro.setOnClickListener { onProClicked() }
        spin_button.setOnClickListener { onSpinClicked() }
        reset_button.setOnClickListener { onResetClicked() }
        undo_button.setOnClickListener { onUndoClicked() }

        AnalyticsManager.instance.logEvent(this, HGAnalyticsEvents.CasinoEnter)

        // Draws the starting total without animation. updateWinAmount is still 0 at this point, so
        // the label shows 0 whatever the simulator holds.
        updateWinAmount(animate = false)
    }

    /**
     * Accumulates foreground time: started in onResume and stopped in onPause. onExit converts the
     * total to whole minutes.
     */
    val _timing = AnalyticsManager.TimeAggregator()

    /**
     * Unregisters the ad-timer receiver while paused. On resume, configureProButton subscribes
     * again if the timer is still running.
     */
    override fun onPause() {
        _timing.stop()
        clearAdSubscriber()
        super.onPause()
    }

    /**
     * Refreshes the tutorial, the job multiplier and the pro button, then runs checkFreeAds in
     * resume mode 1.5 s later.
     */
    override fun onResume() {
        super.onResume()
        _timing.start()
        showTutorialViewIfNeededWithDelay()
        updateJobMultiplier()
        configureProButton()

        this.rootView!!.postDelayed({ checkFreeAds(true) }, 1500L)
    }

    /**
     * Property initializers run when the object is constructed, so both lists exist before
     * onCreate fills them, even though they are declared below it.
     */
    private val viewsToCover = mutableListOf<View>()
    private val viewsSpinHide = mutableListOf<View>()

    /**
     * Integer division drops the milliseconds. With freeChipsPopupInterval 300, a gap of 300 999
     * ms gives 300, which is not greater, so the result is false; a gap of 301 000 ms gives true.
     * A null adSeeDate gives false.
     */
    private fun isFreeChipsTimePeriod(): Boolean {
        val date = adSeeDate ?: return false

        val currentDate = Date()
        val diffInSeconds: Long = (currentDate.time - date.time) / 1000
        return diffInSeconds > casinoManager.freeChipsPopupInterval
    }

    protected fun checkStatusIfNeeded(){
        return
    }

    private fun updateFreeChipsTimePeriod() {
        adSeeDate = Date()
    }

    /**
     * Looks up the casino ad-step timing object. If it is missing or has ended, the label is
     * hidden (INVISIBLE, so it keeps its space); otherwise its formatted remaining time is shown.
     * Called on each broadcast the ad-timer receiver gets.
     */
    fun updateProTime() {
        val session = LifeEngine.getSharedEngine(this).session ?: return

        val adTimer = session.settings.timingObjects
            .firstOrNull { it.id == SessionStatisticsManager.casinoStatisticsAdStep }

        if (adTimer == null || adTimer.isEneded()) {
            binding.casinoAdTimer.visibility = View.INVISIBLE
            return
        }

        binding.casinoAdTimer.text = adTimer.formattedTime()
        binding.casinoAdTimer.visibility = View.VISIBLE
    }

    /**
     * Registers a receiver only when none is registered, a session exists, the ad-step timing
     * object exists and that object has not ended. The receiver listens for the timer's own
     * broadcast action, and each broadcast refreshes the countdown through updateProTime.
     */
    fun subscribeAdIfNeed() {
        if (adTimerSubscriber == null) {
            val timerObject = LifeEngine.getSharedEngine(this).session?.let {
                it.settings.timingObjects.firstOrNull { timerObject ->
                    timerObject.id == SessionStatisticsManager.casinoStatisticsAdStep
                }
            } ?: return

            if (!timerObject.isEneded()) {
                adTimerSubscriber = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent) {
                        updateProTime()
                    }
                }
                LocalBroadcastManager.getInstance(this).registerReceiver(
                    adTimerSubscriber!!,
                    IntentFilter(TimingManager.timingIntentAction(SessionStatisticsManager.casinoStatisticsAdStep))
                )
            }
        }
    }

    /**
     * Does nothing when no receiver is registered. Nulling the field afterwards lets
     * subscribeAdIfNeed register again later.
     */
    fun clearAdSubscriber() {
        adTimerSubscriber?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            adTimerSubscriber = null
        }
    }

    /**
     * There are two states. While the ad-step timer runs, the button shows the disabled image, the
     * countdown receiver stays registered and showAd is false. Otherwise showAd becomes true, the
     * receiver is dropped, and the image is the ads_chips_<step> drawable when the step is below
     * the number of reward nominals. For example, with 3 nominals, step 2 gives ads_chips_2, while
     * step 3 keeps the disabled image but still sets showAd.
     */
    private fun configureProButton() {
        val session = LifeEngine.getSharedEngine(this).session ?: return
        val statitics = session.statisticsManager.getStatisticsGroup(SessionStatisticsManager.casinoStatisics)

        val adStepAvailable = session.settings.timingObjects.any {
            it.id == SessionStatisticsManager.casinoStatisticsAdStep && !it.isEneded()
        }

        val resourceId = if (adStepAvailable) {
            subscribeAdIfNeed()
            showAd = false
            R.drawable.ads_chips_disable
        } else {
            // A missing statistics group, or a missing value in it, counts as step 0.
            val adsStep = statitics?.intValue(SessionStatisticsManager.casinoStatisticsAdStep) ?: 0
            var resource = R.drawable.ads_chips_disable
            if (adsStep < casinoManager.adRewardsNominal.size) {
                engine.getAdsManager(this).isRewardedAdAvailable()
                resource = ResourceHelper.getDrawableResource(this, "ads_chips_$adsStep")
            }
            showAd = true
            clearAdSubscriber()
            resource
        }

        casinoPro.setImageResource(resourceId)
    }

    /**
     * Opens the reward dialog only when a reward is offered, touches are not being ignored and no
     * spin is in progress. Accepting refreshes the button state and restarts the free-chips
     * interval.
     */
    fun onProClicked() {
        if (!showAd) {
            return
        }

        if (isIgnoreTouch()) {
            return
        }

        if (rouletteSimulator?.hasActiveSpin == true) {
            return
        }

        val fragment = CasinoAdsRewardDialog().apply {
            setBlurRadius(25)
            acceptListener = object: DialogAcceptListener {
                override fun onAcceptClick() {
                    configureProButton()
                    updateFreeChipsTimePeriod()
                }
                override fun onCancelClick() { }
            }
        }
        showFragment(fragment, "casino_ads_dialog")
    }

    // Simulates three series of 22 spins per bet type and logs the resulting winnings
    private fun splitTest() {
        // rouletteNewValue is cleared before the run and again after every 22-spin series. Within
        // one attempt, testSpin carries the winnings forward from spin to spin.
        LifeEngine.getSharedEngine(this).session!!.rouletteNewValue = null

        val bets = Bet.BetType.values().associateWith { Bet.numbersWithType(it).toList() }
        val sorted = Bet.BetType.values().toList()

        for (bet in sorted) {
            val betName = CasinoCore.betName(bet)
            val numbers = bets[bet]
            val results = ArrayList<Int>()
            for (attempt in 0 until 1000) {
                if (attempt % 100 == 0) {
                    Log.i("@CASINO_TEST", "iteration $attempt")
                }
                var winnings = 0
                for (series in 0 until 3) {
                    for (spin in 0 until 22) {
                        winnings = rouletteSimulator!!.testSpin(winnings, bet, numbers)
                    }
                    LifeEngine.getSharedEngine(this).session!!.rouletteNewValue = null
                }
                results.add(winnings)
            }
            // Sorts the attempt results in ascending order before they are converted to
            // percentages.
            Collections.sort(results) { first, second -> first.compareTo(second) }

            val percents = ArrayList<String>()
            var total = 0
            for (winnings in results) {
                // Each attempt plays 3 × 22 = 66 spins, so the result is expressed as a percentage
                // of 66. Winnings of 33 give 50%, and integer division turns 65 into 98%.
                val percent = winnings * 100 / 66
                percents.add(String.format("%d%%", percent))
                total += percent
            }
            // The average divides the sum of the percentages by 1000, which is the number of
            // attempts per bet type.
            Log.i("@CASINO_TEST", String.format("^ %s \u2013 attempts: %d \u2013 avg: %f%%", betName, percents.size, total.toFloat() / 1000))
        }
    }

    /**
     * Uses the extra-experience job when present, otherwise the regular one; with neither, it
     * shows a fixed label. toInt drops any fraction, so a multiplier of 2.7 would show as x2.
     */
    fun updateJobMultiplier() {
        val session = engine.session ?: return
        val stat = session.getStat("job_stat")
        val identifier = stat.extraExperience?.identifier ?: stat.experience?.identifier

        if (identifier != null) {
            val multiplier = casinoManager.getDefaultMultiplierForJob(identifier)
            job_multiplier.text = String.format(getString(R.string.casino_win_details), String.format("[?>x%d]", multiplier.toInt()))
        } else {
            job_multiplier.text = "No job"
        }
    }

    /**
     * The multiplier is fixed at 1, and wheel animation follows the roulette_animation_enabled
     * preference, which defaults to true. The simulator's chip list drives the adapter, and the
     * same adapter instance is also handed to cloth_view.
     */
    private fun configureRoulette() {
        rouletteSimulator = RouletteSimulator(this).apply {
            Multiplier = 1f
            isAnimationEnabled = SharedPrefsHelper.getBoolean(
                this@CasinoActivityV2, "roulette_animation_enabled", true)
        }

        rouletteSimulator!!.present(
            wheel_view,
            cloth_view,
            bet_grid,
            LastWinController(this, this),
            this
        )

        chip_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        chipAdapter = ChipAdapterV2(this, this, rouletteSimulator, chip_recycler, rouletteSimulator!!.chips)
        chip_recycler.adapter = chipAdapter
        chip_recycler.setHasFixedSize(false)
        cloth_view.chipAdapter = chipAdapter
    }

    /**
     * Called when the wheel animation ends; shows the views hidden by the spin again.
     */
    override fun finishWheelAnimation() {
        viewsSpinHide.forEach { it.visibility = View.VISIBLE }
    }

    /**
     * The total-bet format string is read once and captured by the listener. The win listener
     * decides red by checking whether the number is among the RED bet's numbers, then appends a
     * win item to the list. The enabled listener switches the spin, reset and undo buttons
     * together.
     */
    private fun configureBindings() {
        val totalBetLabelText = getString(R.string.casino_bet_details)
        rouletteSimulator!!.addTotalBetListener { totalBet ->
            total_bet_label.text = String.format(totalBetLabelText, String.format("[?>%s]", totalBet))
        }

        rouletteSimulator!!.addOnWinListener { amount, _, number ->
            val isRedWin = Bet.numbersWithType(Bet.BetType.RED).contains(number)
            val item = CasinoWinsController.WinItem(number, isRedWin, amount.toInt())
            winList.addItem(item)
            setupLastBet(number, isRedWin, amount > 0)
        }

        rouletteSimulator!!.addButtonEnabledListener { enabled ->
            spin_button.isEnabled = enabled
            reset_button.isEnabled = enabled
            undo_button.isEnabled = enabled
        }
    }

    private fun setupLastBet(betValue: Int, isRed: Boolean, isWin: Boolean) { }

    /**
     * Posted to the root view 100 ms later. Only showDoubleAdTapped dismisses the dialog itself
     * and reports true; the refused, shown and watched callbacks report false. When rewarded ads
     * are not ready, hadDoubleWinAmount is set. The dialog receives the win and twice the win, so
     * 150 also shows 300 as the ad amount.
     */
    private fun showWinDialog(winAmount: CasinoWinsController.WinItem, resultCallback: (Boolean) -> Unit) {
        rootView!!.postDelayed({
            val fragment = CasinoWinDialog().apply {
                setBlurRadius(25)
                delegate = object : CasinoWinDialog.CustomWinDialogDelegate {
                    override fun rewardAdAvailabilityDetermined(fragment: CasinoWinDialog) {
                        val show = this@CasinoActivityV2.engine.getAdsManager(this@CasinoActivityV2).rewardedAdReadiness
                        fragment.hadDoubleWinAmount = !show
                    }

                    override fun showDoubleAdTapped(fragment: CasinoWinDialog) {
                        fragment.dismiss()
                        resultCallback(true)
                    }

                    override fun doubleAdRefused(fragment: CasinoWinDialog) = resultCallback(false)
                    override fun doubleAdShown(fragment: CasinoWinDialog) = resultCallback(false)
                    override fun doubleAdWatched(fragment: CasinoWinDialog) = resultCallback(false)
                }
                setWinAmount(winAmount.value.toInt())
                setAdWinAmount(winAmount.value.toInt() * 2)
            }
            showFragment(fragment, "casino_win_dialog")
        }, 100L)
    }

    /**
     * Returns early when the screen is busy (chips on the table count), no reward is offered,
     * there is no session, or no rewarded ad is available. In resume mode it prompts only once,
     * and only when no chip nominal has a positive count. Otherwise it prompts when chips are
     * exhausted, when ignoreTime is set, or when the interval has elapsed. Every prompt restarts
     * the interval.
     */
    private fun checkFreeAds(isFromResume: Boolean = false, ignoreTime: Boolean = false) {
        if (isBusy()) {
            return
        }

        if (!showAd) {
            return
        }

        val session = engine.session ?: return
        if (!engine.getAdsManager(this).isRewardedAdAvailable()) {
            return
        }

        // none is also true for an empty nominal list, which counts as having no chips.
        val showFreeAds = session.character.casinoState.allNominals.none { it.count > 0 }
        val showResult = if (isFromResume) {
            !firstFreeAdsShowed && showFreeAds
        } else {
            showFreeAds || ignoreTime || isFreeChipsTimePeriod()
        }

        if (showResult) {
            showFreeChipsDialog()
            if (isFromResume) {
                firstFreeAdsShowed = true
            }
            updateFreeChipsTimePeriod()
        }
    }

    /**
     * Goes through onProClicked, so the showAd, touch and active-spin checks apply here too.
     */
    private fun showFreeChipsDialog() {
        onProClicked()
    }

    /**
     * A limit of 0 skips the check. When the month's bill count has reached the limit, it shows an
     * alert whose OK goes back, picks the message by autoCheck, and returns true. For example, a
     * limit of 5 with 5 bills returns true, while 4 bills returns false.
     */
    private fun checkCasinoLimitesReached(autoCheck: Boolean): Boolean {
        LifeEngine.getSharedEngine(this).session?.let{
            val casinoLimites = it.casinoLimites(this)
            if (casinoLimites != 0
                && casinoLimites <= it.settings.casinoBillsInMonth) {
                showAlert(getString(R.string.alert_title_attention),
                    getString(if (autoCheck) R.string.sidejob_limites_casino_reached else R.string.sidejob_limites_casino_tired),
                    getString(R.string.button_title_ok),
                    { onBackButtonClicked() },
                    false)
                return true
            }
        }
        return false
    }

    /**
     * If a grow/shrink cycle is already running, only the newest value and finishCallback are kept
     * in reanimateValue and reanimateCallback; the cycle replays 100 ms after the shrink ends,
     * using reanimateCallback.
     */
    fun animateTotalWin(value: Int, finishCallback: (() -> Unit)? = null) {
        if (win_amount == null) return

        if (win_amount.animation != null) {
            reanimateValue = value
            reanimateCallback = finishCallback
            return
        }

        // Grows from 1 to 1.3 around the view's centre over 300 ms, then shrinks back over 700 ms.
        val increaseScale = ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 300 }
        val decreaseScale = ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 700 }

        increaseScale.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) { }

            override fun onAnimationEnd(animation: Animation?) {
                // The shown number switches at the scale peak, between the grow half and the
                // shrink half of the cycle.
                updateWinAmount = value
                win_amount.text = String.format(getString(R.string.casino_win_total), String.format("[?>%d]", updateWinAmount))
                win_amount.startAnimation(decreaseScale)
            }

            override fun onAnimationRepeat(animation: Animation?) { }
        })

        decreaseScale.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) { }
            override fun onAnimationEnd(animation: Animation?) {
                if (reanimateValue != null) {
                    win_amount.postDelayed({
                        reanimateValue?.let { animateTotalWin(it, reanimateCallback) }
                        reanimateValue = null
                    }, 100L)
                } else {
                    finishCallback?.invoke()
                }
            }
            override fun onAnimationRepeat(animation: Animation?) { }
        })

        win_amount.startAnimation(increaseScale)
    }

    /**
     * Animates only when animate is true and the simulator's total differs from the shown value.
     * Otherwise the text is rebuilt from the stored field, not from the simulator total, and
     * finishCallback runs at once. For example, with 0 shown and a total of 200, animate=true
     * grows the label to 200.
     */
    fun updateWinAmount(animate: Boolean = true, finishCallback: (() -> Unit)? = null) {
        val winAmount = rouletteSimulator!!.valueProcessing.winAmount().toInt()

        if (updateWinAmount != winAmount && animate) {
            animateTotalWin(winAmount, finishCallback)
        } else {
            win_amount.text = String.format(getString(R.string.casino_win_total), String.format("[?>%d]", updateWinAmount))
            finishCallback?.invoke()
        }
    }

    /**
     * Returns early on ignored touches, a missing session, or a reached monthly limit. Chips are
     * disabled before the spin starts. In free-game mode each spin raises the monthly bill count
     * checked by checkCasinoLimitesReached and also the job's bet count.
     */
    fun onSpinClicked() {
        if (isIgnoreTouch()) {
            return
        }

        LifeEngine.getSharedEngine(this).session ?: return

        if (checkCasinoLimitesReached(false)) {
            return
        }

        chipAdapter.disable()
        rouletteSimulator!!.spin(null)
        viewsSpinHide.forEach { it.visibility = View.INVISIBLE }
        tutorialSpins ++

        if (TutorialManager.getSharedManager(this).isFreeGame()) {
            val settings = LifeEngine.getSharedEngine(this).session!!.settings
            settings.incrementCasinoBillsInMonth()
            settings.currentJobStatistic.increaseCasinoBets()
        }
    }

    fun onResetClicked() {
        rouletteSimulator!!.reset(true)
    }

    fun onUndoClicked() {
        rouletteSimulator!!.undo()
    }

    /**
     * Detaches the wheel delegate before settling state: an active spin is completed through
     * rotationDidEnd, otherwise the table is reset. This relies on onCreate having configured the
     * simulator before its session check.
     */
    override fun finish() {
        checkStatusIfNeeded()
        rouletteSimulator!!.removeWheelDelegate()

        if (rouletteSimulator!!.hasActiveSpin) {
            rouletteSimulator!!.rotationDidEnd()
        } else {
            rouletteSimulator!!.reset(true)
        }

        super.finish()
    }

    /**
     * Any chips on the table (totalBet > 0) make the screen busy, which keeps checkFreeAds from
     * prompting while a bet is being built.
     */
    override fun isBusy(): Boolean {
        var result = super.isBusy()
        if (!result) {
            if (rouletteSimulator!!.core.totalBet > 0) {
                result = true
            }
        }
        return result
    }

    /**
    CasinoSimulatorViewControllerDelegate
     **/

    override fun chipDidSelectWithType(chip: Chip, withSound: Boolean) {
        // A chip that cannot be selected opens the chips section of the shop instead. The sound
        // plays in both cases when it is requested.
        if (chip.canBeSelected) {
            rouletteSimulator!!.setChip(chip)
        } else {
            showPurchases(ShopActivity.ShopSection.CHIPS)
        }

        if (withSound) {
            AudioManager.getInstance(this).playChipHandleSound()
        }
    }

    /**
    RouletteSimulatorTouchDelegate
     **/

    override fun tapWithoutChips() {
        // Tapping the table with no chips forces a free-chips check that ignores the interval.
        checkFreeAds(false, true)
    }

    /**
     * The warning appears only when every chip is disabled, the character's income is non-zero,
     * and the screen is outside casino tutorial steps and free-game mode. It is limited to three
     * showings by impossibleBetCount.
     */
    override fun didPlaceChipWithType(type: ChipType) {
        lastChipType = type

        val session = engine.session
        if (chipAdapter.isAllChipsDisabled() && session != null) {
            if (session.character.income(this) != 0.0) {
                if (!TutorialManager.STEPS.isCasinoSteps(TutorialManager.getSharedManager(this).currentStep)
                    && !TutorialManager.getSharedManager(this).isFreeGame()) {
                    if (impossibleBetCount < 3) {
                        impossibleBetCount++
                        showAlert(getString(R.string.alert_title_warning), getString(R.string.alert_message_impossible_bet), getString(R.string.button_title_ok), false)
                    }
                }
            }
        }
    }

    /**
     * Skipped during the casino tutorial. The result field is 1 for a win and 0 otherwise, and a
     * break-even value of 0 counts as a loss.
     */
    fun logSpinAnalytics(isLose: Boolean, profit: Int) {
        if (TutorialManager.getSharedManager(this).isCurrentCasinoTutorial()) {
            return
        }

        AnalyticsManager.instance.logEvent(
            this,
            HGAnalyticsEvents.CasinoSpin,
            mapOf(
                Pair(HGAnalyticsEventsParameters.CasinoProfit, profit),
                Pair(HGAnalyticsEventsParameters.CasinoBetChips, rouletteSimulator!!.LastSpinBets),
                Pair(HGAnalyticsEventsParameters.CasinoBetValue, rouletteSimulator!!.LastSpinBetsValue),
                Pair(HGAnalyticsEventsParameters.CasinoResult, if (!isLose) 1 else 0)
            )
        )
    }

    /**
     * Either tutorial spin-animation step is finished here and the next tutorial view is
     * scheduled. The hidden views come back in every case.
     */
    override fun finishSpinAnimation() {
        val tutorialManager = TutorialManager.getSharedManager(this)
        val step = tutorialManager.currentStep

        if (TutorialManager.STEPS.CASINO_BLACK_SPIN_ANIMATION == step) {
            tutorialManager.finishCurrentStep()
            showTutorialViewIfNeededWithDelay()
        }

        if (TutorialManager.STEPS.CASINO_25_SPIN_ANIMATION == step) {
            tutorialManager.finishCurrentStep()
            showTutorialViewIfNeededWithDelay()
        }

        viewsSpinHide.forEach { it.visibility = View.VISIBLE }
    }

    /**
     * Counts the spin and shows the win dialog for the newest win-list item. After the dialog
     * reports, the total is animated and analytics are logged when the animation ends. The loss
     * counter uses the truncated value, so 0.9 becomes 0 and counts as a lost game.
     */
    override fun finishBetWithProfit(value: Double) {
        engine.session?.let { session ->
            session.character.casinoState.spins += 1

            winList.lastItem()?.let { winItem ->
                val isLose = winItem.value <= 0
                showWinDialog(winItem) { result ->
                    if (result) {
                        updateWinAmount(true) {
                            logSpinAnalytics(isLose, winItem.value)
                        }
                    } else {
                        updateWinAmount(true) {
                            logSpinAnalytics(isLose, winItem.value)
                        }
                    }
                }
            }

            session.settings.apply {
                if (value.toInt() <= 0) {
                    increaseRouletteLoseGames()
                }
                incrementRoulettePlayedGames()
            }

            // In free-game mode the limit is rechecked after every settled bet, with the
            // automatic-check message.
            if (TutorialManager.getSharedManager(this).isFreeGame()) {
                checkCasinoLimitesReached(true)
            }
        }
    }

    /**
     * Selects the last placed chip type again and reschedules the tutorial. In a pro session
     * without the pro product, each inserted cell uses up one pro spin (5 left becomes 4), and
     * then the button is refreshed.
     */
    override fun didInsertCell(cell: View?) {
        chipAdapter.selectChipWithTypeIfPossible(lastChipType)
        showTutorialViewIfNeededWithDelay()

        engine.session?.apply {
            if (!hasCasinoProProduct(this@CasinoActivityV2) && isCasinoPro(this@CasinoActivityV2)) {
                setProSpinsLeft(this@CasinoActivityV2, proSpinsLeft(this@CasinoActivityV2) - 1)
                configureProButton()
            }
        }
    }

    /**
    Tutorial
     **/
    
    fun chipViewNomianlIndex(number: Int): View? = chipAdapter.getIndexByNiminal(number)?.let { this.chip_recycler.findViewHolderForLayoutPosition(it)?.itemView }

    /**
     * For the two bet steps, returns the bet field to highlight plus the chip of the matching
     * nominal (1 for black, 10 for 25–36) when that chip's view holder is laid out. Other steps
     * return null. The field lookups are asserted non-null.
     */
    private fun viewsForStepStatus(status: String): List<View>? {
        if (cloth_view == null) {
            return null
        }

        return when (status) {
            TutorialManager.STEPS.CASINO_BLACK_BET -> {
                chipViewNomianlIndex(1)?.let { arrayListOf(cloth_view.fieldViewForBetType(Bet.BetType.BLACK)!!, it) }
                    ?: arrayListOf(cloth_view.fieldViewForBetType(Bet.BetType.BLACK)!!)
            }
            TutorialManager.STEPS.CASINO_25_BET -> {
                chipViewNomianlIndex(10)?.let { arrayListOf(cloth_view.fieldViewForBetType(Bet.BetType.FROM_25_TO_36)!!, it) }
                    ?: arrayListOf(cloth_view.fieldViewForBetType(Bet.BetType.FROM_25_TO_36)!!)
            }
            TutorialManager.STEPS.CASINO_V3_WINNING_MULTIPLY -> arrayListOf(job_multiplier_root, win_amount)
            else -> null
        }
    }

    /**
     * Places the tutorial bet on the matching field; other steps do nothing.
     */
    fun simulateBetForStepStatus(status: String) = when (status) {
        TutorialManager.STEPS.CASINO_BLACK_BET -> cloth_view.simulateBetForType(Bet.BetType.BLACK)
        TutorialManager.STEPS.CASINO_25_BET -> cloth_view.simulateBetForType(Bet.BetType.FROM_25_TO_36)
        else -> { }
    }

    /**
     * Passes 100.0 when positive and -100.0 otherwise. Unlike onSpinClicked, it skips the limit
     * check and the free-game counters.
     */
    private fun spinForTutorial(positive: Boolean) {
        rouletteSimulator!!.spin(if (positive) 100.0 else -100.0)
        viewsSpinHide.forEach { it.visibility = View.INVISIBLE }
    }

    /**
     * Dismisses the panel and restores the covered views only when showPurchases returns true.
     */
    fun onLackMoneyDonateClicked() {
        if (showPurchases()) {
            viewsToCover.forEach { it.visibility = View.VISIBLE }
            lack_money.visibility = View.GONE
        }
    }

    /**
     * Dismisses the panel and restores the covered views right after requesting the free-money ad,
     * without waiting for its outcome.
     */
    fun onLackMoneyAdsClicked() {
        engine.getAdsManager(this).showFreeMoneyAd(EScreenNames.CasinoLackMoney.screenName)
        viewsToCover.forEach { it.visibility = View.VISIBLE }
        lack_money.visibility = View.GONE
    }

    //Tutorial

    internal fun showTutorialViewIfNeededWithDelay() {
        if (engine.session == null) {
            return
        }

        // Touches are guarded and the step's chip is preselected at once, before the delayed show;
        // non-casino steps skip this and still schedule the delayed call.
        val status = TutorialManager.getSharedManager(this).currentStep

        if (TutorialManager.STEPS.isCasinoSteps(status)) {
            touchGuard()
            selectChipForTutorial(status)
        }

        // Bet steps wait longest, 700 ms, before the tutorial view is shown.
        val delay = when (status) {
            TutorialManager.STEPS.CASINO_BLACK_BET,
            TutorialManager.STEPS.CASINO_25_BET-> 700L
            TutorialManager.STEPS.CASINO_V3_BACK_SPIN_RESULT,
            TutorialManager.STEPS.CASINO_V3_WINNING_MULTIPLY-> 300L
            else -> 150L
        }

        rootView!!.postDelayed({   showTutorialViewIfNeeded() }, delay)
    }

    /**
     * Does nothing in free-game mode. For casino steps, showIfNeeded is posted to casinoPro, so it
     * runs on a later pass of the main loop.
     */
    private fun showTutorialViewIfNeeded() {
        if (TutorialManager.getSharedManager(this).isFreeGame()) {
            return
        }

        if (TutorialManager.STEPS.isCasinoSteps(TutorialManager.getSharedManager(this).currentStep)) {
            touchGuard()
            casinoPro.post { TutorialManager.getSharedManager(this).showIfNeeded(this) }
        }
    }

    /**
     * Every handled step's completion block either performs that step's action (bet, spin, back)
     * or chains to showTutorialViewIfNeededWithDelay, so the tutorial advances through these
     * callbacks. Unlisted steps return null.
     */
    override fun getParameters(status: String?): TutorialParameters? {
        val params = TutorialParameters()

        return when (status) {
            TutorialManager.STEPS.CASINO_BLACK_BET,
            TutorialManager.STEPS.CASINO_25_BET -> betParams(params, status!!)
            TutorialManager.STEPS.CASINO_BLACK_SPIN,
            TutorialManager.STEPS.CASINO_25_SPIN -> spinParams(params, status!!)
            TutorialManager.STEPS.CASINO_V3_WINNING_MULTIPLY -> {
                params.setCompletionBlock {
                    touchGuard()
                    casinoPro.postDelayed({ showTutorialViewIfNeededWithDelay() }, 100L)
                }
                finishParams(params)
            }
            TutorialManager.STEPS.CASINO_FINISH_BACK -> {
                // Highlights the toolbar's back button; completing the step leaves the screen
                // through onBackButtonClicked.
                val view = findViewById<View>(R.id.toolbar)
                val backButton = view.findViewById<View>(R.id.back_button)
                params.setTutorialFocus(TutorialFocus(view, backButton))

                params.setHighlightOnly(true)

                params.setCompletionBlock {
                    touchGuard()
                    onBackButtonClicked()
                }
                params
            }
            TutorialManager.STEPS.CASINO_REVIEW -> {
                params.setCompletionBlock {
                    touchGuard()
                    casinoPro.postDelayed({ showTutorialViewIfNeededWithDelay() }, 100L)
                }
                params
            }
            else -> null
        }
    }

    /**
     * Only the 25 spin step spins with a positive outcome; the black spin step passes false.
     */
    fun spinParams(params: TutorialParameters, st: String): TutorialParameters {
        params.setTutorialFocus(TutorialFocus(spin_button, spin_button))
        params.setHighlightOnly(true)
        params.setCompletionBlock {
            touchGuard()
            spinForTutorial(st == TutorialManager.STEPS.CASINO_25_SPIN)
        }
        return params
    }

    /**
     * Focuses the job multiplier and the win total within constraintRoot. The completion block
     * removes the touch guard, which no other tutorial branch here does, and then continues.
     */
    fun finishParams(params: TutorialParameters): TutorialParameters {
        params.setFocuses(arrayListOf(TutorialFocus(job_multiplier_root, constraintRoot), TutorialFocus(win_amount, constraintRoot)))
        params.setHighlightOnly(false)
        params.setCompletionBlock {
            removeTouchGuard()
            showTutorialViewIfNeededWithDelay()
        }
        return params
    }

    /**
     * Expects a bet step, because viewsForStepStatus returns null otherwise and is asserted. It
     * uses the field focus, plus the chip focus when the chip view was found.
     */
    fun betParams(params: TutorialParameters, status: String): TutorialParameters {
        params.setFillBorder(true)

        val views = viewsForStepStatus(status)!!
        params.setFocuses(
            if (views.size > 1) {
                arrayListOf(TutorialFocus(views[0], views[0]), TutorialFocus(views[1], views[1]))
            } else {
                arrayListOf(TutorialFocus(views[0], views[0]))
            }
        )

        params.setCompletionBlock {
            touchGuard()
            simulateBetForStepStatus(status)
            casinoPro.postDelayed({ showTutorialViewIfNeededWithDelay() }, 100L)
        }
        return params
    }

    /**
     * The nominals chosen here match the chips that viewsForStepStatus highlights for the same
     * steps.
     */
    private fun selectChipForTutorial(status: String?) {
        if (TutorialManager.STEPS.CASINO_BLACK_BET == status) {
            chipAdapter.selectChipWithNominalIfPossible(1)
        } else if (TutorialManager.STEPS.CASINO_25_BET == status) {
            chipAdapter.selectChipWithNominalIfPossible(10)
        }
    }

    /**
     * Going back is blocked during casino tutorial steps.
     */
    override fun onBackButtonClicked() {
        if (TutorialManager.STEPS.isCasinoSteps(TutorialManager.getSharedManager(this).currentStep)) {
            return
        }

        super.onBackButtonClicked()
    }

    /**
     * The system back action is blocked during casino tutorial steps as well.
     */
    override fun onBackPressed() {
        if (TutorialManager.STEPS.isCasinoSteps(TutorialManager.getSharedManager(this).currentStep)) {
            return
        }

        super.onBackPressed()
    }

    /**
     * Unregisters the chip adapter and the ads listener, then logs the exit event before the base
     * class is destroyed.
     */
    override fun onDestroy() {
        chipAdapter.unregister()
        engine.getAdsManager(this).removeListener(this)
        onExit()
        super.onDestroy()
    }

    /**
     * Moves the guide up by the cutout's bottom safe inset, and lets the status bar adjust itself
     * too.
     */
    override fun adjustForInsets(displayCutout: DisplayCutout) {
        statusBarPager!!.adjustForInsets(displayCutout)

        guide.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = displayCutout.safeInsetBottom
        }
    }

    /**
     * First jumps the wheel a full screen width to the left with a zero-duration animator. After
     * layout, when its width is known, it animates to minus its own width over 250 ms. For
     * example, with a 1080 px screen and a 400 px wheel, the wheel jumps to -1080 and then slides
     * to -400.
     */
    private fun animateWheelStartPosition() {
        val initialTransl = ObjectAnimator.ofFloat(wheel_view, "translationX", -Visuals.getScreenWidth()).apply {
            duration = 0
        }
        initialTransl.start()
        this.wheel_view.post {
            val translationAnimation = ObjectAnimator.ofFloat(
                wheel_view,
                "translationX",
                -wheel_view.width.toFloat()
            ).apply { duration = 250L }
            translationAnimation.start()
        }
    }

    /**
     * Any change in rewarded-ad availability redraws the pro button.
     */
    override fun onAvailabilityChanged(available: Boolean) {
        configureProButton()
    }

    /**
     * Minutes are rounded up, so 61 s counts as 2 and 0 ms counts as 0. Profit is the simulator's
     * current win total, truncated to an int.
     */
    fun onExit() {
        val minutesIn = ceil(((_timing.timePassed / 1000.0) / 60.0)).toInt()
        AnalyticsManager.instance.logEvent(
            this,
            HGAnalyticsEvents.CasinoExit, mapOf(
                Pair(HGAnalyticsEventsParameters.CasinoTime, minutesIn),
                Pair(HGAnalyticsEventsParameters.CasinoProfit, rouletteSimulator!!.valueProcessing.winAmount().toInt())
            )
        )
    }

    /**
     * Sets up the status bar pager against the root view, with false passed to its setup.
     */
    private fun tuneStatusBar() {
        setupStatusBarAspect(statusBarPager, this.rootView)
        statusBarPager!!.setup(false)
    }
}
