/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics), which
 * no registry here serves. send() writes each hit to the log (tag "Tracker") in place of the
 * analytics server, and answers nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public static final String TAG = "Tracker";

    public void send(Map<String, String> hit) {
        Log.i(TAG, "hit " + hit);
    }
}
