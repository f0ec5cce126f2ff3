/*
 * Reports whether the active network is connected, by asking the system ConnectivityManager.
 */
package com.valmerix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a network connection. */
public class ConnectivityHelper {
    private final Context context;

    private ConnectivityHelper(Context context) {
        // Keeps the application context, so holding this object does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static ConnectivityHelper getInstance(Context context) {
        // Returns a new object on each call; nothing is cached.
        return new ConnectivityHelper(context);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when the service or an active network is missing.
        return info != null && info.isConnected();
    }
}
