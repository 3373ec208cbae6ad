package com.zalmerio.zero2hero.manager.social

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.vk.sdk.api.VKError
import com.vk.sdk.dialogs.VKShareDialog
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface

/**
 * Opens the store page of the Facebook app, which sharing to Facebook needs.
 */
class ShareOnAuthRunnable(private val activity: AppCompatActivity) : Runnable {
    override fun run() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")))
        }
    }
}

/**
 * The alert that tells the user the social account is linked.
 */
class ShareOnAuthShowAlert(private val activityIf: BaseActivityInterface, private val activity: AppCompatActivity) : Runnable {
    override fun run() {
        activityIf.showAlert(
            activity.getString(R.string.alert_title_success),
            activity.getString(R.string.alert_message_social_login_success),
            activity.getString(R.string.button_title_ok),
            null,
            false
        )
    }
}

/**
 * Runs the toggle's follow-up once a sign-in ends, whatever its outcome.
 */
class ToggleNetConnectionCallback(private val runnable: Runnable?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        runnable?.run()
    }
}

object SaveImageScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.d("SocialNetManager", "Banner saved: $path -> $uri")
    }
}

/**
 * After a VK post the life's share offer counts as accepted (which pays its reward) and the
 * completion runs; the image is freed whatever the outcome.
 */
class VkShareDialogListener(
    private val image: Bitmap,
    private val activity: AppCompatActivity?,
    private val completion: Runnable?
) : VKShareDialog.VKShareDialogListener {
    override fun onVkShareComplete(postId: Int) {
        image.recycle()
        activity?.let {
            LifeEngine.getSharedEngine(it).session?.setShareOfferStatus(it, ShareOfferStatus.ACCEPTED_VK)
        }
        completion?.run()
    }

    override fun onVkShareCancel() {
        image.recycle()
    }

    override fun onVkShareError(error: VKError?) {
        image.recycle()
    }
}

/**
 * After a Facebook post the completion runs; the image is freed whatever the outcome.
 */
class ShareBitmapViaFbCallback(private val completion: Runnable?, private val image: Bitmap) : FacebookCallback<Sharer.Result> {
    override fun onSuccess(result: Sharer.Result) {
        completion?.run()
        image.recycle()
    }

    override fun onCancel() {
        image.recycle()
    }

    override fun onError(error: FacebookException) {
        image.recycle()
    }
}
