package com.obsavia.happyme.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.obsavia.happyme.R;
import com.obsavia.happyme.logic.RateUs;
import com.obsavia.happyme.logic.RetentionNotification;

/**
 * Base of the app's screens: each start schedules the daily reminder and asks for a rating when it
 * is due, and the settings item of the menu opens the settings screen.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetentionNotification.set(this);
        RateUs.showIfNeeded(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_open_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
