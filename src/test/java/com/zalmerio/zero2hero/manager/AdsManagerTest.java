/*
 * Opens the game screen through GameStart and reads the money stat and the engine's adRewardSum
 * before pressing the toolbar's ads button. Money must then rise by exactly that sum, and the
 * viewed-ads counter in shared preferences must read 1. Showing the double-salary prize ad must
 * then raise PurchaseManager's job_stat bonus from 0 to 2.0.
 */
package com.zalmerio.zero2hero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rewarded ads pay what the game grants for them. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void freeMoneyButtonPaysTheAdRewardSumAndThePrizeStartsItsBonus() throws Exception {
        Activity game = GameStart.open();
        LifeEngine engine = LifeEngine.getSharedEngine(game);
        Stat money = engine.getSession().getStat("money_stat");
        double before = money.getValue(game);
        double reward = engine.adRewardSum(game);
        // Checked first, so a missing rewarded ad fails here rather than as a money mismatch
        // below.
        assertTrue(engine.getAdsManager(game).isRewardedAdAvailable());

        game.findViewById(R.id.toolbarAdsButton).performClick();
        GameStart.settle();

        // Money is a double, so the comparison allows a tolerance of 0.01.
        assertEquals(before + reward, money.getValue(game), 0.01);
        assertEquals(1, SharedPrefsHelper.getInt(game, "ads_viewed_counter", 0));

        PurchaseManager purchases = PurchaseManager.getSharedManager(game);
        assertEquals(0, purchases.bonusValueForStat("job_stat"), 0);
        engine.getAdsManager(game).showMegaBonusRewardedAd(AdsManager.AdType.PRIZE_DOUBLE_SAlARY, "test");
        // The bonus is read only after settling, so the change is checked once the ad flow has
        // been given time to complete.
        GameStart.settle();
        assertEquals(2.0, purchases.bonusValueForStat("job_stat"), 0);
    }
}
