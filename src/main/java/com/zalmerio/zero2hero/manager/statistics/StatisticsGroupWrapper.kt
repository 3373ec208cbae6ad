/*
 * Wraps a StatisticsGroup so that every write goes through getStatisticsModel. That method returns
 * the model only when the shared LifeEngine session exists and collects statistics; otherwise
 * writes are silently skipped. Reads go straight to the model whatever the session state.
 */
package com.zalmerio.zero2hero.manager.statistics

import com.zalmerio.zero2hero.ZTHApplication
import com.zalmerio.zero2hero.engine.LifeEngine

/**
 * StatisticsGroupWrapper class. Represents local statistics data.
 * Values are written only while the current session collects statistics.
 */
class StatisticsGroupWrapper(val model: StatisticsGroup) {

    fun setValue(value: Int?, key: String?) {
        getStatisticsModel()?.setValue(value, key)
    }

    fun setValue(value: String?, key: String?) {
        getStatisticsModel()?.setValue(value, key)
    }

    fun addEntry(value: String?) {
        getStatisticsModel()?.addEntry(value)
    }

    fun incrementIntValue(key: String?) {
        // Reads even when collection is off but writes only when it is on; a stored 4 becomes 5,
        // and a missing key counts as 0, so it becomes 1.
        val value = (model.getIntValue(key) ?: 0) + 1
        getStatisticsModel()?.setValue(value, key)
    }

    fun intValue(key: String?): Int {
        // A missing key reads as 0, not null.
        return model.getIntValue(key) ?: 0
    }

    fun stringValue(key: String?): String? {
        return model.getStringValue(key)
    }

    fun hasStringEntry(value: String?): Boolean {
        return model.hasStringEntry(value)
    }

    fun getStatisticsModel(): StatisticsGroup? {
        val lifeEngine = LifeEngine.getSharedEngine(ZTHApplication.getInstance())

        val session = lifeEngine.session
        if (session != null && session.shouldCollectStatistics()) {
            return model
        }
        return null
    }

}
