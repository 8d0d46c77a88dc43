/*
 * Decides when to ask the user to rate the app and opens the store page. State lives in a private
 * SharedPreferences file: an enabled flag and the timestamp of the last remind-me-later.
 * showIfNeeded launches RateUsActivity once enough days have been filled in since that timestamp.
 * remindMeLater moves the timestamp to now, so the count starts again.
 */
package com.obsavia.happyme.logic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Debug;
import android.util.Log;

import com.obsavia.happyme.activities.RateUsActivity;
import com.obsavia.happyme.db.Helper;

import org.joda.time.DateTime;

public class RateUs {
    final static boolean DEFAULT_ENABLED = true;

    final static String PREFERENCES_FILE = "RateUs.preferencesFile";
    final static String PREF_REMIND_ME_LATER_DATE = "RateUs.remindMeLaterDate";
    final static String PREF_ENABLED = "RateUs.enabled";

    public static void setEnabled(Context ctx, boolean enabled) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_ENABLED, enabled);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    public static boolean getEnabled(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_ENABLED, DEFAULT_ENABLED);
    }

    public static void rate(Context ctx) {
        Log.d("RateUs", "Rate: Go to app store");
        String pkgName = ctx.getPackageName();
        try {
            // Tries the store app's market scheme first; if no activity handles it, the catch
            // opens the web store page for the same package instead.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
        } catch (ActivityNotFoundException e) {
            Log.d("RateUs", "App store not found, showing app store website instead");
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }

    public static void remindMeLater(Context ctx) {
        // Saved in seconds since the epoch; shouldShow passes the stored value unchanged to
        // getFilledInDaysSince.
        long ts = DateTime.now().getMillis() / 1000L;

        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PREF_REMIND_ME_LATER_DATE, ts);
        editor.commit();
    }

    public static void showIfNeeded(Context ctx) {
        if (shouldShow(ctx)) {
            Log.d("RateUs", "Showing rate us activity");
            Intent intent = new Intent(ctx, RateUsActivity.class);
            ctx.startActivity(intent);
        }
    }

    public static boolean shouldShow(Context ctx) {
        boolean retval = false;

        if (getEnabled(ctx)) {
            SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
            // With no remind-me-later recorded, the start is 0, so the count runs from the epoch.
            long fromTs = prefs.getLong(PREF_REMIND_ME_LATER_DATE, 0L);

            int filledInDays = 5;
            // An attached debugger lowers the threshold from 5 filled-in days to 1.
            if (Debug.isDebuggerConnected()) {
                filledInDays = 1;
            }

            Helper h = new Helper(ctx);
            // The database helper is opened just for this count and closed right after it; the
            // query runs on the caller's thread.
            int filledInTimes = h.getFilledInDaysSince(ctx, fromTs);
            h.close();

            Log.d("RateUs", "Days filled in: " + filledInTimes + " out of " + filledInDays);
            if (filledInTimes >= filledInDays) {
                retval = true;
            }
        }

        return retval;
    }
}
