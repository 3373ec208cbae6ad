/*
 * Shows an offer to unlock an addon pack, either for free when the addon allows it or by buying
 * its in-app product. On view creation it records in shared preferences that the player was asked,
 * fetches the addon from AddonsPacksManager and fills the title, details and note from localized
 * keys. The left button unlocks for free or reveals the note, and the right button starts a
 * purchase through PurchaseManager whose success and error callbacks report back through the host
 * activity. The close button, a free unlock and a successful purchase all leave through
 * onCancelClicked, which resumes LifeEngine first.
 */
package com.zalmerio.zero2hero.view.base.dialog

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.AddonPack
import com.zalmerio.zero2hero.manager.AddonsPacksManager
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface
import com.zalmerio.zero2hero.view.base.button.TextButton
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView
import com.zalmerio.zero2hero.view.base.text.AttributedTextView

class AddonAskDialog : BaseDialog() {

    companion object {
        /**
         * Both helpers use the same action string, so an intent built by the first matches a
         * receiver registered with the second.
         */
        fun updateAddonIntent() = Intent("update_addon_state")
        fun filterAddonIntent() = IntentFilter("update_addon_state")
    }

    override fun getLayoutId(): Int = R.layout.dialog_purchase_addon

    /**
     * Stays null when the manager returns no addon; then the texts keep their layout values, the
     * left button only reveals the note and the right button shows the disabled title.
     */
    var addon: AddonPack? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = activity

        // Set as soon as the view exists, so the player counts as asked even if they close the
        // dialog without choosing.
        SharedPrefsHelper.setAskedAddonBuy(context, true)

        addon = AddonsPacksManager.getSharedManager(context).getAddon()
        addon?.let {
            view.findViewById<AdaptiveSizeTextView>(R.id.title_text).text =
                    ResourceHelper.getLocalizedString(context, it.titleKey)
            view.findViewById<AttributedTextView>(R.id.detail_text).text =
                    ResourceHelper.getLocalizedString(context, it.detailsKey)
            // The localized unlockNote acts as a format pattern, and the localized unlockJobId
            // text fills its placeholder.
            view.findViewById<AttributedTextView>(R.id.note_text).text = String.format(
                    ResourceHelper.getLocalizedString(context, it.unlockNote),
                    ResourceHelper.getLocalizedString(context, it.unlockJobId)
            )
        }

        val leftButton = view.findViewById<TextButton>(R.id.left_button)
        val rightButton = view.findViewById<TextButton>(R.id.right_button)

        view.findViewById<ImageButton>(R.id.close_button).setOnClickListener { onCancelClicked() }

        leftButton.setOnClickListener {
            // Comparing with true treats a null addon as not unlockable, so the addon!! below is
            // only reached with a non-null addon; the third argument is true here and false in the
            // purchase path.
            if (addon?.canFreeUnlock(context) == true) {
                AddonsPacksManager.unlockAddon(context, addon!!, true)
                onCancelClicked()
            } else {
                // Shows the note filled above instead of unlocking.
                view.findViewById<ConstraintLayout>(R.id.note_root_view).visibility = View.VISIBLE
            }
        }

        // No listener is attached on this branch, so the right button only carries the disabled
        // title.
        if (addon?.product == null) {
            rightButton.updateText(context.resources.getString(R.string.button_title_disabled))
        } else {
            addon?.product?.let { product ->
                rightButton.setOnClickListener {

                    // Read again at click time; if the host does not implement
                    // BaseActivityInterface the click does nothing.
                    val activity = activity
                    if (activity is BaseActivityInterface) {
                        PurchaseManager.getSharedManager(activity).purchaseProduct(activity, product,
                                Runnable {
                                    // The callback re-reads the activity because the dialog may be
                                    // detached by the time the purchase finishes; with no activity
                                    // the unlock, sound and alert are all skipped.
                                    this@AddonAskDialog.activity?.let {
                                        AddonsPacksManager.unlockAddon(it, addon!!, false)
                                        if (it is BaseActivityInterface) {
                                            AudioManager.getInstance(it).playPurchaseSound()
                                            it.showAlertWithText(R.string.alert_message_purchase_buy_success, true)
                                        }
                                        onCancelClicked()
                                    }
                                },
                                Runnable {
                                    this@AddonAskDialog.activity?.let {
                                        if (it is BaseActivityInterface) {
                                            it.showAlertWithText(R.string.alert_message_purchase_buy_error, false)
                                        }
                                    }
                                })
                    }
                }
                // Label is the localized paid title, a space and the product's formatted price,
                // for example a title "Unlock" and a price "0.99" give "Unlock 0.99".
                rightButton.updateText(
                        ResourceHelper.getLocalizedString(context, "addon_dialog_paid_unlock_title") + " " +
                                product.formattedPrice)
            }
        }
    }

    /**
     * Resumes LifeEngine with the current activity before the base class handles the close.
     */
    public override fun onCancelClicked() {
        LifeEngine.getSharedEngine(activity).resume(activity)
        super.onCancelClicked()
    }
}
