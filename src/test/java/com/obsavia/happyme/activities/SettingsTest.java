/*
 * Opens settings from the menu of a profile screen and checks that the switch and the picker drive
 * the reminder. The defaults are on at 20:00. Turning it off clears the stored flag, the alarm and
 * the posted notification, and turning it on schedules the alarm at hour 20. A new time leaves one
 * future alarm set exactly to that hour and minute.
 */
package com.obsavia.happyme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TimePicker;

import com.obsavia.happyme.R;
import com.obsavia.happyme.logic.PeriodProfile;
import com.obsavia.happyme.logic.RetentionNotification;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's shadow of the system alarm manager, to read the scheduled alarms.
     */
    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void settingsSwitchAndTimeDriveTheReminder() {
        DateTime day = new DateTime().withMillisOfDay(0);
        // A profile screen for today; it serves only as a screen whose menu has the settings item.
        Intent profile = new Intent(app, PeriodProfileActivity.class).putExtras(new PeriodProfile(day, day.plusDays(1)).toBundle());
        PeriodProfileActivity activity = Robolectric.buildActivity(PeriodProfileActivity.class, profile).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_open_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Switch onOff = (Switch) settings.findViewById(R.id.notification_switch);
        TimePicker picker = (TimePicker) settings.findViewById(R.id.notification_timepicker);
        assertTrue(onOff.isChecked());
        assertTrue(picker.is24HourView());
        assertEquals(20, (int) picker.getCurrentHour());
        assertEquals(0, (int) picker.getCurrentMinute());

        // A notification is posted first, so turning the reminder off can be seen to remove it.
        RetentionNotification.present(app);
        onOff.setChecked(false);
        assertFalse(RetentionNotification.getEnabled(app));
        assertNull(alarms().getNextScheduledAlarm());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());

        onOff.setChecked(true);
        assertEquals(20, new DateTime(alarms().getNextScheduledAlarm().getTriggerAtMs()).getHourOfDay());

        // Setting the hour and then the minute each fire onTimeChanged, which reschedules each
        // time; one alarm remains, so scheduling again replaces the earlier alarm rather than
        // adding one.
        picker.setCurrentHour(7);
        picker.setCurrentMinute(45);
        assertEquals(7, RetentionNotification.getHourOfDay(app));
        assertEquals(45, RetentionNotification.getMinOfHour(app));
        assertEquals(1, alarms().getScheduledAlarms().size());
        long trigger = alarms().getNextScheduledAlarm().getTriggerAtMs();
        // The trigger is exactly 7:45 with zero seconds and milliseconds, and it lies in the
        // future.
        assertEquals(new DateTime(trigger).withTime(7, 45, 0, 0).getMillis(), trigger);
        assertTrue(trigger > System.currentTimeMillis());
    }
}
