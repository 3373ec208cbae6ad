/*
 * Shared base for screens. It fetches the shared LifeEngine in onCreate and offers helpers that
 * build dialogs, wire their accept and cancel buttons to optional Runnables and show them through
 * the platform fragment manager under fixed tags. It also starts the game screen, shows rewarded
 * ads for coins and restores purchases. It acts as the restore listener itself, so the outcome is
 * reported in a non-cancelable alert. Subclasses must let onCreate run before calling the helpers
 * that use engine.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.modifier.StatModifierProtocol;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.view.base.dialog.AlertDialog;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.base.dialog.DailyBonusDialog;
import com.zalmerio.zero2hero.view.base.dialog.OfferDialog;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.modifier.ModifierConfirmationDialog;
import com.zalmerio.zero2hero.view.modifier.ModifierInfoDialog;

abstract public class BaseActivity extends ImmersiveActivity implements PurchaseManager.PurchaseRestoreListener {

    /**
     * Set in onCreate and used by showAds and by subclasses; it is null until then.
     */
    protected LifeEngine engine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        engine = LifeEngine.getSharedEngine(this);
    }

    /**
     * Each shorter showAlert overload fills in one default and delegates: first cancelable true,
     * then onAction null, then onCancel null, ending in the six-argument version.
     */
    public void showAlert(final String title,
                          final String message,
                          final String buttonTitle) {

        showAlert(title, message, buttonTitle, true);
    }

    public void showAlert(final String title,
                          final String message,
                          final String buttonTitle,
                          final boolean cancelable) {

        showAlert(title, message, buttonTitle, null, cancelable);
    }

    public void showAlert(final String title,
                          final String message,
                          final String buttonTitle,
                          final Runnable onAction,
                          final boolean cancelable) {

        showAlert(title, message, buttonTitle, onAction, null, cancelable);
    }

    public void showAlert(final String title,
                          final String message,
                          final String buttonTitle,
                          final Runnable onAction,
                          final Runnable onCancel,
                          final boolean cancelable) {

        AlertDialog dialog = AlertDialog.newInstance(title, message, buttonTitle, cancelable);
        // Both callbacks are null-checked, so callers may pass null for either Runnable, and that
        // button then runs nothing here.
        dialog.setListener(new BaseDialog.OnAcceptListener() {
            @Override
            public void onAcceptClick() {
                if (onAction != null) {
                    onAction.run();
                }
            }

            @Override
            public void onCancelClick() {
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });
        dialog.show(getFragmentManager(), "dialog_alert");
    }

    /**
     * Shows the details of one stat modifier. Only the accept button runs onAction; the cancel
     * callback does nothing.
     */
    protected void showModifierInfo(StatModifierProtocol statModifier,
                                    String imageName,
                                    final Runnable onAction) {
        ModifierInfoDialog dialog = ModifierInfoDialog.newInstance(imageName);
        dialog.setStatModifier(statModifier);

        dialog.setListener(new BaseDialog.OnAcceptListener() {
            @Override
            public void onAcceptClick() {
                if (onAction != null) {
                    onAction.run();
                }
            }

            @Override
            public void onCancelClick() { }
        });
        dialog.show(getFragmentManager(), "dialog_modifier_info");
    }

    /**
     * validTill is forwarded to the dialog together with the modifier. This dialog is shown under
     * the same dialog_modifier_info tag as showModifierInfo.
     */
    protected void showModifierConfirmation(StatModifierProtocol statModifier,
                                            final Runnable onAction,
                                            boolean validTill) {
        ModifierConfirmationDialog dialog = new ModifierConfirmationDialog();
        dialog.setStatModifier(statModifier, validTill);
        dialog.setListener(new BaseDialog.OnAcceptListener() {
            @Override
            public void onAcceptClick() {
                if (onAction != null) {
                    onAction.run();
                }
            }

            @Override
            public void onCancelClick() { }
        });
        dialog.show(getFragmentManager(), "dialog_modifier_info");
    }

    protected void showBonus(int level) {
        DailyBonusDialog dialog = DailyBonusDialog.newInstance(level);
        dialog.show(getFragmentManager(), "dialog_daily_bonus");
    }

    protected void showOffer(Product product1, Product product2) {
        OfferDialog dialog = new OfferDialog();
        dialog.configureForDailyOffer(product1, product2);
        dialog.show(getFragmentManager(), "dialog_offer");
    }

    /**
     * A null completion is passed, so this screen gets no callback when the video ends.
     */
    protected void showAds() {
        engine.getAdsManager(this).showRewardedVideoForCoinsWithCompletion(this, null);
    }

    protected void restorePurchases() {
        PurchaseManager.getSharedManager(this).restorePurchases(this);
    }

    /**
     * The boolean travels to GameActivity as the new_game extra of the intent.
     */
    protected void openGame(boolean isNewGame) {
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("new_game", isNewGame);

        startActivity(intent);
    }

    public LifeEngine getEngine() {
        return engine;
    }

    @Override //PurchaseRestoreListener implementation
    public void onPurchaseRestoreSuccess(int numPurchases) {
        if (numPurchases > 0) {
            showAlertWithText(R.string.alert_message_purchase_restore_success, true);
        } else {
            showAlertWithText(R.string.alert_message_purchase_restore_none, false);
        }
    }

    @Override
    public void onPurchaseRestoreError() {
        showAlertWithText(R.string.alert_message_purchase_restore_error, false);
    }

    /**
     * Takes the title from success (the success or the warning string), the body from textRes and
     * the button label from the OK string. The alert is shown as non-cancelable and with no
     * action.
     */
    public void showAlertWithText(int textRes, boolean success) {
        showAlert(
                getString(success ? R.string.alert_title_success : R.string.alert_title_warning),
                getString(textRes),
                getString(R.string.button_title_ok),
                false
        );
    }
}
