/*
 * Tests Helper's storage rules against the Robolectric database. Happiness is clamped to 0 to 100
 * and kept as one row per day, keyed by the day's midnight in seconds. insertDefaults adds nothing
 * the second time, and inserting a default prototype or entry again returns false. Names with
 * apostrophes are stored and read back exactly as typed, and an unknown category id gives a
 * fallback name.
 */
package com.obsavia.happyme.db;

import static com.obsavia.happyme.TestUtil.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obsavia.happyme.TestUtil;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    final Helper helper = new Helper(RuntimeEnvironment.getApplication());
    final DateTime day = new DateTime(2024, 5, 6, 0, 0);

    @Test
    public void happinessIsClampedAndKeptOncePerDay() {
        // 140 is stored as 100; the second call for the same day replaces it, with -5 clamped to
        // 0, still leaving a single row.
        helper.replaceHappiness(140, day.plusHours(9), day);
        assertEquals(Arrays.asList("100"), query("SELECT happiness FROM happiness"));
        helper.replaceHappiness(-5, day.plusHours(21), day);
        assertEquals(Arrays.asList("0"), query("SELECT happiness FROM happiness"));
        // The key is the day argument in seconds, not the 9:00 or 21:00 time passed first.
        assertEquals(Arrays.asList(Long.toString(day.getMillis() / 1000)), query("SELECT timestamp_midnight FROM happiness"));
    }

    @Test
    public void defaultsAreInsertedOnlyOnce() {
        helper.insertDefaults();
        helper.insertDefaults();
        // After two calls there are still 5 categories and 15 prototypes.
        assertEquals(Arrays.asList("5", "15"), query("SELECT COUNT(*) FROM category UNION ALL SELECT COUNT(*) FROM detail_prototype"));
        // false because this pair is already among the defaults.
        assertFalse(helper.insertDetailPrototype("Nutrition", "Coffee", day));
        assertFalse(helper.insertDetailEntry("Hobbies", "Chess", day, day));
    }

    @Test
    public void quotesInNamesAreStoredAsTyped() {
        helper.insertCategory("Kid's stuff");
        helper.insertDetailPrototype("Kid's stuff", "Mum's cake", day);
        assertEquals("Kid's stuff", helper.findCategoryName(helper.findCategoryId("Kid's stuff")));
        assertEquals(Arrays.asList("Mum's cake"), query("SELECT name FROM detail_prototype"));
        // An id with no category gives the fallback name.
        assertEquals("Unknown", helper.findCategoryName(99));
        helper.close();
        // leftOpen must be empty once the helper is closed.
        assertEquals("[]", TestUtil.leftOpen().toString());
    }
}
