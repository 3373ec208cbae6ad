/*
 * Shows a full-height warning built from a Warning's messages, with two buttons whose labels and
 * actions depend on the warning type. setup must be called before the view is created, because
 * onViewCreated reads the text and type it stores. Happiness and health warnings lead to a
 * modifiers table. A casino-loss warning offers a refund ad on the right button. Any other type
 * offers a free-money ad on the left and the shop on the right. While the view exists, the dialog
 * listens to rewarded-ad availability to enable the ad button, and opening it pauses the shared
 * engine and plays a window sound.
 */
package com.zalmerio.zero2hero.view.base.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.DialogWarningBinding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.manager.ads.AdsManager
import com.zalmerio.zero2hero.manager.router.Warning
import com.zalmerio.zero2hero.manager.router.WarningType
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.view.base.activity.EScreenNames
import com.zalmerio.zero2hero.view.game.StatusBarController

class WarningDialog : BaseDialog(), AdsManager.AdAvailabilityListener {

    lateinit var binding: DialogWarningBinding

    /**
     * Cleared when the casino refund ad starts, so onCancelClicked then does not resume the
     * engine.
     */
    var needResume = true

    private var attributedText: SpannableStringBuilder? = null
    /**
     * Null until setup is called. A null type falls into the default branches, so the left button
     * shows an ad and the right button opens the shop.
     */
    private var warningType: WarningType? = null

    override fun getLayoutId(): Int = R.layout.dialog_warning

    override fun getLayoutHeightParams(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Each message is rendered at Visuals.getFontSize(1) and followed by a newline, so the text
     * ends with a trailing newline.
     */
    fun setup(context: Context?, warning: Warning) {
        warningType = warning.warningType

        val builder = SpannableStringBuilder()
        for (warningMessage in warning.messages) {
            builder.append(warningMessage.attributedString(context, Visuals.getFontSize(1).toInt())).append("\n")
        }
        attributedText = builder
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = DialogWarningBinding.bind(view)
        binding.text.setAttributedText(attributedText)

        val context: Context = activity
        LifeEngine.getSharedEngine(context).pause()
        AudioManager.getInstance(context).playWindowSound()

        configureButtons()

        // Lets onAvailabilityChanged enable the ad button while the dialog is open; removed in
        // onDestroyView.
        LifeEngine.getSharedEngine(context)
                .getAdsManager(activity)
                .addRewardedAdAvailabilityListener(this)
    }

    private fun configureButtons() {
        // Sets labels, enabled state, autosize and click handlers by warning type; it must run
        // after binding is assigned.
        val happinessWarning = warningType == WarningType.WarningTypeHappiness
        val healthWarning = warningType == WarningType.WarningTypeHealth
        val happinessOrHealthWarning = happinessWarning || healthWarning
        // For happiness and health only the right label changes, and the left button keeps its
        // layout label.
        if (happinessOrHealthWarning) {
            binding.rightButton.label.setText(if (happinessWarning) R.string.button_title_increase_happiness else R.string.button_title_increase_health)
        } else if (warningType == WarningType.WarningTypeReturnCasinoLose) {
            (LifeEngine.getSharedEngine(activity)
                    .session
                    ?.settings
                    ?.rouletteLoseAmount ?: 0.0)
                    .let(FormatHelper::money)
                    .let { getString(R.string.casino_refund_button).format(it) }
                    .let { ResourceHelper.formSpannableString(activity, it, binding.rightButton.label.textSize.toInt()) }
                    .also { binding.rightButton.label.text = it }

            // In the casino-loss case the label above formats rouletteLoseAmount, or 0.0 without a
            // session, into the refund text. The right button plays the refund ad, so it is
            // enabled only while a rewarded ad is available.
            activity?.also { binding.rightButton.isEnabled = LifeEngine.getSharedEngine(it).getAdsManager(it).isRewardedAdAvailable }
                    ?: run { binding.rightButton.isEnabled = false }
            // The left label is set although the button is INVISIBLE, which keeps its layout space
            // but takes no taps.
            binding.leftButton.label.setText(R.string.button_title_cancel)
            binding.leftButton.visibility = View.INVISIBLE
        } else {
            ResourceHelper.formSpannableString(
                activity,
                getString(R.string.button_title_show_ad),
                binding.leftButton.label.textSize.toInt()
            ).let { binding.leftButton.label.text = it }
            binding.rightButton.label.setText(R.string.button_title_go_to_shop)
            // Without an activity the ad button starts disabled, and onAvailabilityChanged can
            // enable it later.
            activity?.also { binding.leftButton.isEnabled = LifeEngine.getSharedEngine(it).getAdsManager(it).isRewardedAdAvailable }
                    ?: run { binding.leftButton.isEnabled = false }
        }

        // Both labels use two lines and shrink uniformly in 1 sp steps between 1 sp and 16 sp.
        binding.leftButton.label?.run {
            setLines(2)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                MIN_FONT_SIZE,
                MAX_FONT_SIZE,
                FONT_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
            )
        }
        binding.rightButton?.run {
            label.run {
                setLines(2)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    MIN_FONT_SIZE,
                    MAX_FONT_SIZE,
                    FONT_GRANULARITY,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
        }
        // Happiness, health and casino loss only resume the engine here; any other type shows the
        // free-money ad without resuming. Every path then dismisses the dialog.
        binding.leftButton.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            if (warningType == WarningType.WarningTypeHappiness || warningType == WarningType.WarningTypeHealth) {
                LifeEngine.getSharedEngine(activity).resume(activity)
            } else if (warningType == WarningType.WarningTypeReturnCasinoLose) {
                LifeEngine.getSharedEngine(activity).resume(activity)
            } else if (warningType != WarningType.WarningTypeReturnCasinoLose) {
                LifeEngine.getSharedEngine(activity)
                        .getAdsManager(activity)
                        .showFreeMoneyAd(EScreenNames.Warning.screenName)
            }
            dialog.dismiss()
        }
        binding.rightButton.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            if (warningType == WarningType.WarningTypeHappiness || warningType == WarningType.WarningTypeHealth) {
                // The topic selects which modifiers table opens. The cast requires the host
                // activity to implement StatusBarController, which the shop branch relies on as
                // well.
                val topic = if (warningType == WarningType.WarningTypeHappiness) "happiness_stat" else "health_stat"
                LifeEngine.getSharedEngine(activity).resume(activity)
                (activity as StatusBarController).showModifiersTable(topic)
            } else if (warningType == WarningType.WarningTypeReturnCasinoLose) {
                // needResume is cleared before the ad starts so that onCancelClicked skips
                // resuming the engine.
                needResume = false
                LifeEngine.getSharedEngine(activity).getAdsManager(activity).showCasinoLoseReward()
            } else {
                (activity as StatusBarController).showPurchases()
            }
            dialog.dismiss()
        }
    }

    /**
     * Resumes the engine unless the refund ad was started, then lets the base class handle the
     * cancel.
     */
    override fun onCancelClicked() {
        if (needResume) {
            activity?.also { activity ->
                LifeEngine.getSharedEngine(activity).resume(activity)
            }
        }

        super.onCancelClicked()
    }

    override fun onDestroyView() {
        // Removing the listener here stops availability callbacks from reaching a binding whose
        // view is gone.
        activity?.also { LifeEngine.getSharedEngine(it).getAdsManager(it).removeListener(this) }
        super.onDestroyView()
    }

    /**
     * Enables the ad button for this type: the right button for a casino loss, the left button for
     * every other type.
     */
    override fun onAvailabilityChanged(available: Boolean) {
        if (warningType == WarningType.WarningTypeReturnCasinoLose) {
            binding.rightButton?.run { isEnabled = available }
        } else {
            binding.leftButton?.run { isEnabled = available }
        }
    }

    companion object {
        private const val FONT_GRANULARITY = 1
        private const val MIN_FONT_SIZE = 1
        private const val MAX_FONT_SIZE = 16
    }

}
