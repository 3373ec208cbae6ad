package com.zalmerio.zero2hero.network;

/**
 * Outcome of a download; success gets the path of the written file. Api calls it on the main
 * thread.
 */
public interface ApiServiceFileCallback {
    void failed(Exception exception);

    void success(String path);
}
