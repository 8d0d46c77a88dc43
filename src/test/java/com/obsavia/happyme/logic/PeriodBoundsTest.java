/*
 * Checks PeriodProfile's bounds. Only a span from one midnight to the next counts as a single
 * midnight-aligned day, and a profile rebuilt from its own Bundle keeps its bounds and its
 * historic flag. A default profile is expected to cover today from midnight and not to be
 * historic.
 */
package com.obsavia.happyme.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeriodBoundsTest {

    @Test
    public void onlyAMidnightToMidnightDayIsOneDay() {
        DateTime midnight = new DateTime(2024, 5, 6, 0, 0);
        assertTrue(new PeriodProfile(midnight, midnight.plusDays(1)).isOneDayAndMidnight());
        // The same 24-hour length shifted one hour off midnight fails, and so does a span that
        // starts at midnight but lasts seven days.
        assertFalse(new PeriodProfile(midnight.plusHours(1), midnight.plusDays(1).plusHours(1)).isOneDayAndMidnight());
        assertFalse(new PeriodProfile(midnight, midnight.plusWeeks(1)).isOneDayAndMidnight());
    }

    @Test
    public void bundleKeepsAHistoricPeriodAndTodayStaysToday() {
        DateTime midnight = new DateTime(2024, 5, 6, 0, 0);
        // Round trip: toBundle, then the Bundle constructor, must give back both bounds and the
        // historic state.
        PeriodProfile week = new PeriodProfile(new PeriodProfile(midnight, midnight.plusWeeks(1)).toBundle());
        assertTrue(week.isHistoric());
        assertEquals(midnight, week.getFrom());
        assertEquals(midnight.plusWeeks(1), week.getTo());

        PeriodProfile today = new PeriodProfile(new PeriodProfile().toBundle());
        assertFalse(today.isHistoric());
        // withMillisOfDay(0) gives today's midnight in the default zone, which is where the
        // no-argument profile is expected to start.
        assertEquals(new DateTime().withMillisOfDay(0), today.getFrom());
        assertTrue(today.isOneDayAndMidnight());
    }
}
