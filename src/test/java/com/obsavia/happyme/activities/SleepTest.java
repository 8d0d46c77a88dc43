/*
 * Opens the sleep screen from the Today tile, drags the ring's edges and checks the hours shown in
 * the middle. It then checks the stored begin and end hours and the home tile's subtitle.
 */
package com.obsavia.happyme.activities;

import static com.obsavia.happyme.TestUtil.query;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SleepTest {

    /** A touch on the ring at this angle, in degrees clockwise from three o'clock. */
    static void touch(SleepActivity activity, int action, double angleDeg) {
        // The touch point lies a third of the container's width from its centre; screen y grows
        // downward, so positive angles turn clockwise.
        View container = activity.findViewById(R.id.sleep_ring_container);
        int[] at = new int[2];
        container.getLocationOnScreen(at);
        float cx = at[0] + container.getWidth() / 2f;
        float cy = at[1] + container.getHeight() / 2f;
        float r = container.getWidth() / 3f;
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action,
                cx + r * (float) Math.cos(Math.toRadians(angleDeg)), cy + r * (float) Math.sin(Math.toRadians(angleDeg)), 0);
        activity.findViewById(R.id.sleep_ring_touch).dispatchTouchEvent(ev);
        // Each event is recycled after dispatch, as MotionEvent.obtain hands out pooled objects.
        ev.recycle();
    }

    @Test
    public void draggingTheEndEdgeSetsTheHoursSlept() {
        ActivityController<HomeActivity> home = TestUtil.openHome();
        Intent intent = TestUtil.startedByTile(home.get(), R.id.detail_sleep_overview_box, SleepActivity.class);
        home.pause();

        ActivityController<SleepActivity> controller = Robolectric.buildActivity(SleepActivity.class, intent).setup();
        TestUtil.idle();
        SleepActivity sleep = controller.get();
        TextView center = (TextView) sleep.findViewById(R.id.sleep_center_text);
        // Before any drag the ring shows 8 hours, from hour 22 to hour 6.
        assertEquals("8 hours", center.getText().toString());

        // The end edge (hour 6) sits just above three o'clock; 30 degrees further is hour 8.
        touch(sleep, MotionEvent.ACTION_DOWN, 0);
        touch(sleep, MotionEvent.ACTION_MOVE, 30);
        touch(sleep, MotionEvent.ACTION_UP, 30);
        // The drag leaves the end at hour 9, since 22 to 9 gives the 11 hours shown.
        assertEquals("11 hours", center.getText().toString());

        // The begin edge (hour 22) sits at 232.5 degrees; hour 9 makes begin and end meet.
        touch(sleep, MotionEvent.ACTION_DOWN, 225);
        touch(sleep, MotionEvent.ACTION_MOVE, 45);
        // With the begin dragged onto the end's hour 9, zero hours show as "No sleep".
        assertEquals("No sleep", center.getText().toString());
        touch(sleep, MotionEvent.ACTION_MOVE, 15);
        touch(sleep, MotionEvent.ACTION_UP, 15);
        // The begin moves on to hour 7, and 7 to 9 is 2 hours.
        assertEquals("2 hours", center.getText().toString());

        // The screen is destroyed before the query, so what it stores on pause or stop is in the
        // table.
        controller.pause().stop().destroy();
        // The table holds one row with begin 7 and end 9.
        assertEquals(Arrays.asList("7-9"), query("SELECT hour_begin || '-' || hour_end FROM sleep"));
        home.resume();
        // After resuming, home's sleep tile shows the stored span.
        assertEquals("2 hours", ((TextView) home.get().findViewById(R.id.detail_sleep_overview_subtitle)).getText().toString());
    }
}
