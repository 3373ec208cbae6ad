package com.zalmerio.zero2hero.network

import android.content.Context
import com.zalmerio.zero2hero.R

/**
 * The setting that points the game server, analytics and purchase verification clients at their
 * server: the system property zth.server.url when set, else the server_url string resource.
 * Always ends with "/".
 */
object ServerSettings {
    const val SERVER_URL_PROPERTY = "zth.server.url"

    @JvmStatic
    fun baseUrl(context: Context): String {
        val url = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotEmpty() }
            ?: context.getString(R.string.server_url)
        return if (url.endsWith("/")) url else "$url/"
    }
}
