/*
 * Shows a feedback prompt that states the player's income and a reward amount, and sends the
 * player to the app's store listing. Opening the view pauses the shared engine and plays a window
 * sound; dismiss and onDetach resume it. A tap on the right button launches the store and sets
 * shouldReward. When the fragment resumes after that, onResume reports acceptance to
 * acceptListener and closes the dialog. Amounts are wrapped as "[!>amount]" tags, which
 * getAttributedString turns into light green, slightly larger text.
 */
package com.zalmerio.zero2hero.view.base.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.DialogFeedbackWrapperBinding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.util.launchMarket
import java.util.regex.Pattern

class FeedbackDialog : BaseDialogKt() {

    companion object {
        /**
         * Only formatted into the bottom text here.
         */
        private const val POTENTIAL_REWARD = 2000.0
        private const val FONT_GRANULARITY = 1
        private const val MIN_FONT_SIZE = 1
        private const val MAX_FONT_SIZE = 16
    }

    lateinit var binding: DialogFeedbackWrapperBinding

    /**
     * Set when the store is launched and checked in onResume. It is not saved in any bundle, so it
     * reads false again if the fragment is recreated.
     */
    private var shouldReward: Boolean = false

    override fun getLayoutId(): Int = R.layout.dialog_feedback_wrapper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DialogFeedbackWrapperBinding.bind(view)

        LifeEngine.getSharedEngine(activity).pause()
        AudioManager.getInstance(activity).playWindowSound()

        // Without a session, setup stops here after the pause and the sound, and the texts and the
        // button handler stay as the layout defines them.
        val session = LifeEngine.getSharedEngine(activity).session ?: return
        val income = session.character.income(activity)
        // A formatted amount X becomes "[!>X]" inside the format string, and getAttributedString
        // then shows X alone in light green.
        val topString = String.format(getString(R.string.feedback_dialog_text), highlightWrap(FormatHelper.money(income)))
        binding.feedbackDialog.topText.setAttributedText(getAttributedString(activity, topString))
        val bottomString = String.format(getString(R.string.feedback_dialog_text_2), highlightWrap(FormatHelper.money(POTENTIAL_REWARD)))
        binding.feedbackDialog.bottomText.setAttributedText(getAttributedString(activity, bottomString))
        binding.feedbackDialog.rightButton.setOnClickListener {
            launchMarket("com.zalmerio.zero2hero")
            shouldReward = true
        }
        binding.feedbackDialog.rightButton
                ?.run {
                    label.run {
                        setLines(2)
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                                this,
                                MIN_FONT_SIZE,
                                MAX_FONT_SIZE,
                                FONT_GRANULARITY,
                                TypedValue.COMPLEX_UNIT_SP
                        )
                        text = ResourceHelper.formSpannableString(activity, getString(R.string.button_leave_feedback), textSize.toInt())
                    }
                }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on first display, while shouldReward is still false, so the reward
        // path runs only after the store button was tapped.
        if (shouldReward) {
            acceptListener?.onAcceptClick()
            dismiss()
        }
    }

    override fun onDetach() {
        LifeEngine.getSharedEngine(activity).resume(activity)
        super.onDetach()
    }

    /**
     * The engine is resumed both here and in onDetach, so it restarts whichever path closes the
     * dialog.
     */
    override fun dismiss() {
        LifeEngine.getSharedEngine(activity).resume(activity)
        super.dismiss()
    }

    // Replaces each "[x>value]" tag with its value, colored by the marker x
    private fun getAttributedString(context: Context, message: String): SpannableStringBuilder {
        val builder = ResourceHelper.formSpannableString(context, message, -1)

        // Matches "[", a marker of non-space characters, ">", then a value running up to the next
        // "]".
        val regexp = "\\[\\S+>[^\\]]+\\]"
        var pattern = Pattern.compile(regexp)
        var matcher = pattern.matcher(builder)
        while (matcher.find()) {
            val tag = builder.toString().substring(matcher.start(), matcher.end())
            // Cutting from index 3 assumes a one-character marker; for example, "[!>50]" gives
            // "50".
            val value = tag.substring(3, tag.length - 1)
            // The markers ! and + give light green and any other marker gives white; highlightWrap
            // always uses !.
            val color = when (tag[1]) {
                '!', '+' -> ContextCompat.getColor(activity, R.color.light_green)
                else -> ContextCompat.getColor(activity, R.color.white)
            }
            // After the replace, matcher.start() still holds the tag's start, which is now where
            // the value begins, so both spans cover exactly the value.
            builder.replace(matcher.start(), matcher.end(), value)
            builder.setSpan(ForegroundColorSpan(color), matcher.start(), matcher.start() + value.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(1.1f), matcher.start(), matcher.start() + value.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // The text changed length, so a new matcher scans again from the start. A value
            // contains no "]", so it cannot match again, and the loop ends once every tag is
            // replaced.
            matcher = pattern.matcher(builder)
        }
        return builder
    }

    /**
     * For example, "50" becomes "[!>50]", while null stays null.
     */
    private fun highlightWrap(text: String?): String? = text?.let { String.format("[!>%s]", it) }

}
