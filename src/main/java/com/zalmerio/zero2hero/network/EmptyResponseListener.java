package com.zalmerio.zero2hero.network;

/**
 * No-op ResponseListener for callers that must pass one but ignore the outcome.
 */
public class EmptyResponseListener implements ResponseListener {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
