/*
 * Runs the main menu screen. On each resume it enables Continue only when the Realm database holds
 * at least one SessionModel, restores the sound and music toggles from shared preferences, and
 * shows the VK and Facebook login state on their buttons. A button click either opens another
 * activity, flips a stored preference, or hands off to the shared social and game-center managers,
 * whose sign-in flows report back through onActivityResult. Continue offers once to resume the
 * last played session, and otherwise opens the session list.
 */
package com.zalmerio.zero2hero.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.db.SessionModel;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.social.AppManagerSocial;
import com.zalmerio.zero2hero.manager.social.GameCenterManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;
import com.vk.sdk.VKServiceActivity;

import io.realm.Realm;

import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * These fields are bound by ButterKnife.bind in onCreate and stay null until then, so nothing
     * may touch them before setContentView and bind have run.
     */
    @BindView(R.id.new_game_button)
    View newGameButton;
    @BindView(R.id.continue_game_button)
    View continueButton;
    @BindView(R.id.button_sound)
    View soundButton;
    @BindView(R.id.button_music)
    View musicButton;
    @BindView(R.id.button_facebook)
    View fbButton;
    @BindView(R.id.button_vk)
    View vkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once in onCreate, so the Continue button and the
        // toggles reflect sessions or preferences changed in screens opened from here.
        configureViews();
        GameCenterManager.getSharedManager().authLocalPlayerIfNeeded(this);
    }

    private void configureViews() {
        // The Realm instance is opened only for the count and is closed in finally, so it is
        // released even if the query throws.
        Realm realm = Realm.getDefaultInstance();
        long sessionsCount;
        try {
            sessionsCount = realm.where(SessionModel.class)
                    .count();
        } finally {
            realm.close();
        }
        // For example, an empty SessionModel table gives a count of 0 and a disabled Continue
        // button.
        continueButton.setEnabled(sessionsCount > 0);

        // Missing keys default to true, so a fresh install shows both sound and music as on.
        boolean soundEnabled = SharedPrefsHelper.getBoolean(this, "sounds_enabled", true);
        soundButton.setSelected(soundEnabled);

        boolean musicEnabled = SharedPrefsHelper.getBoolean(this, "music_enabled", true);
        musicButton.setSelected(musicEnabled);

        updateSocials();

    }

    private void updateSocials() {
        // A selected button stands for a logged-in account. This is called again from the
        // connect/disconnect callbacks so the buttons follow the new state.
        vkButton.setSelected(AppManagerSocial.getSharedManager().vkAuthorized(this));
        fbButton.setSelected(AppManagerSocial.getSharedManager().fbAuthorized(this));
    }

    @OnClick(R.id.new_game_button)
    public void onNewGameButtonClicked() {
        startActivity(new Intent(this, NewGameActivity.class));
    }

    @OnClick(R.id.continue_game_button)
    public void onContinueGameButtonClicked() {
        // The flag defaults to true, so the first Continue tap on a fresh install gets the resume
        // offer.
        boolean shouldOffer = SharedPrefsHelper.getBoolean(this, "should_offer_last_session", true);
        String sessionId = SharedPrefsHelper.getString(this, "last_session");
        if (!shouldOffer) {
            showSessions();
            return;
        }

        // The flag is cleared before the lookup. Later taps go straight to the session list, even
        // when no matching session was found this time.
        SharedPrefsHelper.setBoolean(this, "should_offer_last_session", false);

        Session session = null;
        List<Session> sessions = engine.allSessions();
        for (Session ses : sessions) {
            // The first session whose identifier equals the stored one is taken, and the loop
            // stops there.
            if (ses.getIdentifier().equals(sessionId)) {
                session = ses;
                break;
            }
        }

        // Only a matched session still in the default status is offered. Any other status, or no
        // match, falls through to the session list.
        if (session != null && session.status == AppCommon.SessionStatus.SessionStatusDefault) {
            String message = String.format(getString(R.string.alert_message_continue_session_format), session.getCharacter().getName());
            // Confirming loads that session into the engine by identifier, resumes it and opens
            // the game. Declining opens the session list instead.
            showAlert(getString(R.string.alert_title_continue_session), message, getString(R.string.button_title_continue), new Runnable() {
                @Override
                public void run() {
                    engine.loadSessionWithIdentifier(MainActivity.this, sessionId);
                    engine.resume(MainActivity.this);
                    openGame(false);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    showSessions();
                }
            }, true);
        } else {
            showSessions();
        }
    }

    private void showSessions() {
        startActivity(new Intent(this, SessionsActivity.class));
    }

    @OnClick(R.id.button_settings)
    public void onSettingsButtonClicked() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @OnClick(R.id.button_sound)
    public void onSoundButtonClicked() {
        // The button's selected state is the source of truth: it is inverted, shown, then saved
        // under the same key that configureViews reads.
        boolean value = !soundButton.isSelected();
        soundButton.setSelected(value);
        SharedPrefsHelper.setBoolean(this, "sounds_enabled", value);
    }

    @OnClick(R.id.button_music)
    public void onMusicButtonClicked() {
        boolean value = !musicButton.isSelected();
        musicButton.setSelected(value);
        SharedPrefsHelper.setBoolean(this, "music_enabled", value);

        // Music also starts or pauses immediately, whereas the sound toggle only changes the
        // stored preference.
        if (value) {
            AudioManager.getInstance(this).playMusic();
        } else {
            AudioManager.getInstance(this).pauseMusic();
        }
    }

    @OnClick(R.id.button_vk)
    public void onVkButtonClicked() {
        // The same call connects or disconnects depending on the current state. The Runnable
        // refreshes both social buttons once it completes.
        AppManagerSocial.getSharedManager().socialNetworkConnectOrDisconnectFrom(this, AppCommon.SocialNetworkType.SocialNetworkTypeVkontakte, AppManagerSocial.ShareType.ShareTypeBanner, new Runnable() {
            @Override
            public void run() {
                updateSocials();
            }
        });
    }

    @OnClick(R.id.button_facebook)
    public void onFacebookButtonClicked() {
        AppManagerSocial.getSharedManager().socialNetworkConnectOrDisconnectFrom(this, AppCommon.SocialNetworkType.SocialNetworkTypeFacebook, AppManagerSocial.ShareType.ShareTypeBanner, new Runnable() {
            @Override
            public void run() {
                updateSocials();
            }
        });
    }

    @OnClick(R.id.button_tournament)
    public void onGameCenterButtonClicked() {
        GameCenterManager.getSharedManager().showLeaderBoard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched by request code: VK authorization first, then the game-center
        // sign-in code. Every other code goes to the Facebook handler.
        if (requestCode == VKServiceActivity.VKServiceType.Authorization.getOuterCode()) {
            AppManagerSocial.getSharedManager().onVkResult(this, requestCode, resultCode, data);
        }  else if (requestCode == 333){
            // Game center sign-in request
            GameCenterManager.getSharedManager().onSignInResult(this, data);
        } else {
            AppManagerSocial.getSharedManager().onFbResult(this, requestCode, resultCode, data);
        }
        // The base implementation still runs for every request code, after the managers have seen
        // the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
