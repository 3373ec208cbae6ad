// Stand-in for the VK SDK (a sign-in service that can't be had here): login opens the stand-in
// VKServiceActivity, which signs in the user that zth.vk.user names or answers "cancelled";
// onActivityResult reports that to the callback.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public final class VKSdk {
    private VKSdk() {
    }

    public static void initialize(Context context) {
    }

    public static void login(Activity activity, String... scope) {
        activity.startActivityForResult(new Intent(activity, VKServiceActivity.class),
                VKServiceActivity.VKServiceType.Authorization.getOuterCode());
    }

    public static void logout() {
        VKAccessToken.setCurrentToken(null);
    }

    /** Handles the result of login; false when the result is not VK's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VKServiceActivity.VKServiceType.Authorization.getOuterCode()) {
            return false;
        }
        VKAccessToken token = VKAccessToken.currentToken();
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onResult(token);
        } else {
            callback.onError(new VKError(VKError.VK_CANCELED));
        }
        return true;
    }
}
