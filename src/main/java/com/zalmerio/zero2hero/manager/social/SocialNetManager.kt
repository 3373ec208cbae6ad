package com.zalmerio.zero2hero.manager.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.network.Api
import com.zalmerio.zero2hero.util.AppUtil
import com.zalmerio.zero2hero.util.getBitmap
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface
import com.zalmerio.zero2hero.view.game.StatusActivity
import com.zalmerio.zero2hero.view.status.ShareStatusView
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import com.vk.sdk.api.photo.VKImageParameters
import com.vk.sdk.api.photo.VKUploadImage
import com.vk.sdk.dialogs.VKShareDialogBuilder
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/**
 * Handles all requests to social nets
 */
@Suppress("WeakerAccess")
class SocialNetManager {
    enum class SocialNet {
        VK,
        FB
    }

    enum class ShareType {
        NONE,
        STATUS,
        BANNER
    }

    internal var shareType: ShareType? = null

    private var callbackManager: CallbackManager? = null
    var fbEventsLogger: AppEventsLogger? = null

    fun isFbAuthorized(): Boolean {
        val accessToken = AccessToken.getCurrentAccessToken()
        // An expired token is treated the same as having no token.
        return accessToken != null && !accessToken.isExpired
    }

    val isVkAuthorized: Boolean
        get() {
            val accessToken = VKAccessToken.currentToken()
            return accessToken != null && !accessToken.isExpired
        }

    fun init(context: Context, fbLogger: AppEventsLogger) {
        // The SDK is given the application context, so it does not hold on to the calling
        // activity.
        VKSdk.initialize(context.applicationContext)
        this.fbEventsLogger = fbLogger
    }

    /**
     * @param activity BaseActivityInterface - The Activity from which networks authorization was invoked
     * @param type SocialNet - Social network type
     * @param callback is success
     */
    private fun authViaSocialNet(activity: BaseActivityInterface, type: SocialNet, callback: ((Boolean) -> Unit)? = null) {
        when (type) {
            SocialNetManager.SocialNet.FB -> authViaFacebook(activity, callback)
            // The callback is not used for VK. VK results come back through onVkResult, which
            // calls onAuthorized with a null callback.
            SocialNetManager.SocialNet.VK -> authViaVk(activity.get())
            else -> {
            }
        }
    }

    /**
     * Starts VK authorization request
     * Response received in Activity.onActivityResult method.
     */
    private fun authViaVk(activity: Activity) {
        VKAccessToken.currentToken()
        // Logging out before login forces a fresh VK session with the "email", "wall" and "photos"
        // scopes.
        VKSdk.logout()
        VKSdk.login(activity, "email", "wall", "photos")
    }

    /**
     * Call this method from Activity.onActivityResult to handle VK authorization response
     */
    fun onVkResult(activityIf: BaseActivityInterface, requestCode: Int, resultCode: Int, data: Intent?) {
        VKSdk.onActivityResult(requestCode, resultCode, data, object : VKCallback<VKAccessToken> {
            override fun onResult(res: VKAccessToken) {
                onAuthorized(
                    activityIf,
                    mapOf("userId" to res.userId),
                    SocialNet.VK,
                    null
                )
            }

            // A VK error only shows an alert and does not call onAuthorized.
            override fun onError(error: VKError) {
                val activity = activityIf.get()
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

    /**
     * After successful authorization in Facebook or VK method has been called
     * Handles server request, etc.
     * @param activityIf BaseActivityInterface - the activity from which authorization request has been called
     * @param loginResult Map<String, String> - Map contains data from social auth request
     * @param type SocialNet - social media ID
     */
    fun onAuthorized(activityIf: BaseActivityInterface,
                     loginResult: Map<String, String>,
                     type: SocialNet,
                     callback: ((Boolean) -> Unit)?) {
        val activity = activityIf.get()
        // The key depends on the network: "facebook_id" for FB and "vkontakte_id" otherwise. A
        // missing userId is sent as an empty string rather than left out.
        val map = hashMapOf(
            (if (type == SocialNet.FB) "facebook_id" else "vkontakte_id") to (loginResult["userId"] ?: "")
        )

        // This mutable box is handed to OnAuthorizedListener. It stays false unless a Facebook
        // login supplied a non-empty email.
        val shouldSetupFacebook = Ref.BooleanRef()

        // Only Facebook logins add an email. A VK result map never has one, and an empty FB email
        // is still sent but does not set the flag.
        if (loginResult.containsKey("email") && type == SocialNet.FB) {
            map["facebook_email"] = loginResult["email"] ?: ""
            if (!map["facebook_email"].isNullOrEmpty()) shouldSetupFacebook.element = true
        }
        val params = Api.wrapParameters(activity, map)
        //К нам пришел из соцальной сети. Добавляем в группу.
        val eventMap = Bundle()
        // Logs a JOIN_GROUP event with group id "fb" or "vk" before the server call, so it is
        // recorded even if connectSocial fails.
        FirebaseAnalytics.getInstance(activity).logEvent(
            FirebaseAnalytics.Event.JOIN_GROUP,
            eventMap.apply { putString(FirebaseAnalytics.Param.GROUP_ID, if (type == SocialNet.FB) "fb" else "vk") })

        Api.getInstance().connectSocial(params, OnAuthorizedListener(this, activity, shouldSetupFacebook, map, callback, activityIf, type))
    }

    /**
     * Save banner with status to phone storage
     * @param activity Activity - the activity from which this method was called
     */
    fun saveBanner(activity: StatusActivity) {
        val bitmap = ShareStatusView(activity).getBitmap()
        saveImageToExternalStorage(activity, bitmap)
    }

    /**
     * Store Bitmap object to the phone storage using Android File API
     * @param activity Activity - the activity from which this method was called
     * @param finalBitmap Bitmap - Bitmap object to save
     */
    private fun saveImageToExternalStorage(activity: StatusActivity, finalBitmap: Bitmap) {
        val context = activity as Context
        val myDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        val writePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // When write permission is missing, this only requests it and saves nothing. The
            // caller has to call saveBanner again after the grant, which arrives in the activity's
            // permission result handler with this request code.
            ActivityCompat.requestPermissions(activity, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 666)
        } else {
            val fname = BANNER_FILE_NAME
            val file = File(myDir, fname)
            // The file name is fixed, so each save overwrites the previous banner instead of
            // adding a new picture.
            if (file.exists()) {
                file.delete()
            }

            try {
                FileOutputStream(file).use { out ->
                    // JPEG quality runs from 0 to 100. At 90, some size is saved at little visible
                    // cost.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    out.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On a write failure, neither the success toast nor the media scan happens.
                return
            }

            Toast.makeText(context, R.string.progress_hud_save_success, Toast.LENGTH_SHORT).show()

            // Tell the media scanner about the new file so that it is immediately available to the user.
            MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null, SaveImageScanListener)
        }
    }

    /**
     * Called when the user successfully authorized with social network
     * @param activityIf BaseActivityInterface - the activity from which authorization request has been called
     * @param type SocialNet - social network type
     */
    fun shareOnAuth(activityIf: BaseActivityInterface, type: SocialNet, bannerImage: Bitmap?) {
        val activity = activityIf.get()
        // Facebook sharing needs the native Facebook app. Without it, the alert's install button
        // runs ShareOnAuthRunnable and nothing is shared.
        if (type == SocialNetManager.SocialNet.FB && !AppUtil.isPackageInstalled(activity, "com.facebook.katana")) {
            activityIf.showAlert(
                activity.getString(R.string.alert_title_error),
                activity.getString(R.string.alert_message_facebook_share_no_app),
                activity.getString(R.string.button_title_install),
                ShareOnAuthRunnable(activity),
                false
            )
        } else {
            // shareType is set by toggleNetConnection or justAuthViaFacebook. If it is still null,
            // no branch matches and nothing is shared.
            when (shareType) {
                ShareType.STATUS -> {
                    shareStatus(activityIf, type)
                }
                ShareType.BANNER -> {
                    val onShare = ShareOnAuthShowAlert(activityIf, activity)

                    // When no banner image is given, onShare runs at once instead of after a
                    // share.
                    bannerImage?.let { image ->
                        shareBanner(activityIf, image, type, onShare)
                    } ?: onShare.run()
                }
                ShareType.NONE, null -> {
                }
            }
        }
    }

    /**
     * Just logins via Facebook without sharing
     * Call this from another Activity to be able to handle activity results properly
     * @param activityIf Activity - request caller
     * @param callback (((Boolean) -> Unit)?) - callback
     */
    fun justAuthViaFacebook(activityIf: BaseActivityInterface, callback: ((Boolean) -> Unit)? = null) {
        shareType = ShareType.NONE
        authViaFacebook(activityIf, callback)
    }

    /**
     * Call this from another Activity to be able to handle activity results properly
     * @param activityIf Activity - request caller
     * @param callback (((Boolean) -> Unit)?) - callback
     */
    fun authViaFacebook(activityIf: BaseActivityInterface, callback: ((Boolean) -> Unit)? = null) {
        val activity = activityIf.get()
        val loginManager = LoginManager.getInstance()

        loginManager.loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK

        // Any existing token is logged out and cleared first, so each call starts a new login
        // instead of reusing the previous session.
        if (AccessToken.getCurrentAccessToken() != null) {
            loginManager.logOut()
            AccessToken.setCurrentAccessToken(null)
        }

        // A fresh CallbackManager is made for every login, and onFbResult forwards only to the
        // latest one. Starting a Facebook share afterwards replaces it, so the login callback
        // stops receiving results.
        val callbackManager = CallbackManager.Factory.create()
        this.callbackManager = callbackManager

        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The email is only fetched from the Graph API when the user granted the "email"
                // permission. Without it, the login goes straight on with just the userId.
                if (loginResult.accessToken.permissions.contains("email")) {
                    val userId = loginResult.accessToken.userId
                    GraphRequest(
                        loginResult.accessToken,
                        "me",
                        Bundle().apply { putString("fields", "email") },
                        HttpMethod.GET,
                        object : GraphRequest.Callback {
                            override fun onCompleted(response: GraphResponse) {
                                // Falls back to a userId-only login when the response has no JSON
                                // body or the email field is empty, so a failed fetch still
                                // completes the login.
                                if (response.jsonObject != null && response.jsonObject.optString("email", "") != "") {
                                    onAuthorized(
                                        activityIf,
                                        mapOf(
                                            "email" to response.jsonObject.optString("email", ""),
                                            "userId" to userId
                                        ),
                                        SocialNet.FB,
                                        callback
                                    )
                                }
                                else {
                                    onAuthorized(
                                        activityIf,
                                        mapOf(
                                            "userId" to loginResult.accessToken.userId
                                        ),
                                        SocialNet.FB,
                                        callback
                                    )
                                }

                            }
                        }
                    ).executeAsync()
                }
                else {
                    onAuthorized(
                        activityIf,
                        mapOf("userId" to loginResult.accessToken.userId),
                        SocialNet.FB,
                        callback
                    )
                }
            }

            override fun onCancel() {
                activityIf.showAlert(
                    activity.getString(R.string.alert_title_error),
                    activity.getString(R.string.alert_message_social_login_error),
                    activity.getString(R.string.button_title_ok),
                    null,
                    false
                )

                // The callback gets false on cancel and on error. On success it is handed on to
                // onAuthorized.
                callback?.invoke(false)
            }

            override fun onError(exception: FacebookException) {
                activityIf.showAlert(
                    activity.getString(R.string.alert_title_error),
                    activity.getString(R.string.alert_message_social_login_error),
                    activity.getString(R.string.button_title_ok),
                    null,
                    false
                )

                callback?.invoke(false)
            }
        })

        // The result arrives through onActivityResult. The activity must pass it to onFbResult, or
        // none of the callbacks above will run.
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email"))
    }

    /**
     * This method shoud be called from parrent activity to handle response properly
     * @param requestCode Request code from onActivityResult method
     * @param resultCode Result code from onActivityResult method
     * @param data Request data from onActivityResult method
     */
    fun onFbResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Create banner with status image and post it to social network
     * @param activityIf BaseActivityInterface - the activity from which this method was called
     * @param type SocialNet - social network type
     */
    fun shareStatus(activityIf: BaseActivityInterface, type: SocialNetManager.SocialNet) {
        val view = ShareStatusView(activityIf.get())
        val bitmap = view.getBitmap()
        shareBanner(activityIf, bitmap, type, null)
    }

    /**
     * Shares banner on social network
     * @param activity BaseActivityInterface - the activity from which this method was called
     * @param bitmap Bitmap - image to share
     * @param type SocialNet - social network type
     */
    private fun shareBanner(
        activity: BaseActivityInterface,
        bitmap: Bitmap,
        type: SocialNetManager.SocialNet,
        completion: Runnable?
    ) {
        when (type) {
            // Facebook sharing needs the AppCompatActivity itself, while VK sharing takes the
            // interface so it can check the activity's state.
            SocialNetManager.SocialNet.FB -> shareBitmapViaFB(activity.get(), bitmap, completion)
            SocialNetManager.SocialNet.VK -> shareBitmapViaVK(activity, bitmap, completion)
            else -> {
            }
        }
    }

    /**
     * Shares banner on VK network
     * @param activityIf BaseActivityInterface - the activity from which request was called
     * @param bitmap Bitmap - image to share
     */
    private fun shareBitmapViaVK(activityIf: BaseActivityInterface, bitmap: Bitmap, completion: Runnable?) {
        val activity = activityIf.get()
        val vkShare = VKShareDialogBuilder()
        vkShare.setText("#FromZeroToHero")
        // The bitmap is attached as a PNG upload, and the same bitmap is also passed to the dialog
        // listener.
        val images = arrayOf(VKUploadImage(bitmap, VKImageParameters.pngImage()))
        vkShare.setAttachmentImages(images)
        vkShare.setShareDialogListener(VkShareDialogListener(bitmap, activity, completion))
        // The dialog is shown only while the activity is alive. Any exception from show is logged
        // and dropped, so the completion may never run.
        if (activity!=null && !activity.isFinishing && !activity.isDestroyed) {
            try {
                vkShare.show(activity.fragmentManager, "VK_SHARE_DIALOG")
            }catch (e: Exception) {
                Log.d("VKShare", "Exc:", e)
            }
        }
    }

    /**
     * Shares banner on Facebook network
     * @param activity AppCompatActivity - the activity from which request was called
     * @param image Bitmap - image to share
     * @param completion Runnable?
     */
    private fun shareBitmapViaFB(activity: AppCompatActivity, image: Bitmap, completion: Runnable?) {
        val photo = SharePhoto.Builder()
            .setBitmap(image)
            .setUserGenerated(true)
            .build()
        val content = SharePhotoContent.Builder()
            .addPhoto(photo)
            .build()

        val shareDialog = ShareDialog(activity)
        // Replaces the login CallbackManager, so onFbResult now forwards only to this share
        // callback.
        val callbackManager = CallbackManager.Factory.create()
        this.callbackManager = callbackManager
        shareDialog.registerCallback(
            callbackManager,
            ShareBitmapViaFbCallback(
                completion,
                image
            )
        )

        shareDialog.show(content)
    }

    /**
     * Depending on loggedIn status of the user this method can perform logout or login to social network
     * @param type SocialNet - Social net type
     * @param shareType ShareType? - share type on login
     * @param runnable Runnable? - action to perform after login/logout
     */
    fun toggleNetConnection(activityIf: BaseActivityInterface, type: SocialNet, shareType: ShareType?, runnable: Runnable?) {
        // Stored before authorizing so shareOnAuth can later decide what to post once login
        // completes.
        this.shareType = shareType

        val name = userIdForSocialNetworkType(type)
        // A null or empty id means the network is not authorized, so this starts a login.
        // Otherwise the user confirms a logout through the alert.
        if (TextUtils.isEmpty(name)) {
            authViaSocialNet(activityIf, type, ToggleNetConnectionCallback(runnable))
        }
        else {
            val activity = activityIf.get()
            val onLogout = DisconnectBlock(name, type, activity, runnable, activityIf)

            activityIf.showAlert(
                activity.getString(R.string.alert_title_warning),
                activity.getString(R.string.alert_message_social_logout),
                activity.getString(R.string.button_title_ok),
                onLogout,
                true
            )
        }
    }

    private fun userIdForSocialNetworkType(type: SocialNet): String? = if (type == SocialNet.FB) {
        // The userId is returned only for a token that has not expired. An expired token counts as
        // logged out.
        if (isFbAuthorized()) AccessToken.getCurrentAccessToken().userId else null
    } else {
        if (isVkAuthorized) VKAccessToken.currentToken().userId else null
    }

    companion object {
        /**
         * Singleton substitute
         */
        @get:JvmName("getShared")
        var sharedManager: SocialNetManager? = null
            get() {
                // Creates the instance on first read, so the getter never returns null even though
                // the type is nullable. The setter is private, so outside code cannot replace or
                // clear the instance.
                field = field ?: SocialNetManager()
                return field
            }
            private set(value) {
                field = value
            }

        @JvmStatic
        fun getSharedManager(): SocialNetManager? = sharedManager

        const val BANNER_FILE_NAME = "zerotohero.jpg"
    }
}
