package com.zalmerio.zero2hero.view.base.dialog;

import com.zalmerio.zero2hero.manager.ads.AdsManager;

/**
 * Told which prize was picked in DonateForAdDialog when its accept button is tapped.
 */
public interface DonateForAdDialogListener {
    void onAcceptClick(AdsManager.AdType bonusAdType);
}
