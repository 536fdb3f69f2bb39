/*
 * Keeps a static reference to itself and one analytics tracker, both set in onCreate, which runs
 * before any activity; screens call trackScreenView through getInstance.
 */
package com.fenteno.autocallrecorder.utils;

import android.app.Application;

import com.fenteno.autocallrecorder.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application. Screens reach it through getInstance() to report which screen is shown.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static MyApplication mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Sends one screen view under the given name.
     */
    public synchronized void trackScreenView(String screenName) {
        // The name is set on the shared tracker before sending, so later hits carry it too;
        // synchronized so another screen's name cannot slip in between set and send.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
