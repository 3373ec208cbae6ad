/*
 * Turns a modifier's stat identifier into the spend category string that
 * HGAnalyticsJobSpendCategory holds for it.
 */
package com.zalmerio.zero2hero.engine.session

import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsJobSpendCategory

/**
 * Spend category of a modifier's stat, e.g. "health_stat" gives "health"; any other stat gives
 * "other".
 */
fun mapModifierStatToId(statIdentifier: String?): String {
    // Both "job_stat" and "sidejob_stat" map to Job. A null or unlisted identifier falls to Other,
    // so a new stat is only counted apart once it has its own branch here.
    val category = when (statIdentifier) {
        "health_stat" -> HGAnalyticsJobSpendCategory.Health
        "happiness_stat" -> HGAnalyticsJobSpendCategory.Happiness
        "transport_stat" -> HGAnalyticsJobSpendCategory.Transport
        "marital_stat" -> HGAnalyticsJobSpendCategory.Marital
        "clothes_stat" -> HGAnalyticsJobSpendCategory.Clothes
        "accommodation_stat" -> HGAnalyticsJobSpendCategory.Accommodation
        "education_stat" -> HGAnalyticsJobSpendCategory.Education
        "food_stat" -> HGAnalyticsJobSpendCategory.Food
        "job_stat", "sidejob_stat" -> HGAnalyticsJobSpendCategory.Job
        else -> HGAnalyticsJobSpendCategory.Other
    }
    // Returns the enum's category string, not the enum itself.
    return category.category
}
