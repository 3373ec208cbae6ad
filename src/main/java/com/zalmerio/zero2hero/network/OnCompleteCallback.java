/*
 * Callback with one method, onComplete, whose boolean argument tells the receiver whether the work
 * succeeded.
 */
package com.zalmerio.zero2hero.network;

public interface OnCompleteCallback {
    void onComplete(boolean success);
}
