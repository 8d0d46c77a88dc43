/*
 * Drives the history tab of HomeActivity under Robolectric. openHistory selects the tab, shown()
 * insists on exactly one HistoryScroll in its container, and bars() turns that scroll's bars into
 * "label:value" strings. Happiness rows are written through Helper before the screen opens, so the
 * view reads them when it is built. The tests cover day bars for a week, the season, everything
 * and weeks buttons, swiping past either end to page between weeks, and tapping a bar to open
 * PeriodProfileActivity for its span.
 */
package com.obsavia.happyme.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.activities.HomeActivity;
import com.obsavia.happyme.activities.PeriodProfileActivity;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Computed once at class load. Joda's withDayOfWeek stays in the same Monday-first ISO week,
     * so this is the current week's Monday, at or before today.
     */
    static final DateTime MONDAY = new DateTime().withMillisOfDay(0).withDayOfWeek(DateTimeConstants.MONDAY);

    ActivityController<HomeActivity> controller;
    HomeActivity activity;

    HomeActivity openHistory() {
        controller = TestUtil.openHome();
        activity = controller.get();
        // Navigation item 1 is the history tab; idling lets the tab build its scroll before it is
        // read.
        activity.getActionBar().setSelectedNavigationItem(1);
        TestUtil.idle();
        return activity;
    }

    HistoryScroll shown() {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.history_scroll_container);
        // Failing here means a page change or a resume left an old scroll beside the new one.
        assertEquals(1, container.getChildCount());
        return (HistoryScroll) container.getChildAt(0);
    }

    List<String> bars() {
        List<String> bars = new ArrayList<String>();
        LinearLayout row = (LinearLayout) shown().findViewById(R.id.history_bar_container);
        for (int i = 0; i < row.getChildCount(); i++) {
            HistoryBarAndText bar = (HistoryBarAndText) row.getChildAt(i);
            HistoryBar historyBar = (HistoryBar) bar.findViewById(R.id.history_bar);
            // A day without an entry has empty text, which gives strings like "Tue:".
            bars.add(((TextView) bar.findViewById(R.id.history_time_text)).getText() + ":" + historyBar.mText);
        }
        return bars;
    }

    static void happiness(int value, DateTime day) {
        Helper helper = new Helper(RuntimeEnvironment.getApplication());
        // Each write opens and closes its own Helper; the same day is passed for both date
        // arguments.
        helper.replaceHappiness(value, day, day);
        helper.close();
    }

    void swipe(float fromX, float toX) {
        HistoryScroll scroll = shown();
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
        // Down, move and up at y=50, 10 ms apart, then idle so any page change has replaced the
        // scroll before the next shown().
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
        TestUtil.idle();
    }

    @Test
    public void weekBarsShowEachDaysHappiness() {
        happiness(70, MONDAY);
        happiness(40, MONDAY.plusDays(2));
        // The noon write on Wednesday replaces the earlier 40, so the bar shows 90: one value per
        // day, and the later write wins.
        happiness(90, MONDAY.plusDays(2).plusHours(12));
        openHistory();
        List<String> bars = bars();
        assertEquals("[Mon:70, Tue:, Wed:90, Thu:, Fri:, Sat:, Sun:]", bars.toString());
        assertEquals(MONDAY, shown().getFrom());

        // Back on the screen, the week is shown again over a single background.
        controller.pause().resume();
        TestUtil.idle();
        // After pause and resume the same bars must come back, with one background rather than a
        // second one stacked on top.
        assertEquals(bars, bars());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.history_scroll_background_container)).getChildCount());
    }

    @Test
    public void periodButtonsShowWeeksSeasonsAndYears() {
        // Rounds the week number down to a 13-week block. Example: week 20 gives (19)/13*13+1 =
        // 14, and week 13 gives 12/13*13+1 = 1. The day stays Monday.
        DateTime seasonStart = MONDAY.withWeekOfWeekyear((MONDAY.getWeekOfWeekyear() - 1) / 13 * 13 + 1);
        happiness(60, seasonStart.plusDays(1));
        happiness(80, seasonStart.plusDays(2));
        openHistory();

        activity.findViewById(R.id.history_button_seasons).performClick();
        TestUtil.idle();
        assertEquals(seasonStart, shown().getFrom());
        List<String> weeks = bars();
        assertEquals(13, weeks.size());
        // A season has 13 week bars. The first one holds 60 and 80, shown as 70.
        assertEquals(seasonStart.getWeekOfWeekyear() + ":70", weeks.get(0));

        activity.findViewById(R.id.history_button_everything).performClick();
        TestUtil.idle();
        // The everything view starts on January 1 of the current year and shows twelve bars.
        assertEquals(new DateTime().withMillisOfDay(0).withDayOfYear(1), shown().getFrom());
        assertEquals(12, bars().size());

        activity.findViewById(R.id.history_button_weeks).performClick();
        TestUtil.idle();
        assertEquals(MONDAY, shown().getFrom());
        assertEquals(7, bars().size());
    }

    @Test
    public void pullingPastAnEndPagesToTheNeighbourWeek() {
        openHistory();
        HistoryScroll scroll = shown();
        // Dragging right by 60% of the width from the left edge pulls past the start and pages
        // back one week.
        swipe(10, 10 + scroll.getWidth() * 0.6f);
        assertEquals(MONDAY.minusWeeks(1), shown().getFrom());

        // Back at the end of the older week, pull left twice over to come forward again.
        shown().scrollTo(10000, 0);
        // After scrolling far right to the end of the older week, dragging left by 60% of the
        // width pulls past that end and returns to the current week.
        swipe(scroll.getWidth() - 10, scroll.getWidth() - 10 - scroll.getWidth() * 0.6f);
        assertEquals(MONDAY, shown().getFrom());
    }

    @Test
    public void tappingAStartedBarOpensItsProfileAndAFutureOneNothing() {
        openHistory();
        shown().scrollTo(0, 0);
        TestUtil.idle();
        LinearLayout row = (LinearLayout) shown().findViewById(R.id.history_bar_container);
        tap(row.getChildAt(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeriodProfileActivity.class.getName(), intent.getComponent().getClassName());
        PeriodProfile period = new PeriodProfile(intent.getExtras());
        assertEquals(MONDAY, period.getFrom());
        // Monday's bar covers one day, from Monday midnight to Tuesday midnight.
        assertEquals(MONDAY.plusDays(1), period.getTo());

        // Next week's bars all lie in the future.
        shown().scrollTo(10000, 0);
        // This swipe pages forward to next week. The row is read again because paging replaces the
        // scroll and its bars.
        swipe(shown().getWidth() - 10, 10);
        row = (LinearLayout) shown().findViewById(R.id.history_bar_container);
        shown().scrollTo(0, 0);
        TestUtil.idle();
        tap(row.getChildAt(0));
        // A bar lying wholly in the future starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A tap at the bar's centre; the scroll finds the bar by screen position. */
    void tap(View bar) {
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // The centre is taken in screen coordinates; down and up come 50 ms apart at the same
        // point, so the gesture counts as a tap and not a drag.
        float x = at[0] + bar.getWidth() / 2f;
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        shown().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shown().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestUtil.idle();
    }
}
