/*
 * Robolectric tests drive ThoughtsActivity and check the thought table through TestUtil.query
 * after lifecycle steps. The first test opens today's screen from the home screen's thoughts tile,
 * writes a thought, expects it stored once the activity is destroyed, reopens it with the same
 * intent, empties the text and expects the row gone after pause. The second test seeds three rows
 * and opens the screen for a one-week PeriodProfile. It expects only the rows inside that week,
 * listed by day and read-only, and all seeded rows still present after pause.
 */
package com.obsavia.happyme.activities;

import static com.obsavia.happyme.TestUtil.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThoughtsTest {

    @Test
    public void todaysThoughtIsWrittenSavedAndDeleted() {
        ActivityController<HomeActivity> home = TestUtil.openHome();
        // The intent is the one the home screen started for the thoughts tile, so this activity
        // gets the same extras as after a real tap.
        Intent intent = TestUtil.startedByTile(home.get(), R.id.detail_thoughts_overview_box, ThoughtsActivity.class);

        ActivityController<ThoughtsActivity> controller = Robolectric.buildActivity(ThoughtsActivity.class, intent).setup();
        ThoughtsActivity thoughts = controller.get();
        View hint = thoughts.findViewById(R.id.thought_hint);
        View box = thoughts.findViewById(R.id.thought_box);
        // With no thought saved yet only the hint shows; the edit box stays hidden until the hint
        // is tapped.
        assertTrue(hint.isShown());
        assertFalse(box.isShown());

        hint.performClick();
        assertTrue(box.isShown());
        InputMethodManager imm = (InputMethodManager) thoughts.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Tapping the hint must also raise the soft keyboard, seen through the shadow of
        // InputMethodManager.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        ((EditText) thoughts.findViewById(R.id.thought_text)).setText("Grateful for tea");
        // The okay action must hide the keyboard again; the stored text is checked only after
        // destroy.
        shadowOf(thoughts).clickMenuItem(R.id.action_okay);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("Grateful for tea"), query("SELECT thought_text FROM thought"));

        // Reusing the same intent reopens the same day, so the saved text is loaded back and the
        // hint stays hidden.
        controller = Robolectric.buildActivity(ThoughtsActivity.class, intent).setup();
        EditText text = (EditText) controller.get().findViewById(R.id.thought_text);
        assertEquals("Grateful for tea", text.getText().toString());
        assertFalse(controller.get().findViewById(R.id.thought_hint).isShown());
        // Emptying the text and pausing must delete the row, not store an empty string, so the
        // table ends empty.
        text.setText("");
        controller.pause();
        assertEquals(0, query("SELECT thought_text FROM thought").size());
    }

    @Test
    public void aWeekListsItsThoughtsReadOnly() {
        // The period starts at midnight; stored timestamps are in seconds, hence each getMillis()
        // is divided by 1000.
        DateTime monday = new DateTime(2024, 3, 4, 0, 0);
        Helper helper = new Helper(RuntimeEnvironment.getApplication());
        // The rows are inserted out of order, and the third lies exactly one week on, which equals
        // the period's end.
        helper.getWritableDatabase().execSQL("INSERT INTO thought (thought_text, timestamp_midnight) VALUES (?, ?), (?, ?), (?, ?)",
                new Object[] {"Tuesday's", monday.plusDays(1).getMillis() / 1000, "Monday's", monday.getMillis() / 1000,
                        "Next week's", monday.plusDays(7).getMillis() / 1000});
        // The helper is closed before the activity opens the database itself.
        helper.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThoughtsActivity.class)
                .putExtras(new PeriodProfile(monday, monday.plusWeeks(1)).toBundle());

        ActivityController<ThoughtsActivity> controller = Robolectric.buildActivity(ThoughtsActivity.class, intent).setup();
        ThoughtsActivity thoughts = controller.get();
        assertFalse(thoughts.findViewById(R.id.thought_hint).isShown());
        LinearLayout list = (LinearLayout) thoughts.findViewById(R.id.thoughts_container);
        // Two children: the row at the period's end is left out, so the end is exclusive, and
        // Monday's row comes first although it was inserted second.
        assertEquals(2, list.getChildCount());
        EditText first = (EditText) list.getChildAt(0).findViewById(R.id.thought_text);
        assertEquals("Monday's", first.getText().toString());
        // Thoughts of a past period are shown in disabled EditTexts, so they cannot be edited.
        assertFalse(first.isEnabled());
        assertEquals("Tuesday's", ((EditText) list.getChildAt(1).findViewById(R.id.thought_text)).getText().toString());

        // Pausing a period view must neither write nor delete, so all three seeded rows remain.
        controller.pause();
        assertEquals(3, query("SELECT thought_text FROM thought").size());
    }
}
