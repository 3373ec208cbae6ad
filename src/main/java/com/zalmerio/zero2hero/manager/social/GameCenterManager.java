/*
 * A lazily created singleton holds the signed-in Google account, and isAuthorized only checks
 * whether one is set. authLocalPlayerIfNeeded reuses the last signed-in account or starts the
 * sign-in intent, whose result the activity must pass to onSignInResult. A successful result
 * stores the account and submits the current life's capital. It then opens the leaderboard if
 * showLeaderBoard had to ask for sign-in first. setAccount is the only place the account is
 * written, and every call of it broadcasts ACTION_STATE_CHANGED, logout included.
 */
package com.zalmerio.zero2hero.manager.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;

/**
 * Play Games sign-in and the leaderboard of capitals. The sign-in result comes back to the
 * screens' onActivityResult under {@link #RC_SIGN_IN}; every change of the signed-in state is
 * broadcast locally under {@link #ACTION_STATE_CHANGED}.
 */
public class GameCenterManager {

    /**
     * Screens must match this request code in onActivityResult and hand the data to
     * onSignInResult, or the sign-in never takes effect.
     */
    public static final int RC_SIGN_IN = 333;
    public static final String ACTION_STATE_CHANGED = "com.zalmerio.zero2hero.GAME_CENTER_STATE_CHANGED";
    private static final int RC_LEADERBOARD = 9004;
    private static final String LEADERBOARD_ID = "leaderboard_capital";

    private static GameCenterManager sharedManager;

    private GoogleSignInAccount account;
    /**
     * Set only by showLeaderBoard when a sign-in is needed first. onSignInResult clears it after
     * any result, so a cancelled sign-in doesn't open the board later.
     */
    private boolean showLeaderBoardOnSignIn;

    public static GameCenterManager getSharedManager() {
        if (sharedManager == null) {
            sharedManager = new GameCenterManager();
        }
        return sharedManager;
    }

    public static IntentFilter broadcastIntentFilter() {
        return new IntentFilter(ACTION_STATE_CHANGED);
    }

    public boolean isAuthorized() {
        return account != null;
    }

    /**
     * Takes a sign-in that is still valid without asking; otherwise asks the player.
     */
    public void authLocalPlayerIfNeeded(Activity activity) {
        if (isAuthorized()) {
            return;
        }
        // A non-null last account is taken as it is, with no sign-in screen shown.
        GoogleSignInAccount last = GoogleSignIn.getLastSignedInAccount(activity);
        if (last != null) {
            setAccount(activity, last);
        } else {
            authLocalPlayer(activity);
        }
    }

    public void authLocalPlayer(Activity activity) {
        Intent intent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    public void onSignInResult(Activity activity, Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // On failure the stored account stays as it was and nothing is broadcast.
        if (task.isSuccessful()) {
            setAccount(activity, task.getResult());
            updateCurrentSessionScore(activity);
            if (showLeaderBoardOnSignIn) {
                showLeaderBoard(activity);
            }
        }
        showLeaderBoardOnSignIn = false;
    }

    public void logout(Activity activity) {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        // The account is cleared and broadcast at once, without waiting for the signOut task to
        // finish.
        setAccount(activity, null);
    }

    /**
     * Opens the leaderboard; a player who isn't signed in is asked first and sees it after.
     */
    public void showLeaderBoard(final Activity activity) {
        if (!isAuthorized()) {
            showLeaderBoardOnSignIn = true;
            authLocalPlayer(activity);
            return;
        }
        Games.getLeaderboardsClient(activity, account).getLeaderboardIntent(LEADERBOARD_ID)
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_LEADERBOARD));
    }

    /**
     * Sends the capital of the life being played.
     */
    public void updateCurrentSessionScore(Activity activity) {
        if (!isAuthorized() || activity == null) {
            return;
        }
        Session session = LifeEngine.getSharedEngine(activity).getSession();
        if (session != null) {
            // The capital is cast to long, so a fractional value such as 1234.9 is sent as 1234.
            Games.getLeaderboardsClient(activity, account).submitScore(LEADERBOARD_ID, (long) session.totalCapital(activity));
        }
    }

    private void setAccount(Context context, GoogleSignInAccount account) {
        this.account = account;
        // This is a local broadcast, so only this app's receivers registered with
        // broadcastIntentFilter hear it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_STATE_CHANGED));
    }
}
