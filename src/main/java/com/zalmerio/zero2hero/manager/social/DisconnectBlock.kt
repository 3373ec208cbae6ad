package com.zalmerio.zero2hero.manager.social

import androidx.appcompat.app.AppCompatActivity
import com.facebook.login.LoginManager
import com.vk.sdk.VKSdk
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.manager.AppManager
import com.zalmerio.zero2hero.network.Api
import com.zalmerio.zero2hero.network.ApiServiceJSONCallback
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface
import org.json.JSONObject

/**
 * Signs out of a social network once the user confirms: the server unlinks the account and
 * answers with the device's key; then the network's session (and for Facebook the saved email) is
 * dropped, runnable runs and the sign-out alert shows. A failed request shows the error alert.
 */
class DisconnectBlock(
    private val userId: String?,
    private val type: SocialNetManager.SocialNet,
    private val activity: AppCompatActivity,
    private val runnable: Runnable?,
    private val activityIf: BaseActivityInterface
) : Runnable {

    override fun run() {
        val key = if (type == SocialNetManager.SocialNet.FB) "facebook_id" else "vkontakte_id"
        val params = Api.wrapParameters(activity, hashMapOf(key to (userId ?: "")))
        Api.getInstance().disconnectSocial(params, object : ApiServiceJSONCallback {
            override fun success(response: JSONObject) {
                Api.deviceKey(response)?.takeIf { it.isNotEmpty() }
                    ?.let { AppManager.getSharedManager(activity).setToken(activity, it) }
                if (type == SocialNetManager.SocialNet.FB) {
                    LoginManager.getInstance().logOut()
                    SharedPrefsHelper.setFbEmail(activity, null)
                } else {
                    VKSdk.logout()
                }
                runnable?.run()
                activityIf.showAlert(
                    activity.getString(R.string.alert_title_warning),
                    activity.getString(R.string.alert_message_social_logout_success),
                    activity.getString(R.string.button_title_ok),
                    null,
                    false
                )
            }

            override fun failed(exception: Exception) {
                activityIf.showAlert(
                    activity.getString(R.string.alert_title_error),
                    activity.getString(R.string.alert_message_social_login_error),
                    activity.getString(R.string.button_title_ok),
                    null,
                    false
                )
            }
        })
    }
}
