/*
 * Checks the first screen end to end. It starts the activity that the manifest resolves for the
 * launcher, then prints and asserts the tabs, the gauge, the note, every Today tile, that no
 * cursor was left open, and the prototype counts of the seeded categories.
 */
package com.obsavia.happyme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.obsavia.happyme.db.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: resolves the launcher activity from the
 * packaged manifest, starts it as a device would and prints what the Today tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsOnTheTodayTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // Making the intent explicit hands the activity the same intent it would get from a
        // launcher.
        main.setClassName(app, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible; idle() then runs the work
        // those steps posted.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        TestUtil.idle();

        System.out.println("Started " + app.getClass().getSimpleName() + " / " + activity.getClass().getSimpleName());
        ActionBar bar = activity.getActionBar();
        // The printing comes before most of the assertions, so the output shows what was on screen
        // even when a later check fails.
        for (int i = 0; i < bar.getTabCount(); i++) {
            System.out.println("Tab: " + bar.getTabAt(i).getText() + (i == bar.getSelectedNavigationIndex() ? " (selected)" : ""));
        }
        TextView gauge = (TextView) activity.findViewById(R.id.gauge_title);
        System.out.println("Gauge: " + gauge.getText() + " / " + ((TextView) activity.findViewById(R.id.gauge_cursor_msg)).getText());
        System.out.println("Note: " + ((TextView) activity.findViewById(R.id.note_text)).getHint());
        int[] tiles = {R.id.detail_nutrition_overview_title, R.id.detail_social_overview_title,
                R.id.detail_activities_overview_title, R.id.detail_business_overview_title,
                R.id.detail_thoughts_overview_title, R.id.detail_sleep_overview_title,
                R.id.detail_events_overview_title};
        for (int id : tiles) {
            View tile = activity.findViewById(id);
            // The tile's parent box must be VISIBLE, because a title can be set while its box is
            // hidden.
            assertEquals(View.VISIBLE, ((View) tile.getParent()).getVisibility());
            System.out.println("Tile: " + ((TextView) tile).getText());
        }

        assertTrue(app instanceof HappyMeApplication);
        assertEquals("HomeActivity", activity.getClass().getSimpleName());
        assertEquals(R.drawable.ic_launcher, launcher.getIconResource());
        assertEquals(2, bar.getTabCount());
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertTrue(gauge.isShown());
        assertTrue(activity.findViewById(R.id.gallery_box).isShown());
        // An empty list means starting the app left no cursor or connection of its own code
        // unclosed.
        assertEquals("[]", TestUtil.leftOpen().toString());

        // The inner join drops any category without prototypes, so the expected text lists only
        // categories that have some, with their counts.
        Cursor c = new Helper(app).getReadableDatabase().rawQuery(
                "SELECT c.name, COUNT(p.name) FROM category c JOIN detail_prototype p ON p.category_id = c.category_id GROUP BY c.name ORDER BY c.name", null);
        StringBuilder categories = new StringBuilder();
        while (c.moveToNext()) {
            categories.append(c.getString(0)).append('=').append(c.getInt(1)).append(' ');
        }
        c.close();
        System.out.println("Categories: " + categories);
        // Each row appends one space, so the expected text ends with one.
        assertEquals("Activities=3 Business=3 Events=3 Nutrition=3 Social=3 ", categories.toString());
    }
}
