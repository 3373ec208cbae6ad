package com.zalmerio.heathergladeanalytics

/**
 * The game whose events HGAnalytics sends.
 */
enum class EServer {
    CITYMAN,
    COMMUNIST
}
