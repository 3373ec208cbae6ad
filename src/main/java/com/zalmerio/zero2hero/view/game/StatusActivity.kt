/*
 * Shows the player's character status screen: name, age, visuals, goals, achievements, budget and
 * events, or a game-over reason when the character is dead. The engine is paused when the screen
 * opens and resumed on finish if the character is still alive; otherwise finishing restarts the
 * task at MainActivity. A tab strip and the scroll view keep each other in sync through a parallel
 * list of section Y offsets measured after layout. During the goals tutorial steps, an animated
 * hand invites the player to scroll down. Scrolling past the first section advances the tutorial,
 * which then highlights the top bar so the player goes back.
 */
package com.zalmerio.zero2hero.view.game

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.DisplayCutout
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.ActivityStatusBinding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager
import com.zalmerio.zero2hero.manager.social.SocialNetManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager.STEPS
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters
import com.zalmerio.zero2hero.util.EmptyAnimatorListener
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.view.base.PropertyView
import com.zalmerio.zero2hero.view.base.activity.BaseActivity
import com.zalmerio.zero2hero.view.base.activity.EScreenNames
import com.zalmerio.zero2hero.view.base.activity.LifeActivityKt
import com.zalmerio.zero2hero.view.base.dialog.NameChangeDialog
import com.zalmerio.zero2hero.view.status.AchievementView
import com.zalmerio.zero2hero.view.status.LifeState
import com.zalmerio.zero2hero.view.status.TextStatusType
import com.zalmerio.zero2hero.view.status.TitlesTabView
import com.zalmerio.zero2hero.view.tutorial.TutorialOverlay
import com.zalmerio.zero2hero.view.user.MainActivity
import java.lang.ref.WeakReference

class StatusActivity : BaseActivity(), TitlesTabView.TitlesTabDelegate,
    AchievementView.AchievementClickListener, TutorialManager.TutorialSupply {
    /**
     * Null until onCreate; a null engine or session makes configureUi finish at once.
     */
    private var engine: LifeEngine? = null
    private lateinit var binding: ActivityStatusBinding

    /**
     * Set while a tab tap drives a smooth scroll, so the scroll listener does not reselect tabs
     * mid-scroll; cleared when scrolling stops.
     */
    private var preventTabAutoCheck = false
    /**
     * Order matters: position i here is tab index i and matches containersYCoords[i].
     */
    private val statusViewContainers = mutableListOf<View>()
    /**
     * Filled once, after layout, with each section's Y minus the top padding.
     */
    private val containersYCoords = mutableListOf<Int>()

    override fun tabDidSetWithIndex(index: Int) {
        preventTabAutoCheck = true
        binding.scrollView.smoothScrollTo(0, containersYCoords[index])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // BaseActivity's root for insets and tutorials; view binding does not fill it as ButterKnife does.
        rootView = binding.root

        // Back is ignored while the tutorial is on STATUS_GOALS_POPUP or STATUS_GOALS_SCROLLDOWN,
        // unless the game is a free game.
        binding.backButton.setOnClickListener {
            if (TutorialManager.getSharedManager(this).isFreeGame()
                || !(TutorialManager.getSharedManager(this).currentStep == STEPS.STATUS_GOALS_POPUP
                        || TutorialManager.getSharedManager(this).currentStep == STEPS.STATUS_GOALS_SCROLLDOWN)
            ) {
                onBackButtonClicked()
            }
        }

        engine = LifeEngine.getSharedEngine(this)
        statusViewContainers.add(binding.statusVisual)
        statusViewContainers.add(binding.goalView)
        statusViewContainers.add(binding.achievements)
        statusViewContainers.add(binding.budgetView)
        statusViewContainers.add(binding.eventsView)
        // Bindings are set before configureUi so the text views already have their types when
        // updateStatus runs.
        configureBindings()
        engine?.pause()
        configureUi()
    }

    override fun onResume() {
        super.onResume()

        // Posted so the tutorial is shown only after the layout has been attached and measured.
        binding.constraintRoot.post {
            showTutorialViewIfNeeded()
        }
    }

    private fun configureUi() {
        // With no session there is nothing to show; finish() then sees a null session and routes
        // to MainActivity.
        val session = engine?.session ?: run {
            finish()
            return
        }
        val isDead = !session.alive()

        if (!isDead) {
            AnalyticsManager.instance.startTimeEvent(this, "character_status")
        }

        binding.nameText.text = session.character.name
        binding.ageText.text = FormatHelper.age(this, session.getStat("age_stat").getValue(this))
        binding.statusVisual.findViewById<PropertyView?>(R.id.propertyView)?.update()

        binding.titlesTabs.visibility = if (isDead) View.GONE else View.VISIBLE
        binding.gameOverText.visibility = if (isDead) View.VISIBLE else View.GONE
        binding.deathReasonText.visibility = if (isDead) View.VISIBLE else View.GONE

        binding.goalView.visibility = if (isDead) View.GONE else View.VISIBLE
        binding.budgetView.visibility = if (isDead) View.GONE else View.VISIBLE
        binding.eventsView.visibility = if (isDead) View.GONE else View.VISIBLE

        // The border sits under the death reason when dead and under the tabs when alive, because
        // the views between them are GONE.
        val anchor = ConstraintSet()
        anchor.clone(binding.constraintRoot)
        anchor.connect(
            binding.border.id,
            ConstraintSet.TOP,
            if (isDead) binding.deathReasonText.id else binding.titlesTabs.id,
            ConstraintSet.BOTTOM,
            0
        )
        anchor.applyTo(binding.constraintRoot)

        binding.statusVisual.setActivity(this)
        binding.statusVisual.updateStatus()
        binding.achievements.updateStatus()
        binding.goalView.updateStatus()
        binding.budgetView.updateStatus()
        binding.eventsView.updateStatus()

        binding.editNameIcon.visibility = if (LifeEngine.getSharedEngine(this).isEditNameEnabled(this)) View.VISIBLE else View.GONE
        binding.editNameIcon.setOnClickListener {
            LifeEngine.getSharedEngine(this).showChangeName(this)
        }

        val reason = when (session.lifeStateEnum()) {
            LifeState.GAME_OVER_ILLNESS -> R.string.label_game_over_illness
            LifeState.GAME_OVER_UNHAPPINESS -> R.string.label_game_over_unhappiness
            else -> R.string.label_game_over_eld
        }
        // The chosen string gets the character name through String.format; any state not listed
        // falls back to the old-age message.
        val deathReason = String.format(getString(reason), session.character.name)
        binding.deathReasonText.text = deathReason

        val topPadRes = resources.getDimension(R.dimen.status_scroll_padding)
        val topPadding = topPadRes.toInt()
        // Y positions are only valid after layout, so they are read in a posted block.
        binding.scrollView.post {
            for (view in statusViewContainers) {
                val y = view.y
                val result = (y - topPadding).toInt()
                containersYCoords.add(result)
            }

            binding.scrollView.setListener { y ->
                if (preventTabAutoCheck) {
                    return@setListener
                }
                // A section counts as reached when its top is within the upper 80% of the
                // viewport; for example, y=500 with height 1000 gives bottom=1300, so the last
                // section whose offset is 1300 or less is selected.
                val bottom = y.toDouble() + binding.scrollView.height.toDouble() * 0.8
                // Walks from the last section backwards so the deepest reached section wins.
                for (i in containersYCoords.indices.reversed()) {
                    val viewY = containersYCoords[i]
                    // Within 30 px of the top, only the first tab can be selected, whatever the
                    // offsets.
                    if (y <= 30) {
                        if (i == 0) {
                            binding.titlesTabs.selectTab(i)
                            return@setListener
                        }
                        continue
                    }
                    if (bottom >= viewY) {
                        binding.titlesTabs.selectTab(i)
                        // Reaching any section past the first ends the scroll-down tutorial step
                        // and moves on to the next tutorial prompt.
                        if (i > 0) {
                            hideHand(true)
                            if (TutorialManager.getSharedManager(this).currentStep == STEPS.STATUS_GOALS_SCROLLDOWN) {
                                TutorialManager.getSharedManager(this).finishCurrentStep()
                                checkStatusIfNeeded()
                                return@setListener
                            }
                        }
                        return@setListener
                    }
                }
            }

            binding.scrollView.setOnScrollStoppedListener { preventTabAutoCheck = false }
        }
    }

    override fun onStop() {
        // Stops the hand loop and fades it out, so it does not keep animating while the screen is
        // hidden.
        hideHand(false)
        super.onStop()
    }

    override fun finish() {
        val session = engine?.session
        // A dead or missing character cannot return to the game, so the task is cleared and
        // restarted at MainActivity.
        if (session == null || !session.alive()) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            // Pairs with the pause in onCreate and the timer started in configureUi for a live
            // character.
            engine?.resume(this)

            AnalyticsManager.instance.endTimeEvent(this, "character_status")
        }
        super.finish()
    }

    private fun configureBindings() {
        binding.titlesTabs.setDelegate(this)
        binding.achievements.setListener(this)

        binding.goalView.setType(TextStatusType.GOALS)
        binding.budgetView.setType(TextStatusType.BUDGET)
        binding.eventsView.setType(TextStatusType.EVENTS)
    }

    override fun showModifierActivity(statIdentifier: String) {
        // The pending modifier identifier is set on the router after finish() so the next screen
        // can open the modifier for this stat.
        finish()
        router?.setPendingModifierIdentifier(statIdentifier)
    }

    /**
     * Routes by tutorial step: scroll-down shows the hand and its prompt, back shows the
     * highlight, and popup hides the hand at once before showing its popup.
     */
    private fun showTutorialViewIfNeeded() {
        val step = TutorialManager.getSharedManager(this).currentStep
        if (step == STEPS.STATUS_GOALS_SCROLLDOWN) {
            showHand()
            TutorialManager.getSharedManager(this).showIfNeeded(this)
        } else if (step == STEPS.STATUS_GOALS_BACK) {
            TutorialManager.getSharedManager(this).showIfNeeded(this)
        } else if (step == STEPS.STATUS_GOALS_POPUP) {
            hideHand(true)
            checkStatusIfNeeded()
        }
    }

    private fun checkStatusIfNeeded() {
        val manager = TutorialManager.getSharedManager(this)
        val step = manager.currentStep

        if (step == STEPS.STATUS_GOALS_POPUP) {
            hideHand(false)
            manager.showIfNeeded(this)
        } else if (step == STEPS.STATUS_GOALS_BACK) {
            manager.showIfNeeded(this)
        }
    }

    override fun setTutorialOverlay(tutorialOverlay: TutorialOverlay) {
        super.setTutorialOverlay(tutorialOverlay)
        // Scrolls the content down by 20 pixels once the overlay has been set.
        binding.scrollView.smoothScrollBy(0, 20)
    }

    override fun name(): String = EScreenNames.Status.screenName

    override fun isTrackTime(): Boolean = EScreenNames.Status.isTracking

    //region Hand

    private var cancel = false
    /**
     * The looping move-and-fade set; HandAnimationEndListener restarts it while the scroll-down
     * step is current.
     */
    private var handset: AnimatorSet? = null

    private fun showHand() {
        binding.hand.visibility = View.VISIBLE
        binding.tabsOverlay.isClickable = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tabsOverlay.focusable = View.FOCUSABLE
        }
        animateHand()
    }

    /**
     * force hides at once; otherwise the hand fades out over HAND_MOVE_DURATION. Setting cancel
     * first stops HandAnimationEndListener from restarting the loop.
     */
    private fun hideHand(force: Boolean) {
        binding.tabsOverlay.isClickable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tabsOverlay.focusable = View.NOT_FOCUSABLE
        }
        cancel = true
        handset?.cancel()

        // Already hidden: the overlay state and cancel flag are updated, but no fade runs.
        if (binding.hand.visibility == View.GONE) {
            return
        }
        if (force) {
            binding.hand.animation?.cancel()
            binding.hand.visibility = View.GONE
            return
        }
        val alphaOut = ObjectAnimator.ofFloat(binding.hand, "alpha", 0f)
        alphaOut.interpolator = AccelerateDecelerateInterpolator()
        alphaOut.duration = HAND_MOVE_DURATION
        alphaOut.addListener(object : EmptyAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                binding.hand.visibility = View.GONE
            }
        })
        alphaOut.start()
    }

    /**
     * Holds the activity weakly so a running animator does not keep a finished activity alive.
     */
    private class HandAnimationEndListener(activity: StatusActivity) : EmptyAnimatorListener() {
        private val activityRef: WeakReference<StatusActivity> = WeakReference(activity)

        override fun onAnimationEnd(animation: Animator) {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) {
                return
            }
            // Set by hideHand, so a cancelled set ends without starting again.
            if (activity.cancel) {
                return
            }
            // The loop repeats only while the scroll-down step is current; the hand is reset to
            // its start position and full opacity before each pass.
            if (TutorialManager.getSharedManager(activity).currentStep == STEPS.STATUS_GOALS_SCROLLDOWN) {
                activity.binding.hand.translationY = 0f
                activity.binding.hand.alpha = 1f
                activity.handset?.start()
            } else {
                activity.handset = null
                activity.binding.hand.visibility = View.GONE
            }
        }
    }

    /**
     * Fades the hand in over 200 ms, then builds a set that moves it up by 20% of the screen
     * height over 850 ms and fades it out over 200 ms; the end listener loops that set.
     */
    private fun animateHand() {
        cancel = false
        val alphaIn = ObjectAnimator.ofFloat(binding.hand, "alpha", 1f)
        alphaIn.interpolator = AccelerateDecelerateInterpolator()
        alphaIn.duration = ALPHA_DURATION
        alphaIn.addListener(object : EmptyAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                val handMoveObjectAnimator = ObjectAnimator.ofFloat(binding.hand, "translationY", -Visuals.getScreenHeight().toFloat() * 0.2f)
                handMoveObjectAnimator.duration = MOVE_DURATION
                val alphaOut = ObjectAnimator.ofFloat(binding.hand, "alpha", 0f)
                alphaOut.duration = ALPHA_DURATION
                handset = AnimatorSet()
                handset?.interpolator = AccelerateDecelerateInterpolator()
                handset?.playSequentially(handMoveObjectAnimator, alphaOut)
                handset?.addListener(HandAnimationEndListener(this@StatusActivity))
                handset?.start()
            }
        })
        alphaIn.start()
    }
    //endregion

    //region Tutorial
    override fun getParameters(status: String?): TutorialParameters? {
        // The popup step hides the hand; when the popup completes, showTutorialViewIfNeeded runs
        // again and handles whichever step is current by then.
        if (status == STEPS.STATUS_GOALS_POPUP) {
            hideHand(true)

            val params = TutorialParameters()
            params.completionBlock = Runnable {
                touchGuard()
                showTutorialViewIfNeeded()
            }

            return params
        } else if (status == STEPS.STATUS_GOALS_BACK) {
            val back = findViewById<View>(R.id.id_layout)

            val params = TutorialParameters()
            params.setTutorialFocus(TutorialFocus(back, back.findViewById<View>(R.id.id_layout)))
            params.isHighlightOnly = true
            params.completionBlock = Runnable {
                touchGuard()
                onBackButtonClicked()
            }
            return params
        }
        // Steps not handled on this screen get no parameters.
        return null
    }
    //endregion

    override fun adjustForInsets(displayCutout: DisplayCutout) {
        // Push the top container below the cutout
        val topContainer = binding.constraintRoot.findViewById<View>(R.id.id_layout)
        // The top margin takes the cutout's top inset and the root's side padding takes the left
        // and right insets; the root's top and bottom padding are set to 0.
        val params = topContainer.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = displayCutout.safeInsetTop
        topContainer.layoutParams = params
        binding.constraintRoot.setPadding(displayCutout.safeInsetLeft, 0, displayCutout.safeInsetRight, 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The banner is saved only for this request code and only when the first result is a
        // grant; an empty result does nothing.
        if (requestCode == 666) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SocialNetManager.sharedManager?.saveBanner(this)
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Social state is refreshed on every return to the screen, not only on the first creation.
        binding.statusVisual.updateSocials()
    }

    fun showNameChangeDialog() {
        val fragment = NameChangeDialog()
        val args = Bundle()
        args.putBoolean(NameChangeDialog.IS_NAME_EDITING, true)
        fragment.arguments = args

        // The session and name view are held weakly; the trailing callback is empty, so nothing
        // further happens after a name change.
        val changeListener = LifeActivityKt.NameChangeListener(
                WeakReference(LifeEngine.getSharedEngine(this)?.session),
                WeakReference(findViewById(R.id.nameText)),
                {}
        )
        fragment.listener = changeListener
        showFragment(fragment, "dialog_name_change")
    }

    companion object {
        /**
         * The fade-out time used by a non-forced hideHand.
         */
        private const val HAND_MOVE_DURATION = 150L
        /**
         * The fade-in and the fade-out step inside the looping hand set.
         */
        private const val ALPHA_DURATION = 200L
        /**
         * The upward move of the hand in each loop.
         */
        private const val MOVE_DURATION = 850L
    }
}
