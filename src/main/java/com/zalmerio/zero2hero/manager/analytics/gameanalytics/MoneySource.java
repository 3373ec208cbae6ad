/*
 * Labels where money came from or went to for analytics, each constant carrying the string
 * returned by getSourceValue. fromIdentifier turns session stat identifiers into the matching
 * source, so stat-driven money changes can be tagged without separate mapping code.
 */
package com.zalmerio.zero2hero.manager.analytics.gameanalytics;

public enum MoneySource {
    BALANCE("balance"),
    ADS("ads_reward"),
    DAILY("daily"),
    PURCHASE("purchase"),
    EVENT("event"),
    SALARY("salary"),
    EXPENSE("expense"),
    CASINO("casino"),
    EXCHANGE("exchange"),
    REFUND("refund"),
    CROSS_PROMO("cross_promo"),
    FEEDBACK("feedback"),
    HEALTH("health"),
    HAPPINESS("happiness"),
    TRANSPORT("transport"),
    FOOD("food"),
    CLOTHES("clothes"),
    ACCOMMODATION("accommodation"),
    MARITAL("marital"),
    JOB("job");



    /**
     * Maps a stat identifier such as "food_stat" to FOOD; any identifier without a match falls
     * back to JOB, and a null identifier makes the string switch throw NullPointerException.
     */
    public static MoneySource fromIdentifier(final String identifier) {
        switch (identifier) {
            case "health_stat":
                return HEALTH;
            case "happiness_stat":
                return HAPPINESS;
            case "food_stat":
                return FOOD;
            case "clothes_stat":
                return CLOTHES;
            case "accommodation_stat":
                return ACCOMMODATION;
            case "transport_stat":
                return TRANSPORT;
            case "marital_stat":
                return MARITAL;
            case "job_stat":
                return JOB;
            default:
                return JOB;
        }
    }

    private String source;
    MoneySource(String source) {
        this.source = source;
    }
    public String getSourceValue() {
        return this.source;
    }

}
