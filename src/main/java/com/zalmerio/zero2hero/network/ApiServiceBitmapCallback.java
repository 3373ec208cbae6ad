package com.zalmerio.zero2hero.network;

import android.graphics.Bitmap;

/**
 * Outcome of an image request; Api calls it on the main thread.
 */
public interface ApiServiceBitmapCallback {
    void failed(Exception exception);

    void success(Bitmap bitmap);
}
