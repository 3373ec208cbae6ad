package com.zalmerio.zero2hero.view.base.activity

import android.app.DialogFragment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zalmerio.zero2hero.manager.PackType
import com.zalmerio.zero2hero.view.tutorial.TutorialOverlay

/**
 * What managers and dialogs ask of the current screen (BaseActivity implements it): its activity
 * and root view, its name and state, and the alerts and dialogs it shows.
 */
interface BaseActivityInterface {

    fun get(): AppCompatActivity
    val rootView: View?
    fun isTrackTime(): Boolean
    fun name(): String
    fun isBusy(): Boolean

    fun showAlert(title: String, message: String, buttonTitle: String, onDialogAccept: Runnable?, touchOutsideToClose: Boolean)
    fun showAlertWithText(textId: Int, isSuccess: Boolean)
    fun showAlertWithText(textId: Int, isSuccess: Boolean, onClose: Runnable?)
    fun showStarterPack(isServer: Boolean = false)
    fun showUpgradePack(packType: PackType, isServer: Boolean = false)
    fun showPromoDialog()
    fun showFragment(fragment: DialogFragment, tag: String)
    fun showFacebookAuthDialog(onComplete: Runnable?)
    fun setTutorialOverlay(instance: TutorialOverlay)
}
