/*
 * Maps each analytics parameter to the key string that event payloads use. Senders read
 * parameterName to build map keys. For example, UserId gives "user_id", while its toString gives
 * "UserId".
 */
package com.zalmerio.zero2hero.manager.analytics

enum class HGAnalyticsEventsParameters(val parameterName: String) {
    AppVersion("appVer"),
    BundleVersion("bundleVersion"),
    TimeZone("timeZone"),
    CountryTimeZone("countryTimeZone"),
    UserId("user_id"),
    DeviceOS("deviceOS"),
    SessionsCount("sessionNumber"),
    BalanceVer("balanceVer"),
    IsDefaultBalance("isDefaultBalance"),
    TrafficSource("trafficSource"),
    TrafficSourceName("trafficSourceName"),
    TrafficNetwork("network"),
    TrafficCampaign("campaign"),
    TrafficAdGroup("adgroup"),
    TrafficCreative("creative"),
    TrafficClickLabel("clickLabel"),
    TrafficAdId("adid"),
    TrafficCostType("costType"),
    TrafficCostAmount("costAmount"),
    TrafficCostCurrency("costCurrency"),
    IsFirst("isFirst"),
    JobCode("jobCode"),
    TimeJobPrevious("timeJobPrevious"),
    NewJobScreens("screens"),
    Placement("placement"),
    /**
     * InterstitialScreen and Screen share the key "screen", so both write to the same map entry.
     */
    InterstitialScreen("screen"),
    Screen("screen"),
    Duration("duration"),
    Id("id"),
    PurchasePrice("price"),
    PurchaseCurrency("currency"),
    GameMonth("gameMonth"),
    MoneyBalance("moneyBalance"),
    CasinoChipsAmount("casinoChips"),
    TotalPurchaseCount("totalPurchasesAmount"),
    HealthLevel("healthLevel"),
    HappyLevel("happinessLevel"),
    CountryCode("countryCode"),
    QuestEventId("questId"),
    QuestEventAtionIndex("answerVariant"),
    QuestEventActionType("type"),
    TutorialStep("step"),
    CasinoBetValue("betValue"),
    CasinoBetChips("betChips"),
    CasinoResult("isWin"),
    CasinoProfit("profit"),
    CasinoTime("time"),
    /**
     * CasinoTime and CalendarTime also share a key, "time".
     */
    CalendarTime("time"),
    DeathReason("reason"),
    DeathMaxJob("maxJob"),
    Value("value"),
    Data("data"),
    Day("day"),
    Salary("salary"),
    Months("months"),
    TransactionId("transactionId"),
    IsSuccess("isSuccess");

    /**
     * Returns the constant's name, not parameterName. String templates and logs therefore show
     * "PurchasePrice", not "price".
     */
    override fun toString(): String {
        return name
    }

}
