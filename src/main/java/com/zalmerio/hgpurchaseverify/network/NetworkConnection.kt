/*
 * Sends JSON payloads as asynchronous HTTP POST requests through one shared OkHttp client and
 * reports each outcome to an optional callback. It can also check whether an internet-capable
 * network is active. Each request's headers merge defaultHeaders, which carry Basic auth and
 * package version details, with those from dataCallback. The instance also registers itself as the
 * client's event listener.
 */
package com.zalmerio.hgpurchaseverify.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.google.gson.JsonElement
import java.io.IOException
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.EventListener
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

public class NetworkConnection(val context: Context, val dataCallback: NetworkConnectionDataCallback) : EventListener() {

    interface NetworkConnectionDataCallback {
        fun getHeaders(): Map<String, String>
    }

    interface NetworkRequestCallback {
        @Throws(IOException::class)
        fun onSuccess(response: Response)
        fun onFailed(exception: Exception)
    }

    private val KEY = "YOUR_API_USER"
    private val VALUE = "YOUR_API_PASSWORD"
    private val AUTHORIZATION = "Authorization"
    /**
     * Built once per instance from KEY and VALUE as a Basic credential string, then reused for
     * every request.
     */
    private val authToken = Credentials.basic(KEY, VALUE)

    /**
     * One client serves every SendData call: 60 seconds to connect, 30 seconds between reads.
     */
    val okHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .eventListener(this)
            .build()

    fun defaultHeaders(): Map<String, String> {
        val res = mutableMapOf<String, String>()

        // getPackageInfo runs before any put, so if it throws, the catch falls through and an
        // empty map is returned.
        try {
            val packageName = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)

            res.put("AnalyticsVersion", String.format(Locale.ENGLISH, "%d", 2L))
            res.put("AnalyticsBuildType", "release")

            res.put(AUTHORIZATION, authToken)
            res.put("ApplicationId", packageInfo.packageName)
            res.put("ApplicationVersion", packageInfo.versionName)

            // longVersionCode needs API 28; older devices use the int versionCode. Locale.ENGLISH
            // keeps the digits ASCII, e.g. "42".
            if (Build.VERSION.SDK_INT >= 28)        // Android Pie is API level 28
                res.put("ApplicationVersionCode", String.format(Locale.ENGLISH, "%d", packageInfo.longVersionCode))
            else
                res.put("ApplicationVersionCode", String.format(Locale.ENGLISH, "%d", packageInfo.versionCode))


            return res
        } catch (e: Exception) {
            // headers collected so far are still returned
        }

        return res
    }

    fun SendData(url: URL, json: JsonElement, callback: NetworkRequestCallback? = null) {
        val JSON: MediaType = "application/json; charset=utf-8".toMediaType() ?: return

        val body = RequestBody.create(JSON, json.toString())

        val headers = mutableMapOf<String, String>()
        headers.putAll(defaultHeaders())
        // Applied after the defaults, so a caller header with the same key replaces the default
        // value, e.g. its own "Authorization".
        headers.putAll(dataCallback.getHeaders())
        val headersBuilder = Headers.Builder()
        for (header in headers) {
            headersBuilder.add(header.key, header.value)
        }
        val request = Request.Builder().url(url).headers(headersBuilder.build()).post(body).build()

        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Non-2xx statuses also arrive here. use closes the response after onSuccess
                // returns, so the body must be read inside onSuccess.
                response.use { callback?.onSuccess(it) }
            }
        })
    }

    fun IsConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // API 23+ asks for the active network's INTERNET capability; it returns false when no
        // network is active.
        return if (Build.VERSION.SDK_INT >= 23) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }
}
