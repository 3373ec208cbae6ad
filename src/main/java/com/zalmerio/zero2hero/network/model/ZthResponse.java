/*
 * Gson wrapper for answers whose payload sits under the "response" key; getContent returns it, or
 * null when that key was absent.
 */
package com.zalmerio.zero2hero.network.model;

public class ZthResponse<T> {
    private T response;

    public T getContent() {
        return response;
    }
}
