/*
 * Drives the player through tutorial sequences of steps loaded from game data, saving the active
 * sequence id and step id in the session settings and sending a local broadcast when the step
 * changes. TutorialManager is used through a shared instance. It starts the first unfinished
 * sequence whose expression holds, moves through steps in finishCurrentStep, and skips skippable
 * steps when a session loads. TutorialState keeps an in-memory step id that takes priority over
 * the saved one. showIfNeeded drops steps that don't fit the current screen or age, then builds an
 * overlay from the parameters a TutorialSupply returns.
 */
package com.zalmerio.zero2hero.manager.tutorial

import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalmerio.zero2hero.engine.ExpressionParser
import com.zalmerio.zero2hero.engine.GameData
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.modifier.ModifierInterface
import com.zalmerio.zero2hero.manager.AppConfigurator
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.manager.action_events.ActionEventsManager
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters
import com.zalmerio.zero2hero.manager.router.Router
import com.zalmerio.zero2hero.util.FacebookAuthManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog
import com.zalmerio.zero2hero.view.modifier.BaseModifierActivity
import com.zalmerio.zero2hero.view.tutorial.TutorialOverlay

/**
 * Manager which processes lifecycle of tutorial: starts a sequence, moves by steps,
 * retrieves an actual state between sessions etc.
 */
class TutorialManager(private var context: Context) {

	/**
	 * Read from the session settings, so it is null when there is no session or no active
	 * sequence.
	 */
	val currentSequence: String?
		get() = tutorialState.sequenceId

	/**
	 * Uses the in-memory step id when one is set, otherwise the step id saved in the settings.
	 */
	val currentStep: String?
		get() = tutorialState.stepId

	/**
	 * The flag passed to getTutorialData is true only when all four conditions hold. The also
	 * block calls SetTuturialReseted in that case and passes the Boolean on unchanged.
	 */
	private var tutorialData: TutorialData = GameData.getTutorialData(
		context,
		(!SharedPrefsHelper.IsTuturialReseted(context)
				&& GameManager.getSharedManager().getCasino_type() == 0
				&& !AppConfigurator.getInstance().isFirstLaunch
				&& SharedPrefsHelper.isDefaultBalance(context)).also {
			if (it) {
				SharedPrefsHelper.SetTuturialReseted(context)
			}
		})
	/**
	 * The callback reads localBroadcastManager when it runs, not when this object is built, so it
	 * uses whatever context is current at that moment.
	 */
	private val tutorialState: TutorialState = TutorialState(context) {
		localBroadcastManager.sendBroadcast(
			Intent(
				TUTORIAL_CHANGED_NOTIFICATION
			)
		)
	}

	/**
	 * A getter rather than a stored value, so it picks up the context replaced in
	 * getSharedManager.
	 */
	private val localBroadcastManager: LocalBroadcastManager
		get() = LocalBroadcastManager.getInstance(context)

	companion object {
		const val TUTORIAL_CHANGED_NOTIFICATION = "TUTORIAL_CHANGED_NOTIFICATION"
		private var sharedManager: TutorialManager? = null

		@JvmStatic
		val tutorialFilterIntent: IntentFilter
			get() = IntentFilter(TUTORIAL_CHANGED_NOTIFICATION)

		// Creates the instance on the first call. Each later call swaps in the given context,
		// which every engine lookup and broadcast then uses.
		@JvmStatic
		fun getSharedManager(context: Context): TutorialManager {
			if (sharedManager == null) {
				sharedManager = TutorialManager(context)
			} else {
				sharedManager?.context = context
			}
			return sharedManager!!
		}
	}

	// Reset current tutorial
	fun reset() {
		// Reloads the data with the flag forced to true and drops only the in-memory step. The
		// saved sequence and step ids stay, so stepId falls back to the saved step.
		tutorialData = GameData.getTutorialData(context, true)
		tutorialState.clear()
	}

	fun isCurrentCasinoTutorial(): Boolean {
		val step = currentStep
		return STEPS.isCasinoSteps(step)
	}

	// Called when player loads a game
	fun onSessionLoaded(isFirstLoad: Boolean) {
		// Checks an actual tutorial data and skips steps if they can be skipped
		tutorialState.clear()
		// After clear(), stepId is the saved pivot step id, or null if none was saved.
		val sequenceId = tutorialState.sequenceId
		val stepId = tutorialState.stepId

		if (sequenceId != null && stepId != null) {
			val sequence = tutorialData.sequences.find { it.id == sequenceId }
			val step = sequence?.steps?.find { it.id == stepId }

			if (sequence != null && step != null) {
				// Example: saved step B is skippable, C is skippable and D is not. B moves to C, C
				// moves to D, and the loop stops at D. If the last step is skippable, the sequence
				// finishes, sequenceId changes, and the loop ends.
				if (step.skippable) {
					// Iterate current step
					finishCurrentStep()

					// Iterate to the next steps if they can be skipped and appropriated to the current model
					var nextStep = sequence.steps.find { it.id == tutorialState.stepId }
					while (sequenceId == tutorialState.sequenceId && nextStep != null && nextStep.skippable) {
						finishCurrentStep()
						nextStep = sequence.steps.find { it.id == tutorialState.stepId }
					}
				}
			} else {
				// The saved ids no longer match the loaded data, so the sequence is marked
				// finished and cleared.
				tutorialState.finishSequence(sequenceId)
			}
			// Once a saved sequence exists, the first-load check below is skipped.
			// finishCurrentStep may still have started a new sequence.
			return
		}

		if (isFirstLoad) {
			checkNewSequence()
		}
	}

	// MARK: - Model Processing

	fun finishCurrentStep() {
		val currentSequenceId = tutorialState.sequenceId
		val currentStepId = tutorialState.stepId
		var shouldFinishSequence = false

		if (currentSequenceId != null && currentStepId != null) {
			// Find current sequence
			val sequence = tutorialData.sequences.find { it.id == currentSequenceId }
			if (sequence != null) {
				// Find index of current step
				val index = sequence.steps.indexOfFirst { it.id == currentStepId }
				// An unknown step id leaves the state unchanged. The sequence stays set, so no new
				// sequence is looked up either.
				if (index != -1) {
					// Move to the next step, or finish the sequence after its last step
					if (index < sequence.steps.size - 1) {
						val nextStep = sequence.steps[index + 1]
						tutorialState.setupStep(nextStep)
					} else {
						tutorialState.finishSequence(currentSequenceId)
						shouldFinishSequence = true
					}
				}
			}
		}

		// Right after a sequence ends, the next eligible sequence, if any, starts at once.
		if (tutorialState.sequenceId == null) {
			checkNewSequence()
		}

		if (shouldFinishSequence) {
			// The engine is resumed only when this call finished a sequence, and only after the
			// next sequence check has run.
			LifeEngine.getSharedEngine(context).resume(context)
		}
	}


	// MARK: - Model data retrieving

	fun getStepData(step: String?): TutorialDataStep? {
		// Sequences are searched in data order, so if two sequences share a step id, the first
		// match wins.
		step?.let {
			for (sequence in tutorialData.sequences) {
				val tutorialDataStep = sequence.steps.find { it.id == step }
				if (tutorialDataStep != null) {
					return tutorialDataStep
				}
			}
		}
		return null
	}

	// MARK: - Model Checking

	fun isSequenceCompleted(sequenceId: String): Boolean {
		// Returns false when there is no session or the tutorial is disabled, even if the id is in
		// the finished list.
		val session = LifeEngine.getSharedEngine(context).session ?: return false
		if (!session.isTutorialEnabled) {
			return false
		}

		val sequences = session.settings?.getValue("tutorial_finished_sequence") as ArrayList<*>?
		return sequences?.contains(sequenceId) ?: false
	}

	fun checkNewSequence() {
		if (tutorialState.sequenceId != null) return

		val session = LifeEngine.getSharedEngine(context).session
		// With no session the search still runs, and nothing counts as finished. startSequence
		// then only sets the in-memory step, because the settings writes are skipped.
		if (session != null && !session.isTutorialEnabled) return

		val finishedSequenceIds =
			session?.settings?.getValue("tutorial_finished_sequence") as ArrayList<*>?
		val nextSequence = tutorialData.sequences.firstOrNull { sequence ->
			if (finishedSequenceIds?.contains(sequence.id) == true) return@firstOrNull false
			// An empty expression makes a sequence eligible straight away. The order of sequences
			// in the data sets their priority.
			if (sequence.expression.isEmpty() || ExpressionParser.parseBoolValue(
					context,
					sequence.expression
				)
			) {
				return@firstOrNull true
			} else {
				return@firstOrNull false
			}
		}
		nextSequence?.let { tutorialState.startSequence(it) }
	}

	/**
	 * True whenever no sequence is active, including when there is no session.
	 */
	fun isFreeGame(): Boolean {
		return tutorialState.sequenceId == null
	}


	// MARK: - Manage
	fun showIfNeeded(supply: TutorialSupply) {
		// Needs both a router activity and a session. Each step-specific check below returns early
		// when the current screen or stat doesn't fit the step.
		val baseActivityInterface = Router.sharedRouter?.baseActivityInterface ?: return
		val baseActivity = baseActivityInterface.get()

		val engine = LifeEngine.getSharedEngine(baseActivity)
		val session = engine.session ?: return
		val stepId = tutorialState.stepId

		if (stepId == STEPS.GAMESCREEN_FIND_SECOND_JOB || stepId == STEPS.MODIFIER_FIND_SECOND_JOB) {
			// Takes the entry at index 1 of the "job_stat" modifiers. The second-job steps wait
			// until that modifier is available with defaults.
			val modifier = GameData.getStatModifiers(baseActivity)["job_stat"]!![1] as ModifierInterface
			if (!modifier.isAvailableWithDefaults(baseActivity)) {
				return
			}
			if (baseActivity is BaseModifierActivity<*> && baseActivity.getStatIdentifier() != "job_stat") {
				return
			}
		}

		// The exchange step waits until the character's age reaches exchangeEnableAge. The casino
		// step below uses rouletteEnableAge in the same way.
		if (stepId == STEPS.GAMESCREEN_EXCHANGE) {
			val ageStat = session.getStat("age_stat")
			val currentAge = ageStat.getValue(baseActivity)
			if (currentAge < GameManager.getSharedManager().exchangeEnableAge) {
				return
			}
		}

		if (stepId == STEPS.GAMESCREEN_CASINO) {
			val ageStat = session.getStat("age_stat")
			val currentAge = ageStat.getValue(baseActivity)
			if (currentAge < GameManager.getSharedManager().rouletteEnableAge) {
				return
			}
		}

		// Each "_BACK" check blocks the step only on a modifier screen for a different stat. On
		// screens that are not modifier screens it lets the step through.
		if (stepId == STEPS.MODIFIER_APPLY_CLOTHES_BACK && baseActivity is BaseModifierActivity<*> && baseActivity.getStatIdentifier() != "clothes_stat") {
			return
		}

		if (stepId == STEPS.MODIFIER_FIND_HOUSE_BACK && baseActivity is BaseModifierActivity<*> && baseActivity.getStatIdentifier() != "accommodation_stat") {
			return
		}

		if (stepId == STEPS.MODIFIER_APPLY_FOOD_BACK && baseActivity is BaseModifierActivity<*> && baseActivity.getStatIdentifier() != "food_stat") {
			return
		}

		if (stepId == STEPS.MODIFIER_APPLY_EDUCATION_BACK && baseActivity is BaseModifierActivity<*> && baseActivity.getStatIdentifier() != "education_stat") {
			return
		}

		if (stepId == STEPS.MODIFIER_APPLY_HAPPINESS_BACK && baseActivity is BaseModifierActivity<*> && baseActivity.getStatIdentifier() != "happiness_stat") {
			return
		}

		if (stepId == STEPS.MODIFIER_APPLY_HEALTH_BACK && baseActivity is BaseModifierActivity<*> && baseActivity.getStatIdentifier() != "health_stat") {
			return
		}

		if ((stepId == STEPS.MODIFIER_FIND_JOB_BACK || stepId == STEPS.MODIFIER_FIND_SECOND_JOB_BACK) && baseActivity is BaseModifierActivity<*> && baseActivity.getStatIdentifier() != "job_stat") {
			return
		}

		// The supply maps the step to its own anchor parameters. A null result means this screen
		// has nothing for the step, so nothing is shown.
		val tutorialParameters = supply.getParameters(stepId)
		tutorialParameters ?: return

		val parsedText = getText(baseActivity)
		// When there is text to show, the overlay is more than a highlight.
		if (parsedText.isNotEmpty()) {
			tutorialParameters.isHighlightOnly = false
		}

		val tutorialStep = getStepData(stepId)


		val rootView = baseActivityInterface.rootView
		if (rootView != null) {
			var dialog: DialogFragment? = null
			// When the supply is a dialog, the overlay attaches to the dialog's view, or to the
			// root view if the dialog has no view yet, and it is given the dialog. Without a root
			// view no overlay is shown.
			val view = if (supply is DialogFragment) {
				if (supply is BaseDialog) {
					dialog = supply
				}
				dialog = dialog ?: supply
				dialog.view ?: rootView
			} else {
				rootView
			}

			val tutorialOverlay = TutorialOverlay(
				baseActivity,
				view,
				parsedText,
				tutorialParameters,
				dialog, tutorialStep
			)
			baseActivityInterface.setTutorialOverlay(tutorialOverlay)
		}
	}


	/**
	 * Returns "" when there is no session, no text for the step, or no localized string. Otherwise
	 * "<name>" is replaced with the character's name.
	 */
	private fun getText(context: Context): String {
		val session = LifeEngine.getSharedEngine(context).session ?: return ""

		val text = getStepData(tutorialState.stepId)?.text ?: return ""

		val localized = ResourceHelper.getLocalizedStringSafe(context, text) ?: return ""

		return localized.replace("<name>", session.character.getName())
	}

	/**
	 * Screens and dialogs implement this to give overlay parameters for a step id, or null when
	 * the step doesn't belong to them.
	 */
	interface TutorialSupply {
		fun getParameters(status: String?): TutorialParameters?
	}

	/**
	 * Switching activities and finishing a month both re-check for a sequence to start, which does
	 * nothing while one is active.
	 */
	fun changedCurrentActivity() {
		checkNewSequence()
	}

	fun monthFinished() {
		checkNewSequence()
	}

	// MARK: - constants

	class SEQUENCE {
		companion object {
			val START = "start"
			val EXCHANGE = "exchange"
		}
	}

	class STEPS {
		companion object {

			val GAMESCREEN_FIND_HOUSE = "gamescreen_find_house"
			val MODIFIER_FIND_HOUSE = "modifier_find_house"
			val MODIFIER_FIND_HOUSE_BACK = "modifier_find_house_back"

			val GAMESCREEN_FIND_JOB = "gamescreen_find_job"
			val MODIFIER_FIND_JOB = "modifier_find_job"
			val MODIFIER_FIND_JOB_BACK = "modifier_find_job_back"

			val GAMESCREEN_APPLY_FOOD = "gamescreen_apply_food"
			val MODIFIER_APPLY_FOOD = "modifier_apply_food"
			val MODIFIER_APPLY_FOOD_BACK = "modifier_apply_food_back"

			val GAMESCREEN_APPLY_CLOTHES = "gamescreen_apply_clothes"
			val MODIFIER_APPLY_CLOTHES = "modifier_apply_clothes"
			val MODIFIER_APPLY_CLOTHES_BACK = "modifier_apply_clothes_back"

			val GAMESCREEN_CASINO = "gamescreen_casino"
			val CASINO_REVIEW = "casino_review"
			val CASINO_BLACK_BET = "casino_black_bet"
			val CASINO_BLACK_SPIN = "casino_black_spin"
			val CASINO_BLACK_SPIN_ANIMATION = "casino_black_spin_animation"
			val CASINO_25_BET = "casino_25_bet"
			val CASINO_25_SPIN = "casino_25_spin"
			val CASINO_25_SPIN_ANIMATION = "casino_25_spin_animation"
			val CASINO_50_BET = "casino_50_bet"
			val CASINO_50_SPIN = "casino_50_spin"
			val CASINO_50_SPIN_ANIMATION = "casino_50_spin_animation"
			val CASINO_WINNING = "casino_winning"
			val CASINO_FINISH_BACK = "casino_finish_back"
			val CASINO_V2_25_PICK_COIN = "casino_25_pick_coin"
			val CASINO_V2_25_BLACK_BET = "casino_25_black_bet"
			val CASINO_V3_BACK_SPIN_RESULT = "casino_black_spin_result"
			val CASINO_V3_WINNING_MULTIPLY = "casino_winning_multiply"

			val GAMESCREEN_GOALS = "gamescreen_goals"
			val STATUS_GOALS_SCROLLDOWN = "status_goals_scrolldown"
			val STATUS_GOALS_POPUP = "status_goals_popup"
			val STATUS_GOALS_BACK = "status_goals_back"

			val GAMESCREEN_EXCHANGE = "gamescreen_exchange"


			val GAMESCREEN_HAPPINESS = "gamescreen_happiness"
			val MODIFIER_APPLY_HAPPINESS = "modifier_apply_happiness"
			val MODIFIER_APPLY_HAPPINESS_BACK = "modifier_apply_happiness_back"

			val GAMESCREEN_HEALTH = "gamescreen_health"
			val MODIFIER_APPLY_HEALTH = "modifier_apply_health"
			val MODIFIER_APPLY_HEALTH_BACK = "modifier_apply_health_back"

			val GAMESCREEN_EDUCATION = "gamescreen_education"
			val MODIFIER_APPLY_EDUCATION = "modifier_apply_education"
			val MODIFIER_APPLY_EDUCATION_BACK = "modifier_apply_education_back"

			val GAMESCREEN_FIND_SECOND_JOB_WAIT = "gamescreen_find_second_job_wait"
			val GAMESCREEN_FIND_SECOND_JOB = "gamescreen_find_second_job"
			val MODIFIER_FIND_SECOND_JOB = "modifier_find_second_job"
			val MODIFIER_FIND_SECOND_JOB_BACK = "modifier_find_second_job_back"

			// MARK: - Exchange steps
			val EXCHANGE_TRANSACTION_OPEN = "exchange_transaction_open"
			val EXCHANGE_DIALOG_MAX = "exchange_dialog_max"
			val EXCHANGE_DIALOG_ACCEPT = "exchange_dialog_accept"
			val EXCHANGE_TRANSACTION_WAIT = "exchange_transaction_wait"
			val EXCHANGE_BACK = "exchange_back"
			val EXCHANGE_TRANSACTION_WAIT_AND_CLOSE = "exchange_transaction_wait_and_close"
			val EXCHANGE_TRANSACTION_FINISHED = "exchange_transaction_finished"


			/**
			 * Leaves out GAMESCREEN_CASINO, the step that leads into the casino, while
			 * isExchangeSteps below includes GAMESCREEN_EXCHANGE.
			 */
			fun isCasinoSteps(step: String?): Boolean {
				return step == CASINO_25_BET ||
						step == CASINO_25_SPIN ||
						step == CASINO_25_SPIN_ANIMATION ||
						step == CASINO_50_BET ||
						step == CASINO_50_SPIN ||
						step == CASINO_50_SPIN_ANIMATION ||
						step == CASINO_BLACK_BET ||
						step == CASINO_BLACK_SPIN ||
						step == CASINO_BLACK_SPIN_ANIMATION ||
						step == CASINO_FINISH_BACK ||
						step == CASINO_REVIEW ||
						step == CASINO_WINNING ||
						step == CASINO_V2_25_PICK_COIN ||
						step == CASINO_V2_25_BLACK_BET ||
						step == CASINO_V3_BACK_SPIN_RESULT ||
						step == CASINO_V3_WINNING_MULTIPLY
			}

			fun isExchangeSteps(step: String?):Boolean {
				return step == GAMESCREEN_EXCHANGE ||
						step == EXCHANGE_TRANSACTION_OPEN ||
						step == EXCHANGE_TRANSACTION_WAIT ||
						step == EXCHANGE_TRANSACTION_WAIT_AND_CLOSE ||
						step == EXCHANGE_DIALOG_ACCEPT ||
						step == EXCHANGE_DIALOG_MAX ||
						step == EXCHANGE_TRANSACTION_FINISHED ||
						step == EXCHANGE_BACK
			}
		}
	}

	/**
	 * Combines an in-memory step id with the "tutorial_sequence_id", "tutorial_step_id" and
	 * "tutorial_finished_sequence" session settings. onChangeStep is called whenever the step
	 * changes.
	 */
	class TutorialState(private val context: Context, private val onChangeStep: () -> Unit) {

		/**
		 * Only pivot steps are saved; other steps live only in memory. Example: pivot A followed
		 * by non-pivot B leaves B in memory and A saved, so after clear() the step is A again. A
		 * null value also erases the saved step.
		 */
		internal fun setupStep(value: TutorialDataStep?) {
			val lastStepId = _currentStepId
			_currentStepId = value?.id

			if (value?.pivot == true) {
				LifeEngine.getSharedEngine(context).session?.settings?.setValue(
					"tutorial_step_id",
					value.id
				)
			} else if (value == null) {
				LifeEngine.getSharedEngine(context).session?.settings?.setValue(
					"tutorial_step_id",
					null
				)
			}
			// Analytics logs the step being left, not the new one, and the callback fires only
			// when the id actually changes.
			if (lastStepId != _currentStepId) {
				if (lastStepId != null) {
					AnalyticsManager.instance.logEvent(
						context,
						HGAnalyticsEvents.TutorialStep,
						mapOf(HGAnalyticsEventsParameters.TutorialStep to lastStepId)
					)
				}
				onChangeStep()
			}
		}

		private var _currentStepId: String? = null
		val stepId: String?
			get() = if (_currentStepId != null) _currentStepId else LifeEngine.getSharedEngine(
				context
			).session?.let { it.settings.getValue("tutorial_step_id") as String? }

		var sequenceId: String?
			get() = LifeEngine.getSharedEngine(context).session?.let { it.settings.getValue("tutorial_sequence_id") as String? }
			set(value) {
				LifeEngine.getSharedEngine(context).session?.settings?.setValue(
					"tutorial_sequence_id",
					value
				)
			}

		/**
		 * The sequence needs at least one step, because first() throws on an empty list. The first
		 * step is saved whether or not it is a pivot. Listeners may be notified twice, once from
		 * setupStep and once here.
		 */
		fun startSequence(sequence: TutorialDataSequence) {
			LifeEngine.getSharedEngine(context).session?.settings?.setValue(
				"tutorial_sequence_id",
				null
			)
			LifeEngine.getSharedEngine(context).session?.settings?.setValue("tutorial_step_id", null)

			LifeEngine.getSharedEngine(context).session?.settings?.setValue(
				"tutorial_sequence_id",
				sequence.id
			)
			val firstStep = sequence.steps.first()
			LifeEngine.getSharedEngine(context).session?.settings?.setValue(
				"tutorial_step_id",
				firstStep.id
			)
			setupStep(firstStep)
			onChangeStep()
		}

		/**
		 * A missing or non-list setting starts a new list. The id is added only once, so repeated
		 * calls do not create duplicates.
		 */
		fun finishSequence(sequenceId: String) {
			var currentSequenceIds =
				LifeEngine.getSharedEngine(context).session?.settings?.getValue("tutorial_finished_sequence") as? ArrayList<Any>
			currentSequenceIds = currentSequenceIds ?: arrayListOf()
			if (!currentSequenceIds.contains(sequenceId)) {
				currentSequenceIds.add(sequenceId)
				LifeEngine.getSharedEngine(context).session?.settings?.setValue(
					"tutorial_finished_sequence",
					currentSequenceIds
				)
			}

			// The current state is cleared only when the finished sequence is the active one. The
			// available-event check runs in every case.
			if (sequenceId == this.sequenceId) {
				this.sequenceId = null
				setupStep(null)
				FacebookAuthManager.INSTANCE.checkTutorial(context)
			}
			ActionEventsManager.instance.mainModuleCheckForAvailableEvent()
		}

		/**
		 * Drops only the in-memory step. The saved ids remain, and stepId then reads them.
		 */
		internal fun clear() {
			_currentStepId = null
		}
	}
}
