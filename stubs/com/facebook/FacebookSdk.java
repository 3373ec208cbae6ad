// Stand-in for the Facebook SDK (sign-in, sharing, app events): keeps the app id and client token;
// nothing talks to Facebook.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static String clientToken;
    private static boolean autoLogAppEventsEnabled = true;
    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized void setClientToken(String token) {
        clientToken = token;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static synchronized void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
