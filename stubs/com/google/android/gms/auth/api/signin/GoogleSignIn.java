// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin). No sign-in service is
// reached: the stand-in SignInHubActivity answers the sign-in; a result that names its player
// signs that player in, any other fails. Only the members the project calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String player = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_PLAYER_ID);
        if (player == null) {
            return Task.failed();
        }
        signedInAccount = new GoogleSignInAccount(player);
        return Task.succeeded(signedInAccount);
    }
}
