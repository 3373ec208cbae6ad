package com.zalmerio.hgpurchaseverify

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalmerio.hgpurchaseverify.HGPurchaseVerify.EVerificationResult
import com.zalmerio.hgpurchaseverify.network.NetworkConnection
import okhttp3.Response

/**
 * Turns the verification server's answer into a result for the caller. The server answers
 * {"verified": true|false, "ignore": true|false}: verified gives Success, a refusal (an HTTP 4xx, or
 * verified false) NotVerified, and a server error, an unreadable answer or no answer Failed.
 * "ignore" tells the caller not to count the purchase (for example, one already verified before).
 */
class VerifyPurchaseCallback(private val callback: (EVerificationResult, Boolean) -> Unit) :
    NetworkConnection.NetworkRequestCallback {

    override fun onSuccess(response: Response) {
        val json = response.use {
            try {
                JsonParser.parseString(it.body?.string() ?: "").takeIf { e -> e.isJsonObject }?.asJsonObject
            } catch (e: Exception) {
                null
            }
        }
        val ignore = json?.get("ignore")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        val result = when {
            response.code >= 500 -> EVerificationResult.Failed
            response.code >= 400 -> EVerificationResult.NotVerified
            json == null -> EVerificationResult.Failed
            json.isVerified() -> EVerificationResult.Success
            else -> EVerificationResult.NotVerified
        }
        callback(result, ignore)
    }

    override fun onFailed(exception: Exception) {
        callback(EVerificationResult.Failed, false)
    }

    private fun JsonObject.isVerified(): Boolean =
        get("verified")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
}
