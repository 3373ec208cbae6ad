// Stand-in for the VK SDK's share dialog: the listener of a share.
package com.vk.sdk.dialogs;

import com.vk.sdk.api.VKError;

public class VKShareDialog {
    private VKShareDialog() {
    }

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }
}
