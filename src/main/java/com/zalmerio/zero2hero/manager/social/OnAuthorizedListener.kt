package com.zalmerio.zero2hero.manager.social

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.AppManager
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.network.Api
import com.zalmerio.zero2hero.network.ApiServiceBitmapCallback
import com.zalmerio.zero2hero.network.ApiServiceJSONCallback
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The server's answer to linking a social account. On success it stores the returned key, and for
 * a Facebook sign-in with an email it saves the email and syncs the saved lives with the server;
 * then it shares what the sign-in asked for and reports true. On failure it shows the error alert
 * and reports false.
 */
class OnAuthorizedListener(
    private val manager: SocialNetManager,
    private val activity: AppCompatActivity,
    private val shouldSetupFacebook: Ref.BooleanRef,
    private val params: Map<String, String>,
    private val callback: ((Boolean) -> Unit)?,
    private val activityIf: BaseActivityInterface,
    private val type: SocialNetManager.SocialNet
) : ApiServiceJSONCallback {

    override fun success(response: JSONObject) {
        Api.deviceKey(response)?.takeIf { it.isNotEmpty() }?.let {
            AppManager.getSharedManager(activity).setToken(activity, it)
        }

        if (shouldSetupFacebook.element) {
            SharedPrefsHelper.setFbEmail(activity, params["facebook_email"])
            val mainHandler = Handler(Looper.getMainLooper())
            LifeEngine.getSharedEngine(activity).checkDownloadOrUploadRemoteSessions(activity) {
                mainHandler.post { finish() }
            }
        } else {
            finish()
        }
    }

    override fun failed(exception: Exception) {
        activityIf.showAlert(
            activity.getString(R.string.alert_title_error),
            activity.getString(R.string.alert_message_social_login_error),
            activity.getString(R.string.button_title_ok),
            null,
            false
        )
        callback?.invoke(false)
    }

    private fun finish() {
        if (manager.shareType == SocialNetManager.ShareType.BANNER) {
            Api.getInstance().mainShareBanner(FormatHelper.languageCode(), Api.wrapParameters(activity), object : ApiServiceBitmapCallback {
                override fun success(bitmap: Bitmap) = done(bitmap)
                override fun failed(exception: Exception) = done(null)
            })
        } else {
            done(null)
        }
    }

    private fun done(banner: Bitmap?) {
        manager.shareOnAuth(activityIf, type, banner)
        callback?.invoke(true)
    }
}
