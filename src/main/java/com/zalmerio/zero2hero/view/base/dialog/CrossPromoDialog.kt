/*
 * Shows a cross-promotion dialog that pauses LifeEngine while it is attached and resumes it in
 * onDetach, playing the window sound on open. It paints the title with a color gradient, fills two
 * subtitle labels with a bonus value highlighted in the accent color, and wires the action button
 * to mark the bonus as accepted and open the promotion link.
 */
package com.zalmerio.zero2hero.view.base.dialog

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.AppManager
import com.zalmerio.zero2hero.manager.crosspromo.CrossPromo
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.openUrl
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.button.TextButton
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView

class CrossPromoDialog : BaseDialogKt() {

    override fun getLayoutId(): Int = R.layout.dialog_promo_wrapper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the resume in onDetach.
        LifeEngine.getSharedEngine(activity).pause()
        AudioManager.getInstance(activity).playWindowSound()
        fillData()
    }

    override fun onDetach() {
        LifeEngine.getSharedEngine(activity).resume(activity)
        super.onDetach()
    }

    private fun fillData() {
        @Suppress("DEPRECATION")
        val start: Int = resources.getColor(R.color.title_start)
        @Suppress("DEPRECATION")
        val finish: Int = resources.getColor(R.color.title_end)

        val titleText = view!!.findViewById<AdaptiveSizeTextView>(R.id.titleText)
        // Posted so the title has been measured; the gradient runs from (0,0) to (width, 2 ×
        // textSize), so a 600 px wide title with 40 px text ends at (600, 80), going from the
        // finish color to the start color.
        titleText.post {
            titleText.paint.shader =
                LinearGradient(0f,
                    0f,
                    titleText.width.toFloat(),
                    titleText.textSize * 2,
                    intArrayOf(finish, start),
                    null,
                    Shader.TileMode.CLAMP)
            titleText.invalidate()
        }

        fillBonusValueLabel(view!!.findViewById<AdaptiveSizeTextView>(R.id.subtitle2))
        fillBonusValueLabel(view!!.findViewById<AdaptiveSizeTextView>(R.id.subtitle4))
        view!!.findViewById<TextButton>(R.id.promoActionButton).setOnClickListener {
            // The bonus state is stored before the link is opened.
            AppManager.getSharedManager(activity).setCrossPromoBonusState(activity, CrossPromo.BonusState.ACCEPTED)
            openUrl(CrossPromo.crossPromoLink)
        }
    }

    private fun fillBonusValueLabel(textView: AdaptiveSizeTextView) {
        // The same string is inserted into the resource text and then searched for, so both must
        // match exactly.
        val bonusValue = "5555"

        val resultString = getString(R.string.cross_promo_subtitle_2, bonusValue)
        val resultSpannableString = ResourceHelper.formSpannableString(activity, resultString, textView.textSize.toInt(), 1f)

        val wordToSpan = bonusValue
        // The first occurrence of the value in the formatted text is the one that gets colored.
        val startIndex = resultSpannableString.indexOf(wordToSpan)
        @Suppress("DEPRECATION")
        resultSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.accent_promo_color)), startIndex, startIndex + wordToSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        textView.text = resultSpannableString
    }
}
