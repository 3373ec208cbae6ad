/*
 * Shows a casino dialog whose button plays a rewarded ad and later acts as a confirm button.
 * updateAdsReward reads the ad step from the session's casino statistics into maxWatchIndex and
 * picks a progress image from it. updateWatchButton switches the button between three states:
 * confirm, ready to watch, and a spinning loading state. Both run on resume and after an ad's
 * reward; the first also runs on view creation, and the second when ad availability changes. The
 * dialog listens for availability changes only between onResume and onPause.
 */
package com.zalmerio.zero2hero.view.casino

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.DialogCasinoPopupAdChipsV2Binding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.ads.AdsManager
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.activity.EScreenNames
import com.zalmerio.zero2hero.view.base.dialog.BaseDialogKt
import java.util.Locale

class CasinoAdsRewardDialog : BaseDialogKt(), AdsManager.AdAvailabilityListener {

    private lateinit var binding: DialogCasinoPopupAdChipsV2Binding

    /**
     * Public and mutable. updateAdsReward either copies the statistic into it or advances it by
     * one.
     */
    var maxWatchIndex: Int = 0

    /**
     * Only set to true, when a running ad-step timer is found. After that the button calls
     * onAcceptClicked instead of showing an ad.
     */
    private var afterAdsWatch: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DialogCasinoPopupAdChipsV2Binding.bind(view).also { this.binding = it }

        updateAdsReward()
        with(binding) {
            watchButton.setOnClickListener {
                when {
                    afterAdsWatch -> onAcceptClicked()
                    else -> showAds()
                }
            }
        }
    }
    fun showAds() {
        val engine = LifeEngine.getSharedEngine(activity)
        engine.getAdsManager(activity).apply {
            // With no rewarded ad available, a click does nothing, and the button keeps its
            // loading spinner until availability changes.
            if (isRewardedAdAvailable()) {
                showRewardedAd(AdsManager.AdType.CASINO_TICKETS, EScreenNames.CasinoTicketsDialog.screenName) {
                    // Posted to the button so the refresh runs on the view's thread after the
                    // reward callback returns.
                    binding.watchButton.post {
                        updateAdsReward()
                        updateWatchButton()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        updateAdsReward()
        updateWatchButton()
        // Paired with the removal in onPause, so availability callbacks reach the dialog only
        // while it is resumed.
        LifeEngine.getSharedEngine(activity).getAdsManager(activity).addRewardedAdAvailabilityListener(this)
    }

    override fun onPause() {
        LifeEngine.getSharedEngine(activity).getAdsManager(activity).removeListener(this)
        super.onPause()
    }

    private fun updateAdsReward() {
        val engine = LifeEngine.getSharedEngine(activity)
        engine.getCasinoManager()?.let { casinoManager ->

            engine.getSession()?.let { session ->
                val group = session.statisticsManager.getStatisticsGroup(SessionStatisticsManager.casinoStatisics)
                group?.let {
                    val adStep = group.intValue(SessionStatisticsManager.casinoStatisticsAdStep)
                    // Example with four nominal rewards: step 0 and index 2 gives 3, and at index
                    // 4 it stays 4. Any nonzero step overwrites the index, so step 1 gives 1. Step
                    // 0 with index 0 also takes the else branch and stays 0.
                    if (adStep == 0 && maxWatchIndex != 0) {
                        if (maxWatchIndex < casinoManager.getAdRewardsNominal().size) {
                            maxWatchIndex++
                        }
                    } else {
                        maxWatchIndex = adStep
                    }

                    // The drawable name is built from the index, so index 3 gives
                    // casino_popup_ads_chips_state_3. Locale.ENGLISH fixes the digit format.
                    binding.progressImage.setImageResource(
                        ResourceHelper.getDrawableResource(
                            activity, String.format(
                                Locale.ENGLISH, "casino_popup_ads_chips_state_%d", maxWatchIndex
                            )
                        )
                    )
                }
            }
        }
    }

    private fun updateWatchButton() {
        val binding = binding
        binding.watchButton ?: return

        val engine = LifeEngine.getSharedEngine(activity)

        // An unfinished timer whose id equals the ad-step key switches the dialog to its confirm
        // state, with the ad icon hidden.
        val adsTimer = engine.session?.settings.timingObjects
            .firstOrNull { it.id == SessionStatisticsManager.casinoStatisticsAdStep && !it.isEneded() }

        if (adsTimer != null) {
            afterAdsWatch = true

            with(binding) {
                watchButton.setTitle(activity!!.getString(R.string.button_title_got))
                watchButton.iconRoot.visibility = View.GONE

                adsLoadingIndicator.clearAnimation()
                adsLoadingIndicator.visibility = View.GONE
            }

        } else {
            val adsManager = engine.getAdsManager(activity)
            // A ready ad shows the icon and title without a spinner. Otherwise the title is
            // blanked and the spinner starts.
            when {
                adsManager.isRewardedAdAvailable() -> {
                    with(binding) {
                        watchButton.setTitle(activity!!.getString(R.string.button_title_got))
                        watchButton.iconRoot.visibility = View.VISIBLE

                        adsLoadingIndicator.clearAnimation()
                        adsLoadingIndicator.visibility = View.GONE
                    }
                }
                else -> {
                    with(binding) {
                        watchButton.setTitle("")
                        watchButton.iconRoot.visibility = View.VISIBLE
                        adsLoadingIndicator.visibility = View.VISIBLE
                        animateLoading()
                    }
                }
            }
        }
    }

    private fun animateLoading() {
        val binding = binding
        binding.adsLoadingIndicator?.let {
            // Pivot values are relative to the view's own size
            val rotateAnimation: RotateAnimation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            // Each full turn lasts the platform's long animation time and repeats until
            // updateWatchButton calls clearAnimation.
            rotateAnimation.duration = it.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            rotateAnimation.setRepeatCount(Animation.INFINITE)

            it.setAnimation(rotateAnimation)
            rotateAnimation.start()
        }
    }

    override fun onAvailabilityChanged(available: Boolean) {
        // Delayed by 50 ms and posted through the content view, so the button update runs on the
        // view's thread whatever thread reported the change.
        binding.contentView.postDelayed({
            updateWatchButton()
        }, 50)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_casino_popup_ad_chips_v2
    }
}
