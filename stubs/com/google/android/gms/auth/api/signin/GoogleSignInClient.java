// Stand-in for Google Sign-In's client (com.google.android.gms.auth.api.signin). The sign-in
// service can't be had here: the intent it hands out opens the stand-in SignInHubActivity. Only
// the members the project calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return Task.succeeded(null);
    }
}
