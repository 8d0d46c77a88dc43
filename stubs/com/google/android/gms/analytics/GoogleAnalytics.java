/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which no
 * registry here serves. It hands out Trackers that log each hit instead of sending it to the
 * analytics server.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * The configuration resource names the tracking id; the stand-in sends nowhere and ignores it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
