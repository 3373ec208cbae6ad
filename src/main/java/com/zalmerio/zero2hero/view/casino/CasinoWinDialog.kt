/*
 * Shows the outcome of a casino round, pausing the shared engine while it is open and resuming it
 * on close. When there is a win and an ad is available or the game is not free, two buttons offer
 * either the plain win or the ad-boosted amount. Otherwise a single narrowed button shows the lose
 * title, with the amount in a bubble. Both choices first close the dialog through
 * onCancelClicked() and then notify the delegate. During casino tutorial steps, touches are
 * blocked for one second before the tutorial overlay may appear.
 */
package com.zalmerio.zero2hero.view.casino

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager.STEPS
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager.TutorialSupply
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters
import com.zalmerio.zero2hero.util.DeviceUtil
import com.zalmerio.zero2hero.view.base.button.LeftIconButton
import com.zalmerio.zero2hero.view.base.dialog.BaseDialogKt
import com.zalmerio.zero2hero.view.base.text.AttributedTextView
import kotlinx.android.synthetic.main.dialog_casino_popup_win.*

class CasinoWinDialog : BaseDialogKt(), TutorialSupply {
    // Both amounts must be set before the view is created, because the button texts are built once
    // in onViewCreated. A winAmount of 0 always selects the single-button layout.
    var winAmount : Int = 0
    var adWinAmount : Int = 0

    override fun doClose() {
        // Balances the pause() issued in onViewCreated.
        LifeEngine.getSharedEngine(activity).resume(activity)
        super.doClose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = activity
        LifeEngine.getSharedEngine(context).pause()

        (left_button.findViewById(R.id.textView) as AttributedTextView).maxLines = 1
        val adWinText = FormatHelper.money(adWinAmount.toDouble())
        val winText = FormatHelper.money(winAmount.toDouble())

        // Shrinks the single-line left label between 5 and 8 pt in 1 pt steps so that long money
        // strings fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(left_button.findViewById(R.id.textView) as AttributedTextView
            , 5, 8, 1, TypedValue.COMPLEX_UNIT_PT)
        val tutorialShared = TutorialManager.getSharedManager(activity)
        val currentStep = tutorialShared.currentStep
        // The ad button is offered when an ad can be shown or the game is not free
        if (winAmount > 0 && (LifeEngine.getSharedEngine(context).getAdsManager(context).isRewardedAdAvailable() ||
                        !TutorialManager.getSharedManager(context).isFreeGame())) {
            right_button.setTitle(String.format("<ic_coins> %s", adWinText))
            left_button.setTitle(String.format("<ic_coins> %s", winText))

            bubble_text.visibility = View.INVISIBLE
            bubble_root.visibility = View.INVISIBLE
        } else {
            // Reached on a loss, and also on a win when no rewarded ad is available and the game
            // is free. In that case the win still appears in the bubble, but the button shows the
            // lose text.
            right_button_discount.visibility = View.GONE
            bubble_text.text = String.format("<ic_coins> %s", winText)
            val newParams = LinearLayout.LayoutParams(left_button.layoutParams)
            newParams.width = DeviceUtil.convertDpToPixel(120f, context).toInt()
            left_button.layoutParams = newParams
            right_button.visibility = View.GONE

            left_button.setTitle(context.getString(R.string.casino_lose_popoup_button))
        }
        if (STEPS.CASINO_WINNING == currentStep) {
        }
        // Closing happens before the delegate is called, so the delegate acts after the dialog is
        // dismissed.
        this.left_button.setOnClickListener {
            onCancelClicked()
            delegate?.onGetClicked()
        }
        this.right_button.setOnClickListener {
            adClicked()
        }
    }

    // Shared by the right button and the tutorial completion block, so finishing the
    // CASINO_WINNING step takes the ad path.
    private fun adClicked() {
        onCancelClicked()
        delegate?.onAdClicked()
    }

    override fun onResume() {
        super.onResume()

        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        val sharedManager = TutorialManager.getSharedManager(activity)
        val currentStep = sharedManager.currentStep
        // While a casino tutorial step is active, the dialog ignores touches until the delayed
        // callback below clears the flag one second later.
        if (currentStep != null && STEPS.isCasinoSteps(currentStep)) {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }

        content_view.postDelayed({
            showTutorialIfNeeded()

            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }, 1000)

        if (null != dialog) {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    private fun showTutorialIfNeeded() {
        // The callback runs after a delay, when the fragment may no longer be attached, so a null
        // activity skips the tutorial.
        activity?.let { activity ->
            val tutorialShared = TutorialManager.getSharedManager(activity)
            val step = tutorialShared.currentStep
            if (STEPS.CASINO_WINNING == step) {
                tutorialShared.showIfNeeded(this)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.dialog_casino_popup_win

    override fun getParameters(status: String?) : TutorialParameters {
        val parameters = TutorialParameters()
        // Only CASINO_WINNING gets focus targets and a completion block. Any other status,
        // including null, returns empty default parameters.
        when (status) {
            STEPS.CASINO_WINNING -> {
                parameters.focuses = arrayListOf(
                        TutorialFocus(right_button, right_button),
                        TutorialFocus(title_text, title_text),
                        TutorialFocus(right_button_discount, right_button_discount)
                )
                parameters.completionBlock = Runnable {
                    adClicked()
                }
            }
        }
        return parameters
    }

    // When no delegate is set, both buttons only close the dialog.
    var delegate: CustomWinDialogDelegate? = null

    interface CustomWinDialogDelegate {
        fun onAdClicked()

        fun onGetClicked()
    }


}
