// Stand-in for the VK SDK: a signed-in user's token. The current token stays null until the
// stand-in sign-in screen sets it.
package com.vk.sdk;

public class VKAccessToken {
    private static VKAccessToken current;

    public final String accessToken;
    public final String userId;
    private final long expiresAtMillis;

    public VKAccessToken(String accessToken, String userId, long expiresAtMillis) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static synchronized VKAccessToken currentToken() {
        return current;
    }

    public static synchronized void setCurrentToken(VKAccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
