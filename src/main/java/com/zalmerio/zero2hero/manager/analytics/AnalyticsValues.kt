package com.zalmerio.zero2hero.manager.analytics

/**
 * Sent where a value is unknown, and returned for events that have no token.
 */
const val NilValue = "unknown"
const val nilValue = NilValue
