/*
 * Routes the casino win dialog's two buttons to the activity. The plain claim reports false to the
 * callback. The ad button reports true, and during a free game it does so only after a rewarded
 * ad's reward arrives.
 */
package com.zalmerio.zero2hero.view.casino

import com.zalmerio.zero2hero.manager.ads.AdsManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.view.base.activity.EScreenNames

class CasinoActivityV2WinDialogDelegate(
    private val activity: CasinoActivityV2,
    private val resultCallback: (withAds: Boolean) -> Unit
) : CasinoWinDialog.CustomWinDialogDelegate {

    override fun onGetClicked() {
        // The free-ads check runs 200 ms later, after the callback below has already run, and is
        // skipped when there is no root view.
        activity.rootView?.postDelayed({ activity.checkFreeAds() }, 200)
        resultCallback(false)
    }

    override fun onAdClicked() {
        if (TutorialManager.getSharedManager(activity).isFreeGame) {
            val type = AdsManager.AdType.CASINO_ADS_DOUBLE
            activity.engine.getAdsManager(activity)
                .showRewardedAd(type, EScreenNames.CasinoWinDialog.screenName) {
                    resultCallback(true)
                }
            return
        }
        resultCallback(true)
    }
}
