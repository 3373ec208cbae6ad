/*
 * Turns each connectivity broadcast into one online or offline flag for a single listener. The
 * static isConnected can also be called without a receiver to read the current state.
 */
package com.zalmerio.zero2hero.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for android.net.conn.CONNECTIVITY_CHANGE; tells its listener whether the device is
 * online after each change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }

    private final ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver built with a null listener still gets broadcasts but does nothing with them.
        if (listener != null) {
            listener.onConnectivityChanged(isConnected(context));
        }
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active network.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A network that is present but still connecting counts as offline.
        return info != null && info.isConnected();
    }
}
