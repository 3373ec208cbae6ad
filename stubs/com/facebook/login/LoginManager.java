// Stand-in for the Facebook SDK's login (a sign-in service that can't be had here): a login
// signs in the stand-in account that the system property zth.facebook.email names (README) and
// reports it to the registered callback on the main looper; without that setting it reports
// "cancelled". logOut clears the token.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    private static LoginManager instance;

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> callback;

    /** The email of the stand-in Facebook account; unset, nobody can sign in. */
    public static final String ACCOUNT_EMAIL_PROPERTY = "zth.facebook.email";

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) return;
            String email = System.getProperty(ACCOUNT_EMAIL_PROPERTY);
            if (email == null || email.isEmpty()) {
                target.onCancel();
                return;
            }
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), standInUserId(email),
                    new HashSet<>(permissions), new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
            AccessToken.setCurrentAccessToken(token);
            target.onSuccess(new LoginResult(token));
        });
    }

    /** The stand-in account's user id, the same for the same email. */
    public static String standInUserId(String email) {
        return Long.toString(email.toLowerCase().hashCode() & 0xffffffffL);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
