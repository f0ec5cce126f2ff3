/*
 * A static shortcut that asks the ConnectivityHelper for the context whether a connection is up;
 * the class has no instances.
 */
package com.valmerix.base;

import android.content.Context;

import com.valmerix.util.ConnectivityHelper;

/** Whether the device is online. */
public final class NetworkHelper {
    public static boolean isOnline(Context context) {
        return ConnectivityHelper.getInstance(context).isConnected();
    }

    private NetworkHelper() {
    }
}
