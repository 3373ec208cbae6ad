/*
 * Runs the settings screen. It binds its views and shows four on/off switches whose selected state
 * mirrors boolean shared preferences that default to true. It shows a support key built from the
 * app token and lets the user link or unlink social and game-center accounts. Each switch click
 * flips the view's selected flag and writes the new value back under the same key it was read
 * from. While the activity is resumed, a local broadcast receiver restyles the link/unlink button
 * on each GameCenterManager broadcast. The social buttons' selected state is refreshed in
 * onPostResume and again through the callback passed to each connection toggle.
 */
package com.zalmerio.zero2hero.view.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.social.GameCenterManager;
import com.zalmerio.zero2hero.manager.social.SocialNetManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.DeviceUtil;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.util.TextViewExtensions;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;
import com.zalmerio.zero2hero.view.base.activity.EScreenNames;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.ads_root) View adsRoot;
    @BindView(R.id.toolbar) View toolbar;
    @BindView(R.id.notifications_switch) View notificationsSwitch;
    @BindView(R.id.sound_switch) View soundSwitch;
    @BindView(R.id.music_switch) View musicSwitch;
    @BindView(R.id.roulette_switch) View rouletteSwitch;
    @BindView(R.id.hint_text) AttributedTextView hintText;
    @BindView(R.id.support_key_text) TextView supportKeyText;
    @BindView(R.id.facebook) View fbButton;
    @BindView(R.id.vk) View vkButton;
    @BindView(R.id.restore_button) TextButton restoreButton;
    @BindView(R.id.adsButton) TextButton adsButton;
    @BindView(R.id.logout_button) TextButton logout_gc_button;
    @BindView(R.id.terms_button) TextButton terms_button;
    @BindView(R.id.privacy_button) TextButton privacy_button;

    private Handler handler;

    // Game center state listener
    private BroadcastReceiver gc_listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGCLogout();
        }
    };

    /**
     * Posts the restyle to the button's queue with zero delay, so it runs on the UI thread after
     * the current work even when triggered from a broadcast. An authorized account gets the red
     * style with the unlink label, otherwise the blue style with the link label.
     */
    private void updateGCLogout()
    {
        logout_gc_button.postDelayed( () -> {
            if (GameCenterManager.getSharedManager().isAuthorized()) {
                logout_gc_button.setBackgroundResource(R.drawable.button_red_mid_down_selector);
                logout_gc_button.updateText(getString(R.string.unlink));
            } else {
                logout_gc_button.setBackgroundResource(R.drawable.button_blue_mid_down_selector);
                logout_gc_button.updateText(getString(R.string.link));
            }
        },0);
    }

    @Override
    public String name() {
        return EScreenNames.Settings.getScreenName();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);


        titleText.setText(R.string.navigation_title_settings);
        TextViewExtensions.Companion.makeDefaultShadow(titleText);

        // Five quick taps reveal country and device id
        supportKeyText.setOnClickListener(new TouchCounter(5, () -> {
            // The flag makes the extra text appear only once per activity instance; later bursts
            // of five taps still reach this callback but change nothing.
            if(!isShowedDeviceId)
            {
                isShowedDeviceId = true;
                // Appends to whatever the view currently shows, which by the time a tap can arrive
                // is the formatted support key set further down in onCreate.
                supportKeyText.setText( supportKeyText.getText() + "| Country: " + DeviceUtil.GetCountryZipCode(this) + "| DeviceId: "+ DeviceUtil.getUniqueDeviceID(this) );
            }
        }));

        // A missing key counts as enabled; these key strings must match the ones written by the
        // click handlers below.
        notificationsSwitch.setSelected(SharedPrefsHelper.getBoolean(this, "notifications_enabled",true));
        soundSwitch.setSelected(SharedPrefsHelper.getBoolean(this, "sounds_enabled", true));
        musicSwitch.setSelected(SharedPrefsHelper.getBoolean(this, "music_enabled", true));
        rouletteSwitch.setSelected(SharedPrefsHelper.getBoolean(this, "roulette_animation_enabled", true));


        String token = AppManager.getSharedManager(this).getToken();
        // TextUtils.isEmpty is true for both null and "", so the support key shows "--" instead of
        // a blank or "null" token.
        if (TextUtils.isEmpty(token)) {
            token = "--";
        }

        String supportKey = String.format(getString(R.string.settings_support_key), token);
        supportKeyText.setText(supportKey);

        // Social bonus hint
        SpannableStringBuilder string = ResourceHelper.formSpannableString(this, getString(R.string.label_social_bonus), (int)hintText.getTextSize());
        hintText.setAttributedText(string);

        // Fit buttons text to lines
        restoreButton.label.setLines(2);
        adsButton.label.setLines(2);

        // Hide Ads

        if(GameManager.getSharedManager().get_adTimerDuration() != null || !SharedPrefsHelper.getBoolean(this, "ads_enabled",true))
            adsRoot.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any exception from registration is swallowed, so the screen still opens; the button is
        // then only updated by the direct call below.
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(gc_listener, GameCenterManager.broadcastIntentFilter());
        } catch (Exception ignored) {
        }

        // Refreshes immediately because authorization may have changed while the receiver was
        // unregistered.
        updateGCLogout();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(gc_listener);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs after every resume, so returning from another screen that linked or unlinked an
        // account shows the current state.
        updateSocials();
    }

    private void updateSocials() {
        vkButton.setSelected(SocialNetManager.getSharedManager().isVkAuthorized());
        fbButton.setSelected(SocialNetManager.getSharedManager().isFbAuthorized());
    }


    @OnClick(R.id.privacy_button) public void onPrivacyClicked() {
        OpenUrl("https://developer.example/privacy-policy/");
    }

    @OnClick(R.id.terms_button) public void onTermsClicked() {
        OpenUrl("https://developer.example/terms-of-use/");
    }

    private void OpenUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    @OnClick(R.id.notifications_switch) public void onNotificationsSwitchClicked() {
        // Every switch handler uses this pattern: the new value is the negation of the view's
        // current selected state, set on the view first and then persisted.
        boolean selected = !notificationsSwitch.isSelected();
        notificationsSwitch.setSelected(selected);

        SharedPrefsHelper.setBoolean(this, "notifications_enabled",selected);
    }

    @OnClick(R.id.sound_switch) public void onSoundSwitchClicked() {
        boolean newValue = !soundSwitch.isSelected();
        soundSwitch.setSelected(newValue);
        SharedPrefsHelper.setBoolean(this, "sounds_enabled", newValue);
    }

    @OnClick(R.id.music_switch) public void onMusicButtonClicked() {
        boolean selected = !musicSwitch.isSelected();
        musicSwitch.setSelected(selected);
        SharedPrefsHelper.setBoolean(this, "music_enabled", selected);
        // Music takes effect at once through AudioManager, while the sound and notification
        // switches only store the preference.
        if (selected) {
            AudioManager.getInstance(SettingsActivity.this).playMusic();
        } else {
            AudioManager.getInstance(SettingsActivity.this).pauseMusic();
        }
    }

    @OnClick(R.id.roulette_switch) public void onRouletteSwitchClicked() {
        boolean selected = !rouletteSwitch.isSelected();
        rouletteSwitch.setSelected(selected);
        SharedPrefsHelper.setBoolean(this, "roulette_animation_enabled", selected);
    }

    @OnClick(R.id.facebook) public void onFacebookClicked() {
        // Passes updateSocials as the completion callback so the button's selected state follows
        // the connection once the toggle finishes.
        SocialNetManager.getSharedManager().toggleNetConnection(this, SocialNetManager.SocialNet.FB, SocialNetManager.ShareType.BANNER, this::updateSocials);
    }

    @OnClick(R.id.vk) public void onVkClicked() {
        SocialNetManager.getSharedManager().toggleNetConnection(this, SocialNetManager.SocialNet.VK, SocialNetManager.ShareType.BANNER, new Runnable() {
            @Override
            public void run() {
                updateSocials();
            }
        });
    }

        @OnClick(R.id.logout_button)
        public void onLogoutButtonClicked()
        {
            // The same button either logs out or starts authentication; its label and colour are
            // updated afterwards by the broadcast receiver, not here.
            if(GameCenterManager.getSharedManager().isAuthorized())
            {
                GameCenterManager.getSharedManager().logout(SettingsActivity.this);
            }else{
                GameCenterManager.getSharedManager().authLocalPlayer(SettingsActivity.this);
            }
        }

    @OnClick(R.id.restore_button) public void onRestoreButtonClicked() {
        restorePurchases();
    }

    @OnClick(R.id.adsButton) public void onAdsButtonClicked() {
        // The ads button does not change any setting; it only shows a warning alert with a single
        // OK button.
        showAlert(getString(R.string.alert_title_warning), getString(R.string.alert_message_disable_ads), getString(R.string.button_title_ok), false);
    }

    @Override
    protected void adjustForInsets(DisplayCutout from) {
        // The toolbar's top margin takes the cutout's top safe inset, and the root gets only left
        // and right padding, with top and bottom left at zero.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = from.getSafeInsetTop();
        toolbar.setLayoutParams(params);

        rootView.setPadding(from.getSafeInsetLeft(), 0,from.getSafeInsetRight(),0);
    }

    boolean isShowedDeviceId = false;
    /**
     * Fires a callback after a target number of clicks, each within 1000 ms of the previous one.
     * With a target of 5, taps at 0, 400, 800, 1200 and 1600 ms reach count 5 and run the
     * callback. Taps at 0, 400 and then 1500 ms reset the count, because 1500 > 400 + 1000, so the
     * third tap counts as 1. A gap of exactly 1000 ms does not reset, since the test is strict.
     * _lastTouchTime starts at 0, so the first tap always resets. After firing, the count returns
     * to 0 and a new burst is needed.
     */
    static class TouchCounter implements View.OnClickListener {
        private int _currentTouches;
        private int _targetTouches;
        private long _lastTouchTime;
        private Runnable _callback;

        TouchCounter(int _targetTouches, Runnable callback) {
            this._callback = callback;
            this._targetTouches = _targetTouches;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();

            if (currentTime > _lastTouchTime + 1000) {
                _currentTouches = 0;
            }

            _lastTouchTime = currentTime;

            _currentTouches++;

            if (_currentTouches == _targetTouches) {
                _callback.run();

                _currentTouches = 0;
            }
        }
    }
}
