/*
 * Writes messages to the Android log under one tag at a chosen priority, and error messages also
 * carry a stack dump of every live thread.
 */
package com.zalmerio.heathergladeanalytics

import android.util.Log

internal class HGLogger {

    /**
     * Each value is the Android log priority handed to Log.println.
     */
    enum class LogLevel(val value: Int) {
        DEBUG(3),
        VERBOS(2),
        ERROR(6)
    }

    companion object {
        fun log(level: LogLevel, message: String) {
            var formatMsg = message
            if (level == LogLevel.ERROR) {
                val stackTrace = Thread.getAllStackTraces().map {
                    "\n\t" + it.key.name + " -> " + it.value.joinToString("\n\t\t")
                }.joinToString("\n")

                formatMsg += "\n" + stackTrace
            }

            val output = "[${level.name}]: $formatMsg"

            Log.println(level.value, "HGAnalytics", output)
        }
    }
}
