// Stand-in for the Facebook SDK's share dialog (a service that can't be had here): showing it
// reports "cancelled" (nothing was posted) to the registered callback on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(SharePhotoContent content) {
        FacebookCallback<Sharer.Result> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) target.onCancel();
        });
    }
}
