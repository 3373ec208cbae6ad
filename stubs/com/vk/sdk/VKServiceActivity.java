// Stand-in for the VK SDK's sign-in screen: VK can't be reached here, so it closes at once. It
// signs in the stand-in user that the system property zth.vk.user names (README) with RESULT_OK;
// without that setting it closes with RESULT_CANCELED (the user did not sign in).
package com.vk.sdk;

import android.app.Activity;
import android.os.Bundle;

public class VKServiceActivity extends Activity {
    /** The user id of the stand-in VK account; unset, nobody can sign in. */
    public static final String USER_PROPERTY = "zth.vk.user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = System.getProperty(USER_PROPERTY);
        if (user != null && !user.isEmpty()) {
            VKAccessToken.setCurrentToken(new VKAccessToken(java.util.UUID.randomUUID().toString(), user,
                    System.currentTimeMillis() + java.util.concurrent.TimeUnit.DAYS.toMillis(1)));
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public enum VKServiceType {
        Authorization(0x5a01);

        private final int outerCode;

        VKServiceType(int outerCode) {
            this.outerCode = outerCode;
        }

        public int getOuterCode() {
            return outerCode;
        }
    }
}
