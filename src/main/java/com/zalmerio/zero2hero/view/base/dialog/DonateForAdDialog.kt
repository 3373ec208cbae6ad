/*
 * Shows a dialog where the player picks one of three reward cards, and on accept reports the
 * chosen ad type to a listener. While the dialog is open the shared LifeEngine is paused; cancel
 * and dismiss resume it. Tapping a card activates only that card, shows only its arrow and its
 * detail text, and stores the matching AdsManager.AdType in adType, which onAcceptClicked reads.
 * The accept button follows rewarded-ad availability: it is set once when the view is created,
 * then updated through the AdAvailabilityListener callback.
 */
package com.zalmerio.zero2hero.view.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.ads.AdsManager
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.DonateCardView
import com.zalmerio.zero2hero.view.base.button.LeftIconButton
import com.zalmerio.zero2hero.view.base.text.AttributedTextView

class DonateForAdDialog : BaseDialogKt(), AdsManager.AdAvailabilityListener {

    /**
     * Receives the selected ad type when accept is pressed; if it is null the choice is dropped.
     */
    var listener: DonateForAdDialogListener? = null

    /**
     * Starts as the first card's type to match card1 being activated on open; card clicks
     * overwrite it.
     */
    private var adType = AdsManager.AdType.PRIZE_LIFE_ELIXIR

    override fun getLayoutId(): Int = R.layout.dialog_donate_for_ad

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = activity as? Context
        // Without an activity no resources or engine can be reached, so the button is disabled and
        // setup stops before the engine is paused.
        if (ctx == null) {
            view.findViewById<LeftIconButton>(R.id.acceptButton).isEnabled = false
            return
        }

        // Paired with the resume calls in onCancelClicked and dismiss.
        LifeEngine.getSharedEngine(ctx).pause()
        AudioManager.getInstance(ctx).playWindowSound()

        view.findViewById<DonateCardView>(R.id.card1).configure(
            ResourceHelper.getDrawableResource(ctx, "megabonus_card1_on"),
            ResourceHelper.getDrawableResource(ctx, "megabonus_card1_off"),
            ResourceHelper.getLocalizedString(ctx, "life_elixir"),
            ResourceHelper.getLocalizedString(ctx, "life_elixir_detail"),
            ResourceHelper.getStringId(ctx, "label_life_elixir_format")
        )
        view.findViewById<DonateCardView>(R.id.card2).configure(
            ResourceHelper.getDrawableResource(ctx, "megabonus_card2_on"),
            ResourceHelper.getDrawableResource(ctx, "megabonus_card2_off"),
            ResourceHelper.getLocalizedString(ctx, "booster_starter_salary"),
            ResourceHelper.getLocalizedString(ctx, "salary_x2_detail"),
            ResourceHelper.getStringId(ctx, "label_salary_x2_format")
        )
        // Converted to Int and then tripled, so a reward sum of 150 shows a prize of 450.
        val prize = LifeEngine.getSharedEngine(ctx).adRewardSum(ctx).toInt() * 3

        view.findViewById<DonateCardView>(R.id.card3).configure(
            ResourceHelper.getDrawableResource(ctx, "megabonus_card3_on"),
            ResourceHelper.getDrawableResource(ctx, "megabonus_card3_off"),
            String.format(ResourceHelper.getLocalizedString(ctx, "money_title"), prize),
            ResourceHelper.getLocalizedString(ctx, "money_detail"),
            ResourceHelper.getStringId(ctx, "label_money_donate_format")
        )

        // The three click handlers differ only in which card, arrow and ad type they select, so
        // keep them in step when one changes.
        view.findViewById<DonateCardView>(R.id.card1).setOnClickListener {
            view.findViewById<DonateCardView>(R.id.card1).activate()
            view.findViewById<DonateCardView>(R.id.card2).deactivate()
            view.findViewById<DonateCardView>(R.id.card3).deactivate()

            view.findViewById<ImageView>(R.id.arrow1).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.arrow2).visibility = View.GONE
            view.findViewById<ImageView>(R.id.arrow3).visibility = View.GONE

            setFullDetailText(view.findViewById<DonateCardView>(R.id.card1).fullDetailRes)

            adType = AdsManager.AdType.PRIZE_LIFE_ELIXIR
        }
        view.findViewById<DonateCardView>(R.id.card2).setOnClickListener {
            view.findViewById<DonateCardView>(R.id.card1).deactivate()
            view.findViewById<DonateCardView>(R.id.card2).activate()
            view.findViewById<DonateCardView>(R.id.card3).deactivate()

            view.findViewById<ImageView>(R.id.arrow1).visibility = View.GONE
            view.findViewById<ImageView>(R.id.arrow2).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.arrow3).visibility = View.GONE

            setFullDetailText(view.findViewById<DonateCardView>(R.id.card2).fullDetailRes)

            adType = AdsManager.AdType.PRIZE_DOUBLE_SAlARY
        }
        view.findViewById<DonateCardView>(R.id.card3).setOnClickListener {
            view.findViewById<DonateCardView>(R.id.card1).deactivate()
            view.findViewById<DonateCardView>(R.id.card2).deactivate()
            view.findViewById<DonateCardView>(R.id.card3).activate()

            view.findViewById<ImageView>(R.id.arrow1).visibility = View.GONE
            view.findViewById<ImageView>(R.id.arrow2).visibility = View.GONE
            view.findViewById<ImageView>(R.id.arrow3).visibility = View.VISIBLE

            setFullDetailText(view.findViewById<DonateCardView>(R.id.card3).fullDetailRes)

            adType = AdsManager.AdType.PRIZE_MONEY
        }

        // Only the card state is set here; arrows and the full detail text keep their layout state
        // until a card is tapped.
        view.findViewById<DonateCardView>(R.id.card1).activate()

        if (ctx != null) {
            // Sets the starting state only; later availability changes arrive through
            // onAvailabilityChanged.
            val isRewardedAdAvailable = LifeEngine.getSharedEngine(ctx).getAdsManager(activity).isRewardedAdAvailable
            view.findViewById<LeftIconButton>(R.id.acceptButton).isEnabled = isRewardedAdAvailable
        } else {
            view.findViewById<LeftIconButton>(R.id.acceptButton).isEnabled = false
        }

        // Registers this dialog so onAvailabilityChanged can keep the accept button in step with
        // ad availability.
        LifeEngine.getSharedEngine(ctx).getAdsManager(activity).addRewardedAdAvailabilityListener(this)
    }

    /**
     * Builds a spannable from the string resource using the detail view's current text size,
     * truncated to whole pixels, and 1.1f. It needs the fragment view to exist, so it may only run
     * after onViewCreated.
     */
    private fun setFullDetailText(res: Int) {
        val fullString = getString(res)
        val attributed = ResourceHelper.formSpannableString(activity as Context,
                fullString,
                view!!.findViewById<AttributedTextView>(R.id.fullDetailText).textSize.toInt(),
                1.1f)
        view!!.findViewById<AttributedTextView>(R.id.fullDetailText).setAttributedText(attributed)
    }

    override fun onAcceptClicked() {
        // The listener is told first, so it gets the type of the card tapped last, or the default
        // if none was tapped.
        listener?.onAcceptClick(adType)
        super.onAcceptClicked()
    }

    override fun onCancelClicked() {
        // Resumes the engine that onViewCreated paused.
        LifeEngine.getSharedEngine(activity as Context).resume(activity as Context)
        super.onCancelClicked()
    }

    override fun dismiss() {
        LifeEngine.getSharedEngine(activity as Context).resume(activity as Context)
        super.dismiss()
    }

    override fun onAvailabilityChanged(available: Boolean) {
        // If the view is already gone, the safe calls make this do nothing.
        view?.findViewById<LeftIconButton>(R.id.acceptButton)?.isEnabled = available
    }

}
