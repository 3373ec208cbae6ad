/*
 * A sign-up dialog for logging in with Facebook. It opens with the close button resuming the
 * shared LifeEngine. The tap area starts justAuthViaFacebook and handles its success flag in a
 * callback. On success it resumes the engine and dismisses the dialog if it is still showing. When
 * FacebookAuthManager also reports isDone, it first grants the starter pack and shows a success
 * alert; on failure it shows an error alert instead.
 */
package com.zalmerio.zero2hero.view.game

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.BoosterPacksManager
import com.zalmerio.zero2hero.manager.PackType
import com.zalmerio.zero2hero.manager.inapp.PurchaseManagerWrapper
import com.zalmerio.zero2hero.manager.social.SocialNetManager
import com.zalmerio.zero2hero.util.FacebookAuthManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.activity.BaseActivity
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog
import com.zalmerio.zero2hero.view.base.text.DialogFacebookTextLine

class FacebookAuthDialog : BaseDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_fb_signup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The email line is made visible only when more than one trigger is active; with zero or
        // one it keeps its layout visibility.
        if (FacebookAuthManager.INSTANCE.getActivatedTriggers(activity).size > 1) {
            this.view!!.findViewById<DialogFacebookTextLine>(R.id.email_line).visibility = View.VISIBLE
        }

        // View elevation is only available from Lollipop on, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.view!!.findViewById<LinearLayout>(R.id.button_text_root).elevation = 50f
        }

        this.view!!.findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            // activity?.run skips the resume when the dialog is detached, but dismiss still runs.
            activity?.run {
                LifeEngine.getSharedEngine(this).resume(this)
            }
            dismiss()
        }

        this.view!!.findViewById<Button>(R.id.fb_tap_area).setOnClickListener {

            // Closing is blocked while authentication is in progress; the callback turns it back
            // on whatever the result.
            this.view!!.findViewById<ImageButton>(R.id.close_button).isEnabled = false

            SocialNetManager.getSharedManager()?.run {
                justAuthViaFacebook(this@FacebookAuthDialog.activity as BaseActivityInterface) {
                    // Uses safe calls because the dialog's view may already be gone when the
                    // callback arrives.
                    this@FacebookAuthDialog.view?.findViewById<ImageButton>(R.id.close_button)?.isEnabled = true

                    // The host label lets the nested pack and product lambdas pass the activity as
                    // this@host.
                    this@FacebookAuthDialog.activity?.run host@{

                        // it is the success flag handed to the callback by justAuthViaFacebook.
                        if (it) {
                            LifeEngine.getSharedEngine(this).resume(this)
                            // The starter pack reward and success alert are given only when isDone
                            // is true; otherwise a successful login just dismisses the dialog.
                            if (FacebookAuthManager.INSTANCE.isDone(this)) {
                                BoosterPacksManager.getSharedManager(this).packByType(PackType.STARTER_PACK)?.run {
                                    booster?.invoke(this@host)
                                    relatedProducts?.forEach {
                                        // Each related product of the starter pack is passed on
                                        // with the same fixed arguments.
                                        PurchaseManagerWrapper.useProductSilent(this@host, it, null, false, 5000.0, false)
                                    }
                                }
                                finishWithOK()
                            }
                            // Dismisses only if the dialog is still on screen.
                            this@FacebookAuthDialog.dialog?.run {
                                if (isShowing) {
                                    this@FacebookAuthDialog.dismiss()
                                }
                            }
                        } else {
                            finishWithError()
                        }
                    }
                }
            }
        }
    }

    /**
     * The success alert's OK action dismisses this dialog.
     */
    fun finishWithOK() {
        val baseActivityKt = activity as? BaseActivity
        if (baseActivityKt != null) {
            baseActivityKt.showAlert(ResourceHelper.getLocalizedString(activity,"alert_title_success"),
                    ResourceHelper.getLocalizedString(activity, "alert_message_social_login_success_facebook"),
                    ResourceHelper.getLocalizedString(activity, "button_title_ok"),{ dismiss()}, false)
        } else {
            (activity as? BaseActivity)?.showAlert(ResourceHelper.getLocalizedString(activity,"alert_title_success"),
                    ResourceHelper.getLocalizedString(activity, "alert_message_social_login_success_facebook"),
                    ResourceHelper.getLocalizedString(activity, "button_title_ok"),{ dismiss()}, false)
        }
    }

    /**
     * The error alert's OK action is empty, so the dialog stays open for another try or the close
     * button.
     */
    fun finishWithError() {
        val baseActivityKt = activity as? BaseActivity
        if (baseActivityKt != null) {
            baseActivityKt.showAlert(ResourceHelper.getLocalizedString(activity,"alert_title_error"),
                    ResourceHelper.getLocalizedString(activity, "alert_message_social_login_error"),
                    ResourceHelper.getLocalizedString(activity, "button_title_ok"),{ }, false)
        } else {
            (activity as? BaseActivity)?.showAlert(ResourceHelper.getLocalizedString(activity,"alert_title_error"),
                    ResourceHelper.getLocalizedString(activity, "alert_message_social_login_error"),
                    ResourceHelper.getLocalizedString(activity, "button_title_ok"),{ }, false)
        }
    }

}
