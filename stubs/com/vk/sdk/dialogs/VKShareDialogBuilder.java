// Stand-in for the VK SDK's share dialog (a service that can't be had here): showing it reports
// "cancelled" (nothing was posted) to the listener on the main looper.
package com.vk.sdk.dialogs;

import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialogBuilder {
    private CharSequence text;
    private VKUploadImage[] images;
    private VKShareDialog.VKShareDialogListener listener;

    public VKShareDialogBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
        this.images = images;
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialog.VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        VKShareDialog.VKShareDialogListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) target.onVkShareCancel();
        });
    }
}
