/*
 * Shows the daily reminder's stored on/off flag and time from RetentionNotification and writes
 * each change back at once. Turning the switch on stores the flag and schedules the reminder, and
 * turning it off stores the flag and cancels it. A new time stores the hour and the minute and
 * then schedules again.
 */
package com.obsavia.happyme.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TimePicker;

import com.obsavia.happyme.R;
import com.obsavia.happyme.logic.RetentionNotification;

/**
 * Turns the daily reminder on or off and sets its time.
 */
public class SettingsActivity extends Activity
        implements CompoundButton.OnCheckedChangeListener, TimePicker.OnTimeChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Switch notificationSwitch = (Switch) findViewById(R.id.notification_switch);
        notificationSwitch.setChecked(RetentionNotification.getEnabled(this));
        // The listener is attached only after the stored flag is applied, so loading the screen
        // does not call onCheckedChanged and schedule or cancel anything.
        notificationSwitch.setOnCheckedChangeListener(this);

        TimePicker timePicker = (TimePicker) findViewById(R.id.notification_timepicker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(RetentionNotification.getHourOfDay(this));
        timePicker.setCurrentMinute(RetentionNotification.getMinOfHour(this));
        // Attached after the stored hour and minute are applied, so filling the picker does not
        // reschedule.
        timePicker.setOnTimeChangedListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored before the reminder is scheduled or cancelled, so both steps see the
        // new state.
        RetentionNotification.setEnabled(this, isChecked);
        if (isChecked) {
            RetentionNotification.set(this);
        } else {
            RetentionNotification.cancel(this);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        RetentionNotification.setHourOfDay(this, hourOfDay);
        RetentionNotification.setMinOfHour(this, minute);
        // This runs after both values are stored; SettingsTest checks that the one alarm that
        // remains lands on the new hour and minute.
        RetentionNotification.set(this);
    }
}
