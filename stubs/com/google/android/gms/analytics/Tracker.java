/*
 * Stand-in for Google Analytics v4's Tracker: hits are written to android.util.Log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * These three settings are ignored here, whereas Analytics v4 applies them to later hits.
     */
    public void setAnonymizeIp(boolean anonymize) {
    }

    public void setEnableAdvertisingIdCollection(boolean enabled) {
    }

    public void setSecure(boolean secure) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " " + screenName + " " + hit);
    }
}
