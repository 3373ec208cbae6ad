/*
 * Declares the app's server operations: getBalance and getModifier return an Api.RawRequestBuilder
 * for the caller to complete, while the void methods deliver results through file, JSON or bitmap
 * callbacks.
 */
package com.zalmerio.zero2hero.network;

import android.content.Context;

import com.zalmerio.zero2hero.engine.session.Session;

public interface ApiService {
    Api.RawRequestBuilder getBalance(String moduleName);

    void getBalanceFile(Context context, String link, String fileName, ApiServiceFileCallback fileCallback);

    void getActualBalance(Context context, ApiServiceJSONCallback fileCallback);

    Api.RawRequestBuilder getModifier(String modifierId);

    void connectSocial(String socialName, ApiServiceJSONCallback fileCallback);

    void disconnectSocial(String socialName, ApiServiceJSONCallback fileCallback);

    /**
     * Unlike the other void methods, this takes no callback, so callers get no result or error
     * back from registration.
     */
    void registerDevice(Context context, String token);

    void checkInSession(Context context, Session session, ApiServiceJSONCallback fileCallback);

    void mainShareBanner(String link, String message, ApiServiceBitmapCallback callback);
}
