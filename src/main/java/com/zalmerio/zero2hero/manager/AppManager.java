/*
 * Holds app-wide state behind a lazily created singleton: a countdown to the next full hour, a
 * support token, and a cross-promo bonus state. The countdown is rebuilt and broadcast locally
 * every second, while the token and the bonus state are persisted in shared preferences. The
 * constructor loads the unit strings, the token and the stored bonus index, then starts the
 * countdown loop, which reschedules itself on a Handler. The cross-promo and addon checks use the
 * shared router to show dialogs. checkCrossPromoAppStatus moves the bonus state from ACCEPTED to
 * COMPLETED once the promoted package is installed, crediting the reward to the session.
 */
package com.zalmerio.zero2hero.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsJobDefinedConstants;
import com.zalmerio.zero2hero.manager.crosspromo.CrossPromo;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;
import com.zalmerio.zero2hero.view.base.activity.LifeActivityInterface;
import com.zalmerio.zero2hero.view.base.dialog.AddonAskDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Global application manager: special offer countdown, support token, cross promo reward and addon prompt.
 */

public class AppManager {

    private static final long SEC_IN_MS = 1000;
    private static final long MIN_IN_MS = SEC_IN_MS * 60;

    /**
     * Action of the local broadcast sent every second; its "extra_value" string extra carries the
     * same text as getDayEndTime.
     */
    public final static transient String ACTION_CHANGE_DAY_END = "com.zalmerio.zero2hero.ACTION_CHANGE_DAY_END";

    private static AppManager sharedManager;

    /**
     * In-memory copy of the ordinal stored under "zth_commi_cross_promo_app"; the constructor
     * always sets it, and checkCrossPromoAppStatus switches on it.
     */
    private CrossPromo.BonusState crossPromoAppState;

    /**
     * Latest countdown text, in the form "minutes unit seconds unit", rebuilt each second by
     * updateSpecialOfferEndTime.
     */
    private String dayEndTime;
    /** Answer to the offer of the other app (OfferDialog OTHER_APP). */
    public AppCommon.OtherAppBonusState capitalistBonusState;
    private String token;

    private LocalBroadcastManager broadcastManager;

    private final String minutesUnit;
    private final String secUnit;

    /**
     * Not synchronized; only the first caller's context is used to load resources and preferences,
     * and contexts passed later are ignored.
     */
    public static AppManager getSharedManager(Context context) {
        if (sharedManager == null) {
            sharedManager = new AppManager(context);
        }

        return sharedManager;
    }

    private AppManager(Context context) {
        minutesUnit = context.getString(R.string.unit_minutes);
        secUnit = context.getString(R.string.unit_sec);

        // Restores the token that setToken saved under "support_key".
        token = SharedPrefsHelper.getString(context, "support_key");
        broadcastManager = LocalBroadcastManager.getInstance(context);

        // The value -1 means no state was stored yet, so NONE is used; in both branches the state
        // is written back to preferences.
        int appCrossPromoState = SharedPrefsHelper.getInt(context, "zth_commi_cross_promo_app", -1);
        if (appCrossPromoState != -1) {
            setCrossPromoBonusState(context, CrossPromo.bonusStateForIndex(appCrossPromoState));
        } else {
            setCrossPromoBonusState(context, CrossPromo.BonusState.NONE);
        }

        // Starts the countdown loop; the Handler it creates binds to the calling thread's Looper,
        // so construction must happen on a thread that has one.
        updateSpecialOfferEndTime();
    }

    public void registerForRemoteNotifications() {
        // do nothing
    }

    /**
     * Time left until the next full hour. For example, at 14:47:30 the calendar becomes 15:00:00,
     * diff is 750000 ms, minutes is 12 and seconds is 30, giving "12 <min> 30 <sec>".
     */
    private void updateSpecialOfferEndTime() {
        Date currentTime = new Date();

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(currentTime);

        // Adding an hour and then zeroing the minutes and seconds rounds up to the next hour;
        // milliseconds are left as they are, so diff is whole seconds, from 1 s up to 60 min
        // exactly on the hour.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long diff = (calendar.getTime().getTime() - currentTime.getTime());

        int minutes = (int) (diff / MIN_IN_MS);
        int seconds = (int) ((diff % MIN_IN_MS) / SEC_IN_MS);

        // Below one minute only the seconds part is shown, e.g. "45 <sec>".
        boolean minutesIsEmpty = minutes == 0;

        StringBuilder dayEndTime = new StringBuilder();

        if (!minutesIsEmpty) {
            dayEndTime.append(minutes).append(" ").append(minutesUnit).append(" ");
        }
        dayEndTime.append(seconds).append(" ").append(secUnit);

        this.dayEndTime = dayEndTime.toString();

        Intent intent = new Intent(ACTION_CHANGE_DAY_END);
        intent.putExtra("extra_value", this.dayEndTime);

        broadcastManager.sendBroadcast(intent);

        // Reschedules itself one second later on each run; nothing here removes the callback, so
        // the loop lasts as long as the process.
        new Handler().postDelayed(this::updateSpecialOfferEndTime, 1000);
    }

    /**
     * Persists the token so that the next construction of the manager restores it.
     */
    public void setToken(Context context, String token) {
        this.token = token;

        SharedPrefsHelper.setString(context, "support_key", token);
    }

    public String getDayEndTime() {
        return dayEndTime;
    }

    /**
     * Saves the enum ordinal, so reordering the BonusState constants would change the meaning of
     * values already stored.
     */
    public void setCrossPromoBonusState(Context context, CrossPromo.BonusState appBonusState) {
        this.crossPromoAppState = appBonusState;

        SharedPrefsHelper.setInt(context, "zth_commi_cross_promo_app", appBonusState.ordinal());
    }

    public String getToken() {
        return token;
    }

    public static void recordError(String string) {
        // do nothing
    }

    /**
     * Returns true only when the promo dialog was shown; granting the reward, and every other
     * state, return false.
     */
    public Boolean checkCrossPromoAppStatus(boolean tutorialShown) {
        switch (crossPromoAppState) {
            case NONE: {
                if (tutorialShown) {
                    // While the tutorial is not shown or no base activity interface is registered,
                    // the state stays NONE and the check repeats on the next call.
                    BaseActivityInterface activityInterface = Router.getSharedRouter().getBaseActivityInterface();

                    if (activityInterface != null) {
                        activityInterface.showPromoDialog();

                        return true;
                    }
                }
                break;
            }
            case ACCEPTED: {
                Activity activity = Router.getSharedRouter().getActivity();

                // Pays out once, because the state becomes COMPLETED afterwards and COMPLETED
                // matches no case.
                if (isCrossPromoInstalled(activity.getPackageManager())) {
                    Session session = LifeEngine.getSharedEngine(activity).getSession();

                    // The fixed reward of 5555 goes to the event message, the money stat and the
                    // analytics income (cast to int).
                    double moneyReward = 5555.0;

                    String money = FormatHelper.money(moneyReward);
                    String rewardDescription = String.format("%s %s <ic_coins>", activity.getString(R.string.cross_promo_reward_text), money);

                    session.addEventMessage(new Message(activity, rewardDescription, money, Message.MessageType.POSITIVE));

                    session.getStat("money_stat").updateValue(activity, moneyReward);

                    session.getAnalyticsJobIncome().addOther(HGAnalyticsJobDefinedConstants.CrossPromo.toString(), (int) moneyReward);

                    setCrossPromoBonusState(activity, CrossPromo.BonusState.COMPLETED);
                }
                break;
            }
        }

        return false;
    }

    /**
     * The package counts as installed when PackageManager returns its info; NameNotFoundException
     * means it is absent.
     */
    private boolean isPackageInstalled(PackageManager pm, String name) {
        boolean package_found = false;
        try {
            pm.getPackageInfo(name, 0);
            package_found = true;
        } catch (PackageManager.NameNotFoundException e) {
            // package not found
        }
        return package_found;

    }

    /**
     * Same lookup as isPackageInstalled, for the package name supplied by CrossPromo.
     */
    private boolean isCrossPromoInstalled(PackageManager pm) {
        try {
            pm.getPackageInfo(CrossPromo.INSTANCE.getCrossPromoPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // package not found
            return false;
        }
    }

    /**
     * Shows the addon dialog only when the "com.zalmerio.communist" package is installed, multiapp
     * is enabled, no addon is activated and the user was not asked before; returns true only if
     * the dialog was shown.
     */
    public Boolean checkBuyCommunist(Context context, boolean tutorialShown) {
        if (!isPackageInstalled(context.getPackageManager(), "com.zalmerio.communist")) {
            return false;
        } else {
            if (GameManager.getSharedManager().getMultiappEnabled() == 0
                    || SharedPrefsHelper.getActivatedAddons(context).size() != 0
                    || SharedPrefsHelper.getAskedAddonBuy(context)) {
                return false;
            }

            BaseActivityInterface activityInterface = Router.getSharedRouter().getBaseActivityInterface();

            // A null interface also fails instanceof, so no dialog is shown and no broadcast is
            // sent.
            if (activityInterface instanceof LifeActivityInterface) {
                ((LifeActivityInterface) activityInterface).showAddonDialog();

                LocalBroadcastManager.getInstance(context).sendBroadcast(AddonAskDialog.Companion.updateAddonIntent());

                return true;
            }
        }

        return false;
    }

}
