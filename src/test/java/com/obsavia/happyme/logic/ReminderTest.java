/*
 * Checks the daily reminder end to end. Opening the home screen schedules a repeating RTC_WAKEUP
 * alarm for 20:00 whose broadcast goes to NotificationReceiver. Firing that alarm posts the
 * retention notification with its title, text and raw sound. Tapping the notification opens
 * HomeActivity, which logs an analytics hit. Each test pins the Joda clock, and the @After method
 * releases it again.
 */
package com.obsavia.happyme.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.activities.HomeActivity;
import com.obsavia.happyme.receivers.NotificationReceiver;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void systemClock() {
        // A fixed Joda clock is static state, so without this reset later tests in the same run
        // would see the pinned time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    static ShadowAlarmManager.ScheduledAlarm alarm(Context context) {
        // Reads the alarm from Robolectric's shadow AlarmManager rather than waiting for it to
        // fire.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void startSchedulesTheDailyReminderWhoseTapOpensTheApp() throws Exception {
        DateTime morning = new DateTime().withTime(9, 15, 0, 0);
        // 09:15 lies before 20:00, so the first trigger is expected later on the same day.
        DateTimeUtils.setCurrentMillisFixed(morning.getMillis());
        TestUtil.openHome();

        ShadowAlarmManager.ScheduledAlarm alarm = alarm(app);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Trace: clock pinned at 09:15 today gives a trigger at 20:00 today, repeating every
        // INTERVAL_DAY.
        assertEquals(morning.withTime(20, 0, 0, 0).getMillis(), alarm.getTriggerAtMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());

        // Sending the saved PendingIntent delivers the broadcast; idling the looper lets the
        // receiver post the notification before it is read.
        alarm.operation.send();
        TestUtil.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(RetentionNotification.NotifcationId);
        assertEquals("How was your day?", shadowOf(shown).getContentTitle().toString());
        assertEquals("Take a moment to note how happy you are today.", shadowOf(shown).getContentText().toString());
        assertEquals(Uri.parse("android.resource://com.obsavia.happyme/" + R.raw.retention_notification), shown.sound);

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        // The expected text is what Tracker.send logs: "hit " plus the TreeMap from EventBuilder,
        // whose sorted keys put action before category.
        assertTrue(TestUtil.hits().contains("hit {action=notifacation_clicked, category=HappyMe}"));
    }

    @Test
    public void reminderTimeThatHasPassedStartsTomorrow() {
        DateTime evening = new DateTime().withTime(21, 30, 0, 0);
        // 21:30 is already past 20:00. RetentionNotification.set is called directly here, without
        // opening the home screen.
        DateTimeUtils.setCurrentMillisFixed(evening.getMillis());
        RetentionNotification.set(app);
        // Trace: 21:30 today moves the trigger to 20:00 tomorrow.
        assertEquals(evening.plusDays(1).withTime(20, 0, 0, 0).getMillis(), alarm(app).getTriggerAtMs());
    }
}
