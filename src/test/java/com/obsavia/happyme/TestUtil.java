package com.obsavia.happyme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.obsavia.happyme.activities.HomeActivity;
import com.obsavia.happyme.db.Helper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class TestUtil {
    /**
     * Starts the home screen, on its Today tab, and lets it settle. Frames then wait for the clock
     * to reach them, so the happiest-day button's endless pulse can't keep idle() busy.
     */
    public static ActivityController<HomeActivity> openHome() {
        ShadowChoreographer.setPaused(true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller;
    }

    /** Clicks a Today tile and returns the intent it started, which must be for that screen. */
    public static Intent startedByTile(HomeActivity home, int tileId, Class<?> screen) {
        home.findViewById(tileId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs what the main looper holds and the frames of the next second: commits, layouts, fades.
     * The clock moves a frame at a time, as each frame schedules the next from the clock's time.
     */
    public static void idle() {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** Lets a background timer or task post its work, then runs it on the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            idle();
        }
    }

    /** Picks the item with this title in the context menu dialog that is showing. */
    public static void chooseContextItem(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no context item " + title);
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The analytics hits the stand-in tracker logged, oldest first. */
    public static List<String> hits() {
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
            hits.add(item.msg);
        }
        return hits;
    }

    /** Cursors and database connections that the app's own code opened and has not closed. */
    public static List<String> leftOpen() {
        List<String> open = new ArrayList<String>();
        for (Throwable opened : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement at : opened.getStackTrace()) {
                String cls = at.getClassName();
                if (cls.startsWith("com.obsavia.happyme.") && !cls.endsWith("Test") && !cls.endsWith("TestUtil")) {
                    open.add(opened.getMessage() + " at " + at);
                    break;
                }
            }
        }
        return open;
    }

    /** First column of every row of a query on the app's database. */
    public static List<String> query(String sql, String... args) {
        Helper helper = new Helper(RuntimeEnvironment.getApplication());
        Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            rows.add(c.getString(0));
        }
        c.close();
        helper.close();
        return rows;
    }
}
