// Stand-in for Google Sign-In's client (com.google.android.gms.auth.api.signin). The sign-in
// service can't be had here: the intent it hands out reaches no sign-in screen, so no player ever
// signs in. Only the members the project calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return Task.succeeded(null);
    }
}
