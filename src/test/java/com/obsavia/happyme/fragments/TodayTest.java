/*
 * Robolectric tests of HomeActivity's Today tab: the happiness gauge, the note field and a tile's
 * tracker hit. The gauge test drags from the line's left end to 80% of its width and checks the
 * number, label, colour and tracker hit. It also checks that the lockable scroll refuses touches
 * during the drag, that the value is stored and read back after a restart, and that the gauge's
 * refresh timer is cancelled. Finally it taps both ends of the line to check that the cursor stays
 * inside the gauge. The note test checks saving on pause, deletion when emptied, and that digits
 * stay text.
 */
package com.obsavia.happyme.fragments;

import static com.obsavia.happyme.TestUtil.hits;
import static com.obsavia.happyme.TestUtil.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class TodayTest {

    /** A finger at this x on the screen; the event reaches v in v's own coordinates. */
    static void touch(View v, int action, float screenX) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, screenX, at[1] + v.getHeight() / 2f, 0);
        ev.offsetLocation(-at[0], -at[1]);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void dragOnTheGaugeSetsTodaysHappiness() throws Exception {
        ActivityController<HomeActivity> controller = TestUtil.openHome();
        HomeActivity activity = controller.get();
        View box = activity.findViewById(R.id.gauge_box);
        View line = activity.findViewById(R.id.gauge_line);
        TextView nr = (TextView) activity.findViewById(R.id.gauge_cursor_nr);
        TextView msg = (TextView) activity.findViewById(R.id.gauge_cursor_msg);
        assertEquals("Drag to set", msg.getText().toString());
        assertEquals(View.GONE, nr.getVisibility());

        int[] lineAt = new int[2];
        line.getLocationOnScreen(lineAt);
        // Rounding 80% of the width up avoids landing below 80, e.g. width 333 gives 266.4,
        // rounded up to 267.
        float x = lineAt[0] + (float) Math.ceil(line.getWidth() * 0.8);
        // DOWN at the line's left end and MOVE to x, so the stored value comes from the move.
        touch(box, MotionEvent.ACTION_DOWN, lineAt[0]);
        touch(box, MotionEvent.ACTION_MOVE, x);
        View scroll = activity.findViewById(R.id.fragment_lockable_scroll);
        // A fresh DOWN sent straight to the lockable scroll is refused during the drag and
        // accepted after UP.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse("locked while the gauge is dragged", scroll.onTouchEvent(down));
        touch(box, MotionEvent.ACTION_UP, x);
        assertTrue(scroll.onTouchEvent(down));
        TestUtil.settle();

        assertEquals("80", nr.getText().toString());
        assertEquals(View.VISIBLE, nr.getVisibility());
        assertEquals("Happy", msg.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.happiness_good), nr.getCurrentTextColor());
        assertTrue(hits().contains("hit {action=slider_used, category=HappyMe}"));

        // The timer is taken from the fragment before destroy so it can still be checked
        // afterwards.
        Timer gaugeTimer = ((TodayFragment) activity.getFragmentManager()
                .findFragmentById(R.id.activity_home_fragment_container)).mHappinessFragment.cursorRefreshTimer;
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("80"), query("SELECT happiness FROM happiness"));
        try {
            // java.util.Timer throws IllegalStateException when scheduling on a cancelled timer,
            // so reaching fail means the timer is still running.
            gaugeTimer.schedule(new TimerTask() { @Override public void run() { } }, 0);
            fail("the gauge's refresh timer outlives its screen");
        } catch (IllegalStateException cancelled) {
        }

        // A new HomeActivity must read 80 back from the database.
        HomeActivity again = TestUtil.openHome().get();
        TestUtil.settle();
        assertEquals("80", ((TextView) again.findViewById(R.id.gauge_cursor_nr)).getText().toString());
        assertEquals("Happy", ((TextView) again.findViewById(R.id.gauge_cursor_msg)).getText().toString());

        // At either end of the line the cursor, its text and its number stay inside the gauge.
        box = again.findViewById(R.id.gauge_box);
        line = again.findViewById(R.id.gauge_line);
        line.getLocationOnScreen(lineAt);
        // Runs twice: end 0 taps the line's left end, end 100 its right end.
        for (int end = 0; end <= 100; end += 100) {
            // Integer arithmetic: at end 100, width times 100 divided by 100 is exactly the width.
            float endX = lineAt[0] + line.getWidth() * end / 100;
            touch(box, MotionEvent.ACTION_DOWN, endX);
            touch(box, MotionEvent.ACTION_UP, endX);
            TestUtil.settle();
            assertEquals(Integer.toString(end), ((TextView) again.findViewById(R.id.gauge_cursor_nr)).getText().toString());
            for (int id : new int[]{R.id.gauge_cursor, R.id.gauge_cursor_box}) {
                View v = again.findViewById(id);
                // Both edges, shifted by translationX, must stay between 0 and the box's width.
                assertTrue(end + ": " + v, v.getLeft() + v.getTranslationX() >= 0 && v.getRight() + v.getTranslationX() <= box.getWidth());
            }
        }
    }

    @Test
    public void noteIsSavedOnPauseAsTextAndDeletedWhenEmptied() {
        ActivityController<HomeActivity> controller = TestUtil.openHome();
        ((EditText) controller.get().findViewById(R.id.note_text)).setText("Sunny walk, it's lovely");
        // Pausing stores the note exactly as typed, comma and apostrophe included.
        controller.pause();
        assertEquals(Arrays.asList("Sunny walk, it's lovely"), query("SELECT note FROM note"));
        assertTrue(hits().contains("hit {action=happytext_filled, category=HappyMe}"));
        controller.stop().destroy();

        controller = TestUtil.openHome();
        EditText note = (EditText) controller.get().findViewById(R.id.note_text);
        assertEquals("Sunny walk, it's lovely", note.getText().toString());
        // Emptying the note and pausing deletes its row.
        note.setText("");
        controller.pause();
        assertEquals(0, query("SELECT note FROM note").size());

        // Digits only: the note stays text, leading zero included.
        controller.resume();
        note.setText("0730");
        controller.pause().stop().destroy();
        controller = TestUtil.openHome();
        // The leading zero survives, so the note is stored as text, not as a number.
        assertEquals("0730", ((EditText) controller.get().findViewById(R.id.note_text)).getText().toString());
    }

    @Test
    public void tileClickReachesTheTrackerWithItsLabel() {
        HomeActivity activity = TestUtil.openHome().get();
        activity.findViewById(R.id.detail_social_overview_box).performClick();
        // indexOf differs from -1 only if this exact hit, labelled Social, was recorded.
        assertNotEquals(-1, hits().indexOf("hit {action=category_selected, category=HappyMe, label=Social}"));
    }
}
