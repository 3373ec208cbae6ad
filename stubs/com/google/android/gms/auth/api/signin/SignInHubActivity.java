// Stand-in for Google Sign-In's sign-in screen: Play Games can't be reached here, so it closes at
// once. It signs in the stand-in player that the system property zth.playgames.player names
// (README) with RESULT_OK; without that setting it closes with RESULT_CANCELED (the player did not
// sign in).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    /** The id of the stand-in Play Games player; unset, nobody can sign in. */
    public static final String PLAYER_PROPERTY = "zth.playgames.player";
    static final String EXTRA_PLAYER_ID = "player_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String player = System.getProperty(PLAYER_PROPERTY);
        if (player != null && !player.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PLAYER_ID, player));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
