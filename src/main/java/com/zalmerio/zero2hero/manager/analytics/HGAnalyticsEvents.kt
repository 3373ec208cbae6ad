/*
 * Lists the analytics events, each with the name sent to analytics, which can differ from the
 * constant name. toString returns that name, so interpolating StockEnter gives "MarketEnter" and
 * Attribution gives "TrafficSourceChange". A companion helper picks one of the two modifier events
 * from a stat key.
 */
package com.zalmerio.zero2hero.manager.analytics

enum class HGAnalyticsEvents(val eventName: String) {
    ApplicationLaunch("AppLaunch"),
    PlayerPassport("PlayerPassport"),
    NewJob("NewJob"),
    NewJobSpend("NewJobSpend"),
    NewJobIncome("NewJobIncome"),
    AdRewardedCount("AdRewardedCount"),
    AdInterstitialCount("AdInterstitialCount"),
    InAppPurchaseCompleted("InAppPurchaseCompleted"),
    Attribution("TrafficSourceChange"),
    QuestEvent("QuestEvent"),
    TutorialStep("TutorialStep"),
    CasinoEnter("CasinoEnter"),
    CasinoSpin("CasinoSpin"),
    CasinoExit("CasinoExit"),
    StockEnter("MarketEnter"),
    StockExit("MarketExit"),
    Death("Death"),
    HealthModifierApplied("HealthModifierApplied"),
    HappinessModifierApplied("HappinessModifierApplied"),
    DailyBonusReceived("DailyBonusReceived"),
    SidejobApply("SidejobApply"),
    AdInterstitialFirstTime("AdInterstitialFirstTime"),
    AdRewardedFirstTime("AdRewardedFirstTime"),
    NewJobLevel2("NewJobLevel2"),
    NewJobLevel3("NewJobLevel3"),
    NewJobLevel4("NewJobLevel4"),
    NewJobLevel5("NewJobLevel5"),
    NewJobLevel6("NewJobLevel6"),
    NewJobLevel7("NewJobLevel7"),
    InAppPurchaseCompletedFirstTime("InAppPurchaseCompletedFirstTime"),
    InAppPurchaseCompletedPackStarter("InAppPurchaseCompletedPackStarter"),
    InAppPurchaseCompletedPackBooster("InAppPurchaseCompletedPackBooster"),
    HGPurchaseVerification("HGPurchaseVerification"),
    PurchaseCompleted("PurchaseCompleted"),
    PurchaseVerificationHG("PurchaseVerificationHG"),
    PurchaseVerificationAdjust("PurchaseVerificationAdjust"),
    MenuButtonClick("MenuButtonClick"),
    GamePaused("GamePaused"),
    LossJob("LossJob"),
    NewJobTime("NewJobTime"),
    CalendarEnter("CalendarEnter"),
    CalendarExit("CalendarExit");

    companion object {
        @JvmStatic
        fun getEventByDisposableStat(stat: String): HGAnalyticsEvents {
            when (stat) {
                "health_stat" -> return HealthModifierApplied
            }
            return HappinessModifierApplied
        }
    }

    /**
     * Returns the analytics name, so name() and toString() can differ: StockExit.name is
     * "StockExit", while toString() gives "MarketExit".
     */
    override fun toString(): String {
        return eventName
    }
}
