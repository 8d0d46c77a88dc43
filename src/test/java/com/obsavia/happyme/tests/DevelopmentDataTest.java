/*
 * Runs the development-data generators against the database and inspects the rows they write
 * through TestUtil.query. BasicDbEntries and RandomDbEntries switch the static
 * Helper.DATABASE_NAME to "DevelopmentTest.db". That value outlives each test, so the @After
 * method sets it back to "Test.db". The basic data is also opened in PeriodProfileActivity, and
 * FillInNDaysInPast is checked against RateUs.shouldShow.
 */
package com.obsavia.happyme.tests;

import static com.obsavia.happyme.TestUtil.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.activities.PeriodProfileActivity;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;
import com.obsavia.happyme.logic.RateUs;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DevelopmentDataTest {

    final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @After
    public void appDatabase() {
        // Without this reset, every later test would open the development database instead of the
        // test one.
        Helper.DATABASE_NAME = "Test.db";
    }

    @Test
    public void basicEntriesFillTheirDaysAndTheProfileReadsThem() throws Exception {
        new BasicDbEntries(activity);
        assertEquals("DevelopmentTest.db", Helper.DATABASE_NAME);
        // Seven happiness values, listed in day order.
        assertEquals(Arrays.asList("9", "80", "30", "43", "100", "100", "30"),
                query("SELECT happiness FROM happiness ORDER BY timestamp_midnight"));

        DateTime monday = new DateTime(2014, 9, 1, 0, 0);
        // A one-week profile starting at midnight on the generated Monday is passed to the screen
        // as Bundle extras, the same way the history bars pass theirs.
        Intent intent = new Intent(activity, PeriodProfileActivity.class)
                .putExtras(new PeriodProfile(monday, monday.plusWeeks(1)).toBundle());
        PeriodProfileActivity profile = Robolectric.buildActivity(PeriodProfileActivity.class, intent).setup().get();
        // Lets pending work finish before the gauge and nutrition views are read.
        TestUtil.settle();
        assertEquals("65", ((TextView) profile.findViewById(R.id.gauge_cursor_nr)).getText().toString());
        assertEquals("Mondaylunch, Mondaycookie, Tuesdayschoko, Whoopie2",
                ((TextView) profile.findViewById(R.id.detail_nutrition_overview_subtitle)).getText().toString());
    }

    @Test
    public void fillInNDaysInPastLeavesYesterdayAndTodayEmpty() {
        new FillInNDaysInPast(activity, 4);
        DateTime today = new DateTime().withMillisOfDay(0);
        // Timestamps are stored in seconds, hence the division by 1000. Trace for 4 days: the
        // oldest row is today minus 5 and the newest is today minus 2, so yesterday and today stay
        // empty.
        assertEquals(Arrays.asList(
                        Long.toString(today.minusDays(5).getMillis() / 1000), Long.toString(today.minusDays(2).getMillis() / 1000)),
                query("SELECT MIN(timestamp_midnight) FROM happiness UNION ALL SELECT MAX(timestamp_midnight) FROM happiness"));
        // Four filled days are not enough for the rating prompt; after another run with 5 it is
        // expected to show.
        assertFalse(RateUs.shouldShow(activity));

        new FillInNDaysInPast(activity, 5);
        assertTrue(RateUs.shouldShow(activity));
    }

    @Test
    public void randomEntriesSpreadOverTwoYears() {
        new RandomDbEntries(activity);
        assertEquals("DevelopmentTest.db", Helper.DATABASE_NAME);
        long from = new DateTime(2013, 1, 1, 0, 0).getMillis() / 1000;
        long to = new DateTime(2015, 1, 1, 0, 0).getMillis() / 1000;
        // No row may fall before 2013-01-01, on or after 2015-01-01, or above 99, with the bounds
        // given in seconds like the stored column.
        assertEquals(Arrays.asList("0"), query("SELECT COUNT(*) FROM happiness WHERE timestamp_midnight < ? OR timestamp_midnight >= ? OR happiness > 99",
                Long.toString(from), Long.toString(to)));
        assertTrue(Integer.parseInt(query("SELECT COUNT(*) FROM happiness").get(0)) > 300);
        // Exactly 10000 detail entries are expected, against more than 300 happiness rows and at
        // least 100 prototypes.
        assertEquals(Arrays.asList("10000"), query("SELECT COUNT(*) FROM detail_entry"));
        assertTrue(Integer.parseInt(query("SELECT COUNT(*) FROM detail_prototype").get(0)) >= 100);
    }
}
