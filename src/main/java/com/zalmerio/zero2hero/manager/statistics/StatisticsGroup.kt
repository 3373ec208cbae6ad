package com.zalmerio.zero2hero.manager.statistics

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One named group of a session's statistics, saved with the session settings: counters and texts
 * by key, and a list of string entries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class StatisticsGroup {
    var id: String? = null
    var values: HashMap<String, Any?> = HashMap()
    var entries: ArrayList<String> = ArrayList()

    fun setValue(value: Int?, key: String?) {
        key?.let { values[it] = value }
    }

    fun setValue(value: String?, key: String?) {
        key?.let { values[it] = value }
    }

    fun addEntry(value: String?) {
        value?.let { entries.add(it) }
    }

    fun getIntValue(key: String?): Int? = (values[key] as? Number)?.toInt()

    fun getStringValue(key: String?): String? = values[key] as? String

    fun hasStringEntry(value: String?): Boolean = entries.contains(value)
}
