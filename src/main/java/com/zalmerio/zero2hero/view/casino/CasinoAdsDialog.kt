/*
 * Shows a popup that offers free casino chips and pauses the shared LifeEngine while it is open.
 * The engine is paused when the view is created and resumed in doClose. Both buttons go through
 * onCancelClicked, and the right button then also notifies the delegate.
 */
package com.zalmerio.zero2hero.view.casino

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.view.base.button.LeftIconButton
import com.zalmerio.zero2hero.view.base.dialog.BaseDialogKt
import com.zalmerio.zero2hero.view.base.text.AttributedTextView

class CasinoAdsDialog : BaseDialogKt() {
    interface CasinoAdsDialogDelegate {
        fun onAdClicked()
    }

    /**
     * If no delegate is set, the ad button only closes the dialog.
     */
    var delegate: CasinoAdsDialogDelegate? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_casino_popup_ad_chips
    }

    /**
     * This resume pairs with the pause in onViewCreated.
     */
    override fun doClose() {
        LifeEngine.getSharedEngine(activity).resume(activity)
        super.doClose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = getActivity()

        LifeEngine.getSharedEngine(activity).pause()

        val bubbleText = view.findViewById<AttributedTextView>(R.id.bubble_text)
        // Throws if the fragment is no longer attached to an activity.
        bubbleText.text = activity!!.getString(R.string.casino_free_chips_popoup_text)

        view.findViewById<ImageView>(R.id.close_button).setOnClickListener {
            onCancelClicked()
        }

        // The dialog is cancelled first, and only then is the delegate told to show the ad.
        view.findViewById<LeftIconButton>(R.id.right_button).setOnClickListener {
            onCancelClicked()
            delegate?.onAdClicked()
        }
    }
}
