package com.valmerix.util;

import android.util.Log;

/** The app's log: a tag and a message. */
public final class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    private Logger() {
    }
}
