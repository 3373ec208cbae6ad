/*
 * Sends Google Play purchase receipts to a project-specific server endpoint for verification. A
 * lazily created singleton holds the network connection and the chosen server. setup must run
 * first: host and sendUrl dereference the connection's context, and verifyPurchase does nothing
 * without a connection. verifyPurchase builds a JSON payload, logs it, and hands it to the
 * connection with a wrapped callback, while the connection asks this object for extra headers.
 */
package com.zalmerio.hgpurchaseverify

import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import com.zalmerio.hgpurchaseverify.network.NetworkConnection
import com.zalmerio.zero2hero.network.ServerSettings
import java.net.URL

class HGPurchaseVerify : NetworkConnection.NetworkConnectionDataCallback {

    companion object {
        @JvmStatic
        fun instance(): HGPurchaseVerify {
            return HOLDER.INSTANCE
        }
    }

    /**
     * The holder object is initialised on first access, so the singleton is created once, when
     * instance() is first called.
     */
    private object HOLDER { val INSTANCE = HGPurchaseVerify() }

    enum class EServer(val value: String) {
        ZTH("zthcm"),
        COMMI("zthcommunist")
    }

    enum class EVerificationResult {
        Success,
        NotVerified,
        Failed
    }

    var networkConnection: NetworkConnection? = null
    var server: EServer = EServer.ZTH

    val sendUrl: String
        get() {
            if (isDebug) {
                return this.host + "/api/v2/project/" + server.value + "/purchase"
            } else {
                return this.host + "/api/v2/project/" + server.value + "/purchase"
            }
        }

    /**
     * Throws if read before setup because networkConnection is forced non-null, and the trailing
     * slash is stripped so sendUrl can add its own path.
     */
    val host: String
        get() {
            if (isDebug) {
                return ServerSettings.baseUrl(networkConnection!!.context).removeSuffix("/")
            } else {
                return ServerSettings.baseUrl(networkConnection!!.context).removeSuffix("/")
            }
        }

    var isDebug: Boolean = false

    fun setup(context: Context, server: EServer) {
        this.server = server
        networkConnection = NetworkConnection(context, this)
    }

    fun verifyPurchase(
        purchaseReciept: String,
        signature: String,
        details: String,
        callback: (EVerificationResult, Boolean) -> Unit
    )
    {
        // Returns without ever calling the callback when setup has not run.
        if (networkConnection == null) return
        val destination: URL = URL(sendUrl)

        val payload: JsonObject = JsonObject()
        payload.addProperty("platform", "google")
        val receiptJson: JsonObject = JsonObject()
        receiptJson.addProperty("json", purchaseReciept)
        receiptJson.addProperty("signature", signature)
        receiptJson.addProperty("skuDetails", details)
        // The receipt object goes into the payload as a JSON string, not as a nested object.
        payload.addProperty("receipt", receiptJson.toString())
        payload.addProperty("isPurchaseHistorySupported", true)

        Log.v("HGPurchaseVerify", "SEND VERIFY REQUEST " + destination + ":\n" + payload)

        networkConnection?.SendData(destination, payload, VerifyPurchaseCallback(callback))
    }

    override fun getHeaders(): Map<String, String> {
        return emptyMap()
    }

}
