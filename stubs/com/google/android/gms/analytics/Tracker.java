// Stand-in for Google Analytics' tracker, which no registry here serves: a hit is written to the
// log under "GAv4" instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {

    private final Map<String, String> params = new HashMap<>();

    /**
     * Only the tracking id is stored; the real tracker also fills in client id, app name and
     * version.
     */
    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        Log.i("GAv4", "Hit kept on this device: " + sent);
    }
}
