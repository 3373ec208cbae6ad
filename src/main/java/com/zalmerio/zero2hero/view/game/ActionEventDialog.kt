/*
 * Shows an action event as a modal dialog and pauses the shared LifeEngine while it is open,
 * resuming it in doClose. onViewCreated fills the character image, the description and an optional
 * speech bubble, then wires up to three variant buttons to the event's first three actions. A
 * click either reports the chosen action to ActionEventsManager at once or, for an ads action,
 * hands that report to the rewarded ad call. The dialog registers as the manager's delegate, so
 * the outcome arrives in handleResult, which builds colored change lines and reveals the result
 * panel. actionEvent must be set before the view is created, because onViewCreated reads it only
 * once.
 */
package com.zalmerio.zero2hero.view.game

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.DialogActionAventBinding
import com.zalmerio.zero2hero.engine.GameData
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.ActionEventCommonStatsManager
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.manager.action_events.ActionEventActionModel
import com.zalmerio.zero2hero.manager.action_events.ActionEventActionType
import com.zalmerio.zero2hero.manager.action_events.ActionEventModel
import com.zalmerio.zero2hero.manager.action_events.ActionEventsManager
import com.zalmerio.zero2hero.manager.action_events.ActionEventsManagerUserInterfaceDelegate
import com.zalmerio.zero2hero.manager.ads.AdsManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.activity.EScreenNames
import com.zalmerio.zero2hero.view.base.dialog.BaseDialogKt
import com.zalmerio.zero2hero.view.casino.CasinoManager

import java.lang.ref.WeakReference

import kotlin.math.abs

class ActionEventDialog : BaseDialogKt(), ActionEventsManagerUserInterfaceDelegate,
    AdsManager.AdAvailabilityListener {

    override fun getLayoutId(): Int = R.layout.dialog_action_avent

    private lateinit var binding: DialogActionAventBinding

    /**
     * Event shown by the dialog. It is read in onViewCreated to build the view and again in each
     * click's finish runnable to pick the special or normal completion call. When it is null,
     * nothing is filled in and no button is wired.
     */
    var actionEvent: ActionEventModel? = null
    /**
     * Buttons whose action type is ads, gathered during setup so that updateAdsButton can enable
     * or disable them together.
     */
    var adsButtons = mutableListOf<View>()

    /**
     * Resumes the engine that onViewCreated paused before the base class closes the dialog, so the
     * game does not stay paused after the dialog is gone.
     */
    override fun doClose() {
        LifeEngine.getSharedEngine(activity).resume(activity)
        super.doClose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity!!
        binding = DialogActionAventBinding.bind(view)
        val context = activity
        // The pause pairs with the resume in doClose.
        LifeEngine.getSharedEngine(context).pause()
        // The manager holds the dialog only through a weak reference, so it does not keep a closed
        // dialog alive. Its completion callback reaches handleResult through
        // actionEventsManagerDidCompleteProcessingActionWithResultId.
        ActionEventsManager.instance.userInterfaceDelegate = WeakReference(this)

        val actionEvent = actionEvent
        if (actionEvent != null) {
            // The image and the description are both looked up by the event's id.
            binding.characterImage.setImageResource(
                ResourceHelper.getDrawableResource(context, actionEvent.id)
            )

            val description = ResourceHelper.getLocalizedString(context, actionEvent.id)
            binding.messageText.text = description
            var speach: String? = null
            if (actionEvent.speechId != null) {
                speach = ResourceHelper.getLocalizedString(context, actionEvent.speechId)
                val spannable =
                    ResourceHelper.formSpannableString(
                        context,
                        speach,
                        binding.bubbleText.textSize.toInt(),
                        1.0f
                    )
                // The bold span runs from 0 to the full length, so the whole formatted speech is
                // bold.
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.bubbleText.text = spannable
            } else {
                // Without a speechId the whole bubble is hidden, not just its text.
                binding.bubble.visibility = View.GONE
            }

            // The result panel stays hidden until handleResult fills it in after an action
            // completes.
            binding.resultRoot.visibility = View.GONE

            // Button roots are hidden by action count. With 2 actions only the third root is
            // hidden, and with 1 action the second and third are hidden.
            if (actionEvent.actions.size < 3) {
                binding.variantButton3Root.visibility = View.GONE
            }

            if (actionEvent.actions.size < 2) {
                binding.variantButton2Root.visibility = View.GONE
            }
            if (actionEvent.actions.size > 0) {
                val action = actionEvent.actions[0]

                // An ads action gets its own background and joins adsButtons so that ad
                // availability can toggle it. Any other type hides the button's icon area instead.
                if (action.type == ActionEventActionType.ads) {
                    binding.variantButton1.background =
                        activity.resources.getDrawable(R.drawable.button_event_donate_up_selector)
                    adsButtons.add(binding.variantButton1)
                } else {
                    binding.variantButton1.iconRoot.visibility = View.GONE
                }

                // The label starts at 5pt. The autosize call then fits it between 5 and 8 in steps
                // of 1, and its last argument, 3, is TypedValue.COMPLEX_UNIT_PT, so these bounds
                // are also in points.
                binding.variantButton1.label.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5f)
                binding.variantButton1.label.maxLines = 3
                binding.variantButton1.label.gravity = Gravity.CENTER

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    binding.variantButton1.label,
                    5,
                    8,
                    1,
                    3
                )

                binding.variantButton1.label.text = ResourceHelper.getLocalizedString(
                    context,
                    action.id
                )

                // Each listener captures its own action, so the button reports that action's id.
                binding.variantButton1.setOnClickListener {
                    onClickeWithAction(action)
                }
            }

            // Same setup as the first button, for the second action, with the middle ads
            // background.
            if (actionEvent.actions.size > 1) {
                val action = actionEvent.actions[1]

                if (action.type == ActionEventActionType.ads) {
                    binding.variantButton2.background =
                        activity.resources.getDrawable(R.drawable.button_event_donate_mid_selector)
                    adsButtons.add(binding.variantButton2)
                } else {
                    binding.variantButton2.iconRoot.visibility = View.GONE
                }

                binding.variantButton2.label.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5f)
                binding.variantButton2.label.gravity = Gravity.CENTER
                binding.variantButton2.label.maxLines = 3

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    binding.variantButton2.label,
                    5, 8, 1, 3
                )

                binding.variantButton2.label.text = ResourceHelper.getLocalizedString(
                    context,
                    action.id
                )

                binding.variantButton2.setOnClickListener {
                    onClickeWithAction(action)
                }
            }

            // Same setup again for the third action, with the bottom ads background.
            if (actionEvent.actions.size > 2) {
                val action = actionEvent.actions[2]

                if (action.type == ActionEventActionType.ads) {
                    binding.variantButton3.background =
                        activity.resources.getDrawable(R.drawable.button_event_donate_down_selector)
                    adsButtons.add(binding.variantButton3)
                } else {
                    binding.variantButton3.iconRoot.visibility = View.GONE
                }

                binding.variantButton3.label.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5f)
                binding.variantButton3.label.gravity = Gravity.CENTER
                binding.variantButton3.label.maxLines = 3

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    binding.variantButton3.label,
                    5,
                    8,
                    1,
                    3
                )

                binding.variantButton3.label.text = ResourceHelper.getLocalizedString(
                    context,
                    action.id
                )

                binding.variantButton3.setOnClickListener {
                    onClickeWithAction(action)
                }
            }

            // The finish button autosizes between 5 and 7 points. Closing goes through doClose, so
            // the engine is resumed.
            binding.finishButton.label.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.finishButton.label,
                5, 7, 1, 3
            )
            binding.finishButton.setOnClickListener {
                doClose()
            }

            // Sets the ads buttons from the current availability first, then listens, so that
            // later changes arrive through onAvailabilityChanged.
            val adsManager = LifeEngine.getSharedEngine(activity).getAdsManager(activity)
            updateAdsButton(adsManager.isRewardedAdAvailable)
            adsManager.addRewardedAdAvailabilityListener(this)
        }
    }

    /**
     * Sets isEnabled on every collected ads button; a dialog with no ads actions has an empty
     * list, so nothing changes.
     */
    fun updateAdsButton(adsAvailable: Boolean) {
        adsButtons.forEach { it.isEnabled = adsAvailable }
    }

    /**
     * Fills the result panel: localized result text, then one line per stat change and one per
     * casino chip nominal, joined by newlines.
     */
    fun handleResult(
        resultId: String,
        valuesChanges: Map<String, Double>,
        customChanges: Map<String, String>
    ) {
        val activity = activity!!
        val context = activity
        binding.resultMessageText.text =
            ResourceHelper.getLocalizedString(context, resultId)

        val finalSpannable = SpannableStringBuilder()

        for (entry in valuesChanges) {
            val statId = entry.key
            val change = entry.value
            val statName = GameData.getImageNameForStatWithIdentifier(statId)

            // The magnitude is formatted on its own and the sign is added separately. For example,
            // -150.0 becomes "-" plus the money format of 150.0, shown in red. A change of 0.0
            // counts as positive, so it shows "+" in green.
            val changeS = FormatHelper.money(abs(change))

            val positive = change >= 0
            val symbol = if (positive) "+" else "-"

            // The stat's image name is placed in angle brackets inside the text passed to
            // formSpannableString, together with the result text size.
            val statsChangeString =
                "$symbol <$statName> $changeS"

            val textColor = if (positive) ContextCompat.getColor(
                context,
                R.color.light_green
            ) else ContextCompat.getColor(context, R.color.red)

            val spannable = ResourceHelper.formSpannableString(
                context,
                statsChangeString,
                binding.resultChangesText.textSize.toInt(),
                1.0f
            )
            spannable.setSpan(
                ForegroundColorSpan(textColor),
                0,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // A newline is added only before lines after the first, so there is no leading blank
            // line.
            finalSpannable.apply {
                if (length > 0) {
                    append("\n")
                }
                append(spannable)
            }
        }

        // Only CASINO_CUSTOM_DATA is handled, and only when casino_type is 1. Other keys, or other
        // casino types, add nothing.
        for (entry in customChanges) {
            val key = entry.key
            val value = entry.value

            when (key) {
                ActionEventCommonStatsManager.CASINO_CUSTOM_DATA -> {
                    if (GameManager.getSharedManager().casino_type == 1) {
                        // If chipsForValue returns null, no line is added. Otherwise each nominal
                        // becomes one green line, all joined into the same builder.
                        CasinoManager.chipsForValue(value)?.let { nominals ->
                            for (nominal in nominals) {
                                // casinoManager may be null. The safe call then passes a null
                                // string to formSpannableString.
                                val changeS = LifeEngine.getSharedEngine(context)
                                    .casinoManager?.formattedStringForNominal(nominal)

                                val textColor =
                                    ContextCompat.getColor(context, R.color.light_green)

                                val spannable = ResourceHelper.formSpannableString(
                                    context,
                                    changeS,
                                    binding.resultChangesText.textSize.toInt(),
                                    1.0f
                                )
                                spannable.setSpan(
                                    ForegroundColorSpan(textColor),
                                    0,
                                    spannable.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                finalSpannable.apply {
                                    if (length > 0) {
                                        append("\n")
                                    }
                                    append(spannable)
                                }
                            }
                        }
                    }
                }
            }
        }

        binding.resultChangesText.setAttributedText(finalSpannable)

        // Shows the finished result and hides the processing view at the same time.
        binding.resultRoot.isVisible = true
        binding.processingView.isGone = true
    }

    /**
     * finishAction reports the chosen action's id, using the special-event call when isSpecial is
     * set. A default action runs it at once. An ads action passes it to showRewardedAd, and only
     * when a rewarded ad is available. Any other action type does nothing.
     */
    fun onClickeWithAction(action: ActionEventActionModel) {
        val finishAction = Runnable {
            actionEvent?.let { actionEvent ->
                if (actionEvent.isSpecial) {
                    ActionEventsManager.instance.mainModuleDidEndProcessingSpecialActionEvent(
                        action.id
                    )
                } else {
                    ActionEventsManager.instance.mainModuleDidEndProcessingActionEvent(
                        action.id
                    )
                }
            }
        }

        if (action.type == ActionEventActionType.default) {
            finishAction.run()
        } else if (action.type == ActionEventActionType.ads) {
            val adsManager = LifeEngine.getSharedEngine(activity).getAdsManager(activity)

            if (adsManager.isRewardedAdAvailable) {
                adsManager.showRewardedAd(
                    AdsManager.AdType.ACTION_EVENT_VARIANT,
                    EScreenNames.ActionEvents.screenName,
                    finishAction
                )
            }
        }
    }

    // ActionEventsManagerUserInterfaceDelegate
    override fun actionEventsManagerDidCompleteProcessingActionWithResultId(
        manager: ActionEventsManager,
        resultId: String,
        valuesChanges: Map<String, Double>,
        customChanges: Map<String, String>
    ) {
        // Manager callback that forwards the result to handleResult, which updates the view.
        handleResult(resultId, valuesChanges, customChanges)
    }

    override fun onAvailabilityChanged(available: Boolean) {
        // Ads manager callback that keeps the ads buttons' enabled state in line with
        // availability.
        updateAdsButton(available)
    }
}
