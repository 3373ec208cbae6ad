package com.zalmerio.zero2hero.network;

/**
 * Callback pair reporting only whether an operation succeeded, with no payload or error detail.
 */
public interface ResponseListener {
    void onSuccess();

    void onFailure();
}
