// Stand-in for the Facebook SDK's FacebookSdk (the SDK is not served here): only the members the app calls; nothing is sent.
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInitEnabled;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static boolean getAutoInitEnabled() {
        return autoInitEnabled;
    }

    public static void fullyInitialize() {
    }
}
