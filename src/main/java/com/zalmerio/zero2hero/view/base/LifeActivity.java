/*
 * Base for in-game screens that ties the shared engine's session to this activity's lifecycle and
 * carries out the StatusBarController actions. Pausing suspends the engine, saves the session and
 * detaches the screen from the router; resuming reattaches it and resumes the engine. The donate
 * flow pauses the engine while product information loads. On either outcome it resumes the engine,
 * then shows the donate dialog or an error alert.
 */
package com.zalmerio.zero2hero.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;
import butterknife.Optional;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.router.Warning;
import com.zalmerio.zero2hero.view.base.dialog.WarningDialog;
import com.zalmerio.zero2hero.view.game.CharacterStatusActivity;
import com.zalmerio.zero2hero.view.game.StatusBarController;
import com.zalmerio.zero2hero.view.inapp.DonateDialog;

abstract public class LifeActivity extends BaseActivity implements StatusBarController {

    @Override
    protected void onPause() {
        // Suspend and save first, so the saved session matches the paused state. Then clear the
        // router's current activity, so the router no longer holds this screen while it is paused.
        engine.pauseBySystem();
        engine.saveSession(this);
        router.setCurrentActivity(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        router.setCurrentActivity(this);
        engine.resumeBySystem(this);
        super.onResume();
    }

    public void showWarning(Warning warning) {
        // Warnings are shown only while a session exists and its status is the default one;
        // otherwise the call does nothing.
        if (LifeEngine.getSharedEngine(this).getSession() != null &&
                LifeEngine.getSharedEngine(this).getSession().status == AppCommon.SessionStatus.SessionStatusDefault) {
            WarningDialog dialog = new WarningDialog();
            dialog.setup(this, warning);
            dialog.show(getFragmentManager(), "dialog_warning");
        }
    }

    @Override
    public void showModifiersTable(String key) {

    }

    @Override
    public void showMenu() {
        // The session is saved before it is unloaded, and RESULT_OK is then returned to the screen
        // that started this one.
        engine.saveSession(this);
        engine.unloadCurrentSession();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.b_mark_text)
    @Optional
    public void onBackButtonClicked() {
        finish();
    }

    @Override
    public void showDonate() {
        Runnable failure = new Runnable() {
            @Override
            public void run() {
                final Context self = LifeActivity.this;

                LifeActivity.this.engine.resume(self);
                LifeActivity.this.showAlert(self.getString(R.string.alert_title_error), "error description",
                        self.getString(R.string.button_title_ok), false);
            }

        };

        // Each outcome Runnable resumes the engine, matching this pause once product retrieval
        // reports back.
        engine.pause();

        PurchaseManager.getSharedManager(this).retrieveProductInformation(new Runnable() {
            @Override
            public void run() {
                LifeActivity.this.engine.resume(LifeActivity.this);
                LifeActivity.this.showDonateDialog();
            }
        }, failure);
    }

    /**
     * The donate dialog's restore and ads buttons route to restorePurchases and showAds from
     * BaseActivity.
     */
    private void showDonateDialog() {
        DonateDialog dialog = DonateDialog.newInstance();
        dialog.setDonateListener(new DonateDialog.OnDonateClickListener() {
            @Override
            public void onRestoreClick() {
                restorePurchases();
            }

            @Override
            public void onAdsClick() {
                showAds();
            }
        });
        dialog.show(getFragmentManager(), "dialog_donate");
    }

    @Override
    public void showCharacterStatus(Runnable runnable) {
        Intent intent = new Intent(this, CharacterStatusActivity.class);
        startActivity(intent);
    }
}
