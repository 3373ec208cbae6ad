/*
 * Wraps the Appodeal rewarded-video SDK: it registers itself as the rewarded-video callback,
 * pushes per-placement availability to listeners and turns a finished video into an in-game
 * reward. Each show method stores the activity, a completion and any reward-specific state in
 * fields, then asks Appodeal to show one placement. The SDK callbacks later read those fields:
 * shown pauses music and engine, finished pays the reward and runs the completion, and closed or
 * failed clears the fields and resumes. Because the pending state lives in single fields, a second
 * show call before the first closes replaces the first one's completion and reward state.
 */
package com.zalmerio.zero2hero.manager;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.media.AudioManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdsManager implements RewardedVideoCallbacks {

    private static final String FREE_MONEY_PLACEMENT = "free_money";
    private static final String EDUCATION_CYCLE_PLACEMENT = "education_cycle";
    private static final String PRO_SPINS_MONEY_PLACEMENT = "pro_spins";
    private static final String PRO_BETS_VIDEO_PLACEMENT = "pro_bets";

    /**
     * Free-money screens can register any number of listeners, while each other placement keeps
     * one, so a later add replaces the earlier one; weak references let listeners be collected,
     * and cleared references stay in the list and are skipped.
     */
    private List<WeakReference<AdAvailabilityListener>> freeMoneyListeners;
    private WeakReference<AdAvailabilityListener> eduCycleListener;
    private WeakReference<AdAvailabilityListener> proSpinsListener;
    private WeakReference<AdAvailabilityListener> proBetsListener;
    /**
     * Set by every show call and null until the first one, which is why the load-failure callback
     * checks it before resuming.
     */
    private Context context;
    /**
     * When non-null, this makes rewardPlayer take the education-cycle branch ahead of every other
     * reward.
     */
    private ModifierExperience upgradableExperience;
    private Runnable completion;
    /**
     * When non-null (and no experience is pending), this makes rewardPlayer run the pro-simulator
     * grant instead of paying money.
     */
    private Runnable proSimulatorCompletion;


    public interface AdAvailabilityListener {
        void onAvailabilityChanged(boolean canShow);
    }

    public AdsManager(Activity activity) {
        String appKey = activity.getString(R.string.appodeal_key);
        Appodeal.disableLocationPermissionCheck();
        Appodeal.initialize(activity, appKey, Appodeal.REWARDED_VIDEO, false);
        // Registering this object routes every rewarded-video event of the SDK to the callbacks at
        // the end of the class.
        Appodeal.setRewardedVideoCallbacks(this);
        Appodeal.setLogLevel(com.appodeal.ads.utils.Log.LogLevel.verbose);
        freeMoneyListeners = new ArrayList<>();
    }

    public void addFreeMoneyListener(AdAvailabilityListener listener) {
        freeMoneyListeners.add(new WeakReference<>(listener));
    }

    public void addEduCycleListener(AdAvailabilityListener listener) {
        eduCycleListener = new WeakReference<>(listener);
    }

    public void addProSpinsListener(AdAvailabilityListener listener) {
        proSpinsListener = new WeakReference<>(listener);
    }

    public void addProBetsListener(AdAvailabilityListener listener) {
        proBetsListener = new WeakReference<>(listener);
    }

    public boolean isEducationVideoAvailable() {
        return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO) && Appodeal.canShow(Appodeal.REWARDED_VIDEO, EDUCATION_CYCLE_PLACEMENT);
    }

    public boolean isMoneyVideoAvailable() {
        return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO) && Appodeal.canShow(Appodeal.REWARDED_VIDEO, FREE_MONEY_PLACEMENT);
    }

    public boolean isProBetsVideoAvailable() { return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO) && Appodeal.canShow(Appodeal.REWARDED_VIDEO, PRO_BETS_VIDEO_PLACEMENT); }

    public boolean isProSpinsVideoAvailable() { return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO) && Appodeal.canShow(Appodeal.REWARDED_VIDEO, PRO_SPINS_MONEY_PLACEMENT); }

    /**
     * Reads the load state once, then asks canShow per placement; each listener gets true only
     * when both hold. Every SDK callback calls this, so buttons refresh after load, show, finish,
     * close and expiry.
     */
    private void updateRewardedAdAvailability() {
        boolean isLoaded = Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
        for (WeakReference<AdAvailabilityListener> availabilityListenerWeakReference : freeMoneyListeners) {
            AdAvailabilityListener listener = availabilityListenerWeakReference.get();
            if (listener != null) {
                listener.onAvailabilityChanged(Appodeal.canShow(Appodeal.REWARDED_VIDEO, FREE_MONEY_PLACEMENT) && isLoaded);
            }
        }
        if (eduCycleListener != null) {
            AdAvailabilityListener listener = eduCycleListener.get();
            if (listener != null) {
                listener.onAvailabilityChanged(Appodeal.canShow(Appodeal.REWARDED_VIDEO, EDUCATION_CYCLE_PLACEMENT) && isLoaded);
            }
        }
        if (proSpinsListener != null) {
            AdAvailabilityListener listener = proSpinsListener.get();
            if (listener != null) {
                listener.onAvailabilityChanged(Appodeal.canShow(Appodeal.REWARDED_VIDEO, PRO_SPINS_MONEY_PLACEMENT) && isLoaded);
            }
        }
        if (proBetsListener != null) {
            AdAvailabilityListener listener = proBetsListener.get();
            if (listener != null) {
                listener.onAvailabilityChanged(Appodeal.canShow(Appodeal.REWARDED_VIDEO, PRO_BETS_VIDEO_PLACEMENT) && isLoaded);
            }
        }
    }

    /**
     * Sets no experience or pro completion, so rewardPlayer falls through to the money branch;
     * this relies on cleanUpProperties having cleared them after the previous video.
     */
    public void showRewardedVideoForMoney(Activity activity, Runnable completion) {
        context = activity;
        this.completion = completion;
        Appodeal.show(activity, Appodeal.REWARDED_VIDEO, FREE_MONEY_PLACEMENT);
    }

    public void showRewardedVideoForEducationCycle(Activity activity, ModifierExperience experience, Runnable completion) {
        context = activity;
        this.completion = completion;
        this.upgradableExperience = experience;
        Appodeal.show(activity, Appodeal.REWARDED_VIDEO, EDUCATION_CYCLE_PLACEMENT);
    }

    public void showRewardedVideoForProSpinsWithCompletion(Activity activity, Runnable completion) {
        context = activity;
        this.completion = completion;
        // The lambda reads the context field when it runs, not now, and sets the remaining pro
        // spins to 10.
        proSimulatorCompletion = () -> LifeEngine.getSharedEngine(context).getSession().setProSpinsLeft(activity, 10);
        Appodeal.show(activity, Appodeal.REWARDED_VIDEO, PRO_SPINS_MONEY_PLACEMENT);
    }

    public void showRewardedVideoForProBetsWithCompletion(Activity activity, Runnable completion) {
        context = activity;
        this.completion = completion;
        proSimulatorCompletion = () -> LifeEngine.getSharedEngine(context).getSession().setProBetsLeft(activity, 10);
        Appodeal.show(activity, Appodeal.REWARDED_VIDEO, PRO_BETS_VIDEO_PLACEMENT);
    }

    /**
     * Resetting these fields returns rewardPlayer to its free-money default for the next show.
     */
    private void cleanUpProperties() {
        upgradableExperience = null;
        completion = null;
        proSimulatorCompletion = null;
    }

    private void pauseGame() {
        AudioManager.getInstance(context).pauseMusic();
        LifeEngine.getSharedEngine(context).pause();
    }

    /**
     * The load-failure path passes true so the engine resumes only if it was not paused by the
     * activity lifecycle; closing a video passes false and resumes unconditionally.
     */
    private void resumeGame(boolean isLifeCycleCall) {
        AudioManager.getInstance(context).playMusic();
        if (isLifeCycleCall)
            LifeEngine.getSharedEngine(context).resumeIfNotPausedByLifeCycle(context);
        else
            LifeEngine.getSharedEngine(context).resume(context);
    }

    private void rewardPlayer() {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        // With no session the method returns before the completion runs and before cleanup; the
        // close callback clears the fields afterwards.
        if (session == null) return;

        // Branch order matters: an education experience wins over a pro grant, and the money
        // reward is the fallback when neither is set.
        if (upgradableExperience != null) {
            Analytics.logAdEvent(context, Analytics.AnalyticsSumEvent.EDUCATION_CYCLE);
            upgradableExperience.incrementCycle();
            Modifier modifier = upgradableExperience.getModifier(context);
            // Once the incremented cycle reaches the modifier's cycle count, the stat's
            // modification is stopped and the character's planned spend recomputed.
            if (upgradableExperience.getCurrentCycle() >= modifier.getCycleCount()) {
                session.getStat(modifier.getStatIdentifier()).stopModification(context, modifier.getIdentifier());
                session.getCharacter().updatePlannedSpend(context);
            }
        } else if (proSimulatorCompletion != null) {
            proSimulatorCompletion.run();
        } else {
            Analytics.logAdEvent(context, Analytics.AnalyticsSumEvent.FREE_MONEY);
            double jobValue = session.getStat("job_stat").income(context);
            // Pays a fifth of job income with a floor of 500: income 1000 gives max(200, 500) =
            // 500, income 5000 gives 1000.
            double adReward = Math.max(jobValue * 0.2, 500);
            session.getStat("money_stat").updateValue(context, adReward);
            String formattedReward = FormatHelper.money(adReward);
            String messageText = String.format(context.getString(R.string.label_rewarded_ad_format), formattedReward);
            session.addEventMessage(new Message(context, messageText, formattedReward, Message.MessageType.POSITIVE));
        }
        Analytics.logFirstAdViewed(context, session);

        // The completion runs before cleanup, so it still sees this manager's fields unchanged if
        // it reads them.
        if (completion != null) completion.run();
        cleanUpProperties();
    }

    // Rewarded video
    @Override
    public void onRewardedVideoLoaded(boolean isPrecache) {
        updateRewardedAdAvailability();
    }

    /**
     * Called when no video could be loaded; clearing the fields drops any pending reward so a
     * later show starts fresh.
     */
    @Override
    public void onRewardedVideoFailedToLoad() {
        updateRewardedAdAvailability();
        cleanUpProperties();
        // context is null if no video was ever requested, and resumeGame would then pass null to
        // the engine and audio manager.
        if (context != null) resumeGame(true);
    }

    @Override
    public void onRewardedVideoShown() {
        updateRewardedAdAvailability();
        // Music and the engine stop for the video's duration; onRewardedVideoClosed restarts them.
        pauseGame();
    }

    @Override
    public void onRewardedVideoFinished(double amount, String name) {
        updateRewardedAdAvailability();
        // Reward is granted here, on completion of the video, not on close, so closing early gives
        // nothing.
        rewardPlayer();
    }

    @Override
    public void onRewardedVideoClosed(boolean finished) {
        // Resumes whether or not the video finished, and clears any state left when no reward was
        // paid.
        updateRewardedAdAvailability();
        cleanUpProperties();
        resumeGame(false);
    }

    @Override
    public void onRewardedVideoExpired() {
        updateRewardedAdAvailability();
    }

    @Override
    public void onRewardedVideoClicked() { }
}
