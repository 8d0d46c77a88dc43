/*
 * Opens the profile screen for a span passed as PeriodProfile extras and checks how it titles a
 * week, a season and a single day. For a week with data it checks the average, the read-only note,
 * the hidden photo button, the tiles and the read-only details. For an empty span it checks the
 * no-data state. It also checks that recreating the screen keeps one of each part.
 */
package com.obsavia.happyme.activities;

import static com.obsavia.happyme.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PeriodProfileTest {

    /**
     * A Monday at midnight, which the week test expects to be titled as week 10.
     */
    static final DateTime MONDAY = new DateTime(2024, 3, 4, 0, 0);

    /**
     * The span travels in the intent as PeriodProfile's bundle, and idle() lets the screen lay out
     * before the checks.
     */
    static PeriodProfileActivity open(DateTime from, DateTime to) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeriodProfileActivity.class)
                .putExtras(new PeriodProfile(from, to).toBundle());
        PeriodProfileActivity activity = Robolectric.buildActivity(PeriodProfileActivity.class, intent).setup().get();
        TestUtil.idle();
        return activity;
    }

    @Test
    public void weekProfileShowsItsAverageNoteAndDetails() throws Exception {
        // The data is written through Helper directly; insertDefaults supplies the categories and
        // suggestions that the tiles show.
        Helper helper = new Helper(RuntimeEnvironment.getApplication());
        helper.insertDefaults();
        // Scores of 60 on Monday and 81 on Wednesday fall in the week. The 10 on the next Monday
        // sits on the span's end and is left out, since (60+81)/2 = 70.5 shows as 70, while
        // counting it would give about 50.
        helper.replaceHappiness(60, MONDAY, MONDAY);
        helper.replaceHappiness(81, MONDAY.plusDays(2), MONDAY);
        helper.replaceHappiness(10, MONDAY.plusWeeks(1), MONDAY);
        helper.replaceNote("Rainy but fine", MONDAY.plusDays(1), MONDAY);
        helper.insertDetailEntry("Nutrition", "Soup", MONDAY.plusDays(2), MONDAY);
        // Entries on Wednesday and Thursday both fall in the week, and the tile lists them in that
        // order.
        helper.insertDetailEntry("Nutrition", "Bread", MONDAY.plusDays(3), MONDAY.plusDays(3));
        helper.close();

        PeriodProfileActivity activity = open(MONDAY, MONDAY.plusWeeks(1));
        // settle() gives background loading time to post its results before the screen is checked.
        TestUtil.settle();
        assertEquals("Week 10", activity.getActionBar().getTitle().toString());
        assertFalse(activity.findViewById(R.id.no_data).isShown());
        assertEquals("70", text(activity.getWindow().getDecorView(), R.id.gauge_cursor_nr));
        assertEquals("Good", text(activity.getWindow().getDecorView(), R.id.gauge_cursor_msg));
        EditText note = (EditText) activity.findViewById(R.id.note_text);
        assertEquals("Rainy but fine", note.getText().toString());
        // In a profile the note is disabled and the add-photo button hidden, so past data stays
        // read-only.
        assertFalse(note.isEnabled());
        assertFalse(activity.findViewById(R.id.photo_new_center).isShown());
        assertEquals("Soup, Bread", text(activity.getWindow().getDecorView(), R.id.detail_nutrition_overview_subtitle));
        // Categories without entries in the span have their whole box GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.detail_social_overview_box).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.detail_sleep_overview_box).getVisibility());

        // The week's tile opens its category read-only.
        activity.findViewById(R.id.detail_nutrition_overview_box).performClick();
        // The tile starts a details screen, which is built from that intent to check its read-only
        // mode.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TestUtil.idle();
        // The details screen uses a past-tense title and hides the field for new entries.
        assertEquals("What you ate", text(details.getWindow().getDecorView(), R.id.detail_entry_title));
        assertEquals(View.GONE, details.findViewById(R.id.detail_new).getVisibility());
        assertEquals(Arrays.asList("Soup", "Bread"), DetailsTest.labels(R.id.detail_entry_container, details));
        DetailsTest.button(R.id.detail_entry_container, details, "Soup").performClick();
        DetailsTest.button(R.id.detail_prototype_container, details, "Coffee").performClick();
        // Tapping an entry or a suggestion changes nothing: detail_entry still holds just the two
        // seeded rows.
        assertEquals(2, TestUtil.query("SELECT name FROM detail_entry").size());
    }

    @Test
    public void emptySeasonShowsTheNoDataText() {
        DateTime spring = new DateTime(2024, 4, 1, 0, 0);
        // A span of 13 weeks with no data is titled as a season and shows only the no-data text,
        // with the gauge, the gallery and the tiles GONE.
        PeriodProfileActivity activity = open(spring, spring.plusWeeks(13));
        assertEquals("Spring 2024", activity.getActionBar().getTitle().toString());
        TextView noData = (TextView) activity.findViewById(R.id.no_data);
        assertTrue(noData.isShown());
        assertEquals("Nothing was entered in this season.", noData.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.gauge_box).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_box).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.detail_nutrition_overview_box).getVisibility());

        // The last days of December may fall in week 53, a fifth season.
        DateTime lastDays = new DateTime(2026, 12, 31, 0, 0);
        // The clock is fixed two days into the span, and the finally block restores the system
        // clock so that a failing assert cannot leave it fixed for other tests.
        DateTimeUtils.setCurrentMillisFixed(lastDays.plusDays(2).getMillis());
        try {
            assertEquals("Winter 2026", open(lastDays, lastDays.plusWeeks(13)).getActionBar().getTitle().toString());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void dayProfileIsTitledWithTheFullDate() {
        // A span of one day is titled with the full written date.
        PeriodProfileActivity activity = open(MONDAY, MONDAY.plusDays(1));
        assertEquals("Monday, March 4, 2024", activity.getActionBar().getTitle().toString());
        assertFalse(activity.findViewById(R.id.no_data).isShown());

        // Turned, the screen keeps one gauge, one gallery and one overview.
        activity = Robolectric.buildActivity(PeriodProfileActivity.class, activity.getIntent()).setup().recreate().get();
        TestUtil.idle();
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());
    }
}
