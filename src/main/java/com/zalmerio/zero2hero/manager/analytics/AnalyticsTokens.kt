/*
 * Maps analytics event names to tokens that are read once from a raw JSON resource. The singleton
 * is built on first request, and its init parses the resource into a map. getToken then looks
 * names up in that map and returns NilValue when the name or the whole map is missing.
 */
package com.zalmerio.zero2hero.manager.analytics

import android.content.Context
import android.util.Log
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.model.JsonSerializer
import java.io.IOException

class AnalyticsTokens private constructor(private val context: Context) {

    companion object {
        private var instance: AnalyticsTokens? = null

        /**
         * The first caller's context is kept; later calls return that same instance and ignore
         * their argument.
         */
        fun sharedInstance(context: Context): AnalyticsTokens {
            if (instance == null) {
                instance = AnalyticsTokens(context)
            }

            return instance!!
        }
    }

    private var hashMap: HashMap<String?, String?>? = null

    init {
        setupTokens()
    }

    fun getToken(eventName: String): String {
        val token = hashMap?.get(eventName)
        token?.let {
            return it
        }

        return NilValue
    }

    private fun setupTokens() {
        val json = JsonSerializer.parse(context, R.raw.analytics_tokens)
        val mapper: ObjectMapper = ObjectMapper()

        try {
            // If an IOException is thrown, hashMap stays null, so every later getToken call
            // returns NilValue.
            hashMap = mapper.readValue(
                json,
                object : TypeReference<HashMap<String?, String?>?>() {})
        } catch (e: IOException) {
            Log.d("ANALYTICS TOKENS", "Failed parse file: \n${e.message ?: ""}")
        }
    }
}
