// Stand-in for the VK SDK's share dialog (a service that can't be had here): showing it posts for
// the stand-in user that the system property zth.vk.user names (README), as the sign-in does, and
// reports the post's id to the listener on the main looper; without that setting it reports
// "cancelled" (nothing was posted).
package com.vk.sdk.dialogs;

import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKServiceActivity;
import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialogBuilder {
    /** The id of the stand-in user's last post. */
    private static int lastPostId;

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
        String user = System.getProperty(VKServiceActivity.USER_PROPERTY);
        boolean posted = user != null && !user.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) return;
            if (posted) target.onVkShareComplete(++lastPostId);
            else target.onVkShareCancel();
        });
    }
}
