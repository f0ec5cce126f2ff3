// Stand-in for Google Analytics v4's Tracker (play-services-analytics, not served here): hits are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {
    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
