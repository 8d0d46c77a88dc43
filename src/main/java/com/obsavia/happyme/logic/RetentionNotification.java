/*
 * Schedules and shows a daily reminder notification. The enabled flag and the reminder hour and
 * minute are kept in a private SharedPreferences file, defaulting to on at 20:00. set arms a
 * repeating AlarmManager alarm that broadcasts to NotificationReceiver, and cancel removes both
 * that alarm and any shown notification. present builds the notification that opens HomeActivity.
 * The setters only store values, so the alarm keeps its old time until set runs again.
 */
package com.obsavia.happyme.logic;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import com.obsavia.happyme.R;
import com.obsavia.happyme.activities.HomeActivity;
import com.obsavia.happyme.receivers.NotificationReceiver;

import org.joda.time.DateTime;

public class RetentionNotification {
    static final boolean DEFAULT_ENABLED = true;
    static final String PREFERENCES_FILE = "RetentionNotification.preferencesFile";
    static final String PREF_ENABLED = "RetentionNotification.enabled";
    static final String PREF_HOUR_OF_DAY = "RetentionNotification.hourOfDay";
    static final String PREF_MIN_OF_HOUR = "RetentionNotification.minOfHour";
    static final int DEFAULT_HOUR_OF_DAY = 20;
    static final int DEFAULT_MIN_OF_HOUR = 0;

    /**
     * Shared by present and cancel, so cancel removes the notification that present posted.
     */
    public static final int NotifcationId = 943289432;

    public static boolean getEnabled(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_ENABLED, DEFAULT_ENABLED);
    }

    public static void setEnabled(Context ctx, boolean enabled) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_ENABLED, enabled);
        editor.commit();
    }

    public static int getHourOfDay(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return prefs.getInt(PREF_HOUR_OF_DAY, DEFAULT_HOUR_OF_DAY);
    }

    public static void setHourOfDay(Context ctx, int hour) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_HOUR_OF_DAY, hour);
        editor.commit();
    }

    public static int getMinOfHour(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return prefs.getInt(PREF_MIN_OF_HOUR, DEFAULT_MIN_OF_HOUR);
    }

    public static void setMinOfHour(Context ctx, int min) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_MIN_OF_HOUR, min);
        editor.commit();
    }

    public static void cancel(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NotifcationId);

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        // This PendingIntent must match the one built in set, with the same receiver class and
        // request code 0, for AlarmManager to find and cancel that alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(alarmIntent);
    }

    public static void set(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Any earlier alarm is cancelled first, so a disabled reminder leaves no alarm behind, and
        // re-enabling starts from a single fresh alarm.
        am.cancel(alarmIntent);

        if (getEnabled(ctx)) {
            int hour = getHourOfDay(ctx);
            int min = getMinOfHour(ctx);
            // Today's date at the stored hour and minute in the default time zone, with seconds
            // and milliseconds zeroed.
            DateTime d = DateTime.now().withTime(hour, min, 0, 0);
            long time = d.getMillis();
            // If that moment has already passed, the first alarm moves a day later. For example,
            // at 21:30 with hour 20 and minute 0, today's 20:00 is in the past, so the alarm
            // starts tomorrow at 20:00.
            if (time < DateTime.now().getMillis()) {
                time += 24 * 60 * 60 * 1000L;
            }

            // RTC_WAKEUP fires on wall-clock time and wakes the device; INTERVAL_DAY repeats the
            // alarm each day after the first trigger.
            am.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, alarmIntent);
        }
    }

    public static void present(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // The extra lets HomeActivity tell that it was opened from this notification.
        Intent resultIntent = new Intent(ctx, HomeActivity.class).putExtra(HomeActivity.ACTIVITY_STARTED_FROM_NOTIFICATION, true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // addParentStack adds HomeActivity's declared parent activities, so Back from the opened
        // screen follows that hierarchy.
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Resources res = ctx.getResources();

        // Builds an android.resource URI from the package name and the raw resource id of the
        // notification sound.
        String soundFilePath = "android.resource://" + ctx.getPackageName() + "/" + R.raw.retention_notification;
        Uri soundUri = Uri.parse(soundFilePath);

        // setAutoCancel removes the notification when the user taps it.
        Notification.Builder nBuilder = new Notification.Builder(ctx)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(res.getString(R.string.retention_notification_title))
                .setContentText(res.getString(R.string.retention_notification_body))
                .setAutoCancel(true)
                .setSound(soundUri);

        nBuilder.setContentIntent(resultPendingIntent);
        nm.notify(NotifcationId, nBuilder.build());
    }
}
