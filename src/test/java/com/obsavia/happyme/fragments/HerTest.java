/*
 * Robolectric tests of the Her challenge on the History tab, the action bar's second navigation
 * item. Before each test the last activation is set ten days before TODAY and the defaults are
 * inserted; tests then fill happiness for days counted back from TODAY. One test checks the
 * message when too few days are filled, and one leaves the tab while a search is pending. Another
 * shares the card when the day's photo does not decode. The longest test follows the full path:
 * the happiest day's card, its profile link, a shared PNG, a touch through to the period buttons,
 * reopening the same day and the reset on the next day.
 */
package com.obsavia.happyme.fragments;

import static com.obsavia.happyme.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.activities.HomeActivity;
import com.obsavia.happyme.activities.PeriodProfileActivity;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;
import com.obsavia.happyme.logic.her.Her;
import com.obsavia.happyme.logic.photos.Photos;
import com.obsavia.happyme.views.PhotoView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HerTest {

    /**
     * Midnight of the current day, computed once when the class loads; every seeded day is an
     * offset from it.
     */
    static final DateTime TODAY = new DateTime().withMillisOfDay(0);

    Helper helper;

    @Before
    public void lastActivatedTenDaysAgo() {
        // Only days after this date count: in the first test the days 1 and 4 back count, and day
        // 12 back does not.
        Her.SaveLastActivated(RuntimeEnvironment.getApplication(), TODAY.minusDays(10));
        helper = new Helper(RuntimeEnvironment.getApplication());
        helper.insertDefaults();
    }

    static HomeActivity openHistory() {
        HomeActivity activity = TestUtil.openHome().get();
        // Index 1 is the History tab; idle lets the fragment switch run before the activity is
        // used.
        activity.getActionBar().setSelectedNavigationItem(1);
        TestUtil.idle();
        return activity;
    }

    @Test
    public void withTooFewDaysTheChallengeTellsHowManyAreMissing() {
        helper.replaceHappiness(50, TODAY.minusDays(1), TODAY);
        helper.replaceHappiness(50, TODAY.minusDays(4), TODAY);
        // Twelve days back is before the last activation, so two days count and the message asks
        // for 3 more, which means five are needed.
        helper.replaceHappiness(50, TODAY.minusDays(12), TODAY);
        HomeActivity activity = openHistory();

        // her_active stays GONE until enough days are filled.
        assertEquals(View.GONE, activity.findViewById(R.id.her_active).getVisibility());
        activity.findViewById(R.id.her_inactive).performClick();
        assertEquals("Fill in 3 more days to see your happiest day.", text(activity.getWindow().getDecorView(), R.id.text));
        // Tapping the inactive tile shows the message and hides the tile itself.
        assertFalse(activity.findViewById(R.id.her_inactive).isShown());
    }

    @Test
    public void leavingBeforeTheResultArrivesEndsTheSearch() throws Exception {
        for (int day = 1; day <= 5; day++) {
            helper.replaceHappiness(60, TODAY.minusDays(day), TODAY);
        }
        HomeActivity activity = openHistory();
        // The search is started, and the test switches back to Today before any settle, so its
        // result arrives after History has gone.
        activity.findViewById(R.id.her_active).performClick();
        activity.getActionBar().setSelectedNavigationItem(0);
        activity.getFragmentManager().executePendingTransactions();
        TestUtil.settle();
        // Passing means the Today gauge is showing after the pending work has run.
        assertTrue(activity.findViewById(R.id.gauge_box).isShown());
    }

    @Test
    public void aPhotoThatDoesNotDecodeStillLetsTheCardBeShared() throws Exception {
        for (int day = 1; day <= 5; day++) {
            // Day 2 back scores 90 against 50 for the others, so it is the happiest day.
            helper.replaceHappiness(day == 2 ? 90 : 50, TODAY.minusDays(day), TODAY);
        }
        DateTime created = TODAY.minusDays(2).plusHours(10);
        // Photos.getPhotoFilePath derives the path from the creation time, so the bytes below go
        // to the file stored for this photo.
        helper.insertPhoto(TODAY.minusDays(2), created);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // A WebP picture cut off after its EXIF chunk, which asks for a quarter turn.
        FileOutputStream out = new FileOutputStream(Photos.getPhotoFilePath(created));
        out.write(new byte[]{'R', 'I', 'F', 'F', 38, 0, 0, 0, 'W', 'E', 'B', 'P', 'E', 'X', 'I', 'F', 26, 0, 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0});
        out.close();
        // As on a device, a file that holds no picture decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        HomeActivity activity = openHistory();
        activity.findViewById(R.id.her_active).performClick();
        TestUtil.settle();
        activity.findViewById(R.id.share_button).performClick();
        TestUtil.settle();
        // Even without a bitmap, sharing still reaches the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void activationShowsTheHappiestDayAndItsCardIsShared() throws Exception {
        // Day 3 back scores 92, the highest after the last activation; day 20 back scores 99 but
        // lies before it, so it is not picked.
        DateTime happiest = TODAY.minusDays(3);
        for (int day = 1; day <= 5; day++) {
            helper.replaceHappiness(day == 3 ? 92 : 40, TODAY.minusDays(day), TODAY);
        }
        helper.replaceHappiness(99, TODAY.minusDays(20), TODAY);
        helper.replaceNote("Beach day", happiest, TODAY);
        helper.insertDetailEntry("Nutrition", "Ice cream", happiest, TODAY);
        DateTime created = happiest.plusHours(15);
        helper.insertPhoto(happiest, created);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // GalleryTest.writeImage writes a picture that does decode.
        GalleryTest.writeImage(new File(Photos.getPhotoFilePath(created)));

        HomeActivity activity = openHistory();
        View active = activity.findViewById(R.id.her_active);
        assertEquals(View.VISIBLE, active.getVisibility());
        active.performClick();
        TestUtil.settle();

        View card = activity.findViewById(R.id.her_contents);
        assertEquals("My happiest day", text(card, R.id.header_title));
        // 92 gets the same label that CursorTextTest expects for 94.
        assertEquals("Very happy", text(card, R.id.happiness_title));
        assertEquals("Happiness 92 of 100", text(card, R.id.happiness_subtitle));
        assertEquals("Beach day", text(card, R.id.note));
        assertEquals("I ate Ice cream", text(card, R.id.detail));
        LinearLayout content = (LinearLayout) card.findViewById(R.id.linear_layout);
        // The photo is the last child of the card's layout, and it is the one created for that
        // day.
        PhotoView photo = (PhotoView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(created, photo.getPhoto().created);

        card.findViewById(R.id.header_date).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeriodProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the date opens PeriodProfileActivity with a period that starts at the happiest
        // day's midnight.
        assertEquals(happiest, new PeriodProfile(profile.getExtras()).getFrom());

        card.findViewById(R.id.share_button).performClick();
        TestUtil.settle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File png = new File(image.getPath());
        // The shared picture is written to the external cache directory.
        assertEquals(activity.getExternalCacheDir(), png.getParentFile());
        byte[] signature = new byte[4];
        new FileInputStream(png).read(signature);
        assertEquals("\u0089PNG", new String(signature, "ISO-8859-1"));
        // The shared card image is expected to be 400 px wide.
        assertEquals(400, BitmapFactory.decodeFile(png.getPath()).getWidth());
        assertTrue(TestUtil.hits().contains("hit {action=happygram_shared , category=HappyMe}"));

        // A finger on "Weeks" reaches the period button, not the card.
        View weeks = activity.findViewById(R.id.history_button_seasons);
        // The window coordinates of the button's centre go to the decor view, so the whole
        // window's hit testing decides which view gets the touch.
        int[] at = new int[2];
        weeks.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + weeks.getWidth() / 2f, at[1] + weeks.getHeight() / 2f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
        }
        TestUtil.idle();
        // The button is disabled after the tap, which shows the touch reached it.
        assertFalse(weeks.isEnabled());

        // Activated today: back on History the same day, the card can be opened again.
        activity.getActionBar().setSelectedNavigationItem(0);
        TestUtil.idle();
        activity.getActionBar().setSelectedNavigationItem(1);
        TestUtil.idle();
        active = activity.findViewById(R.id.her_active);
        assertEquals(View.VISIBLE, active.getVisibility());
        active.performClick();
        TestUtil.settle();
        assertEquals("Beach day", text(activity.findViewById(R.id.her_contents), R.id.note));

        // The next day, with no new days filled in, five are missing again.
        DateTimeUtils.setCurrentMillisFixed(TODAY.plusDays(1).plusHours(9).getMillis());
        try {
            activity = openHistory();
            // The activation made today resets the count, so none of the filled days count and
            // five are missing.
            assertEquals(View.GONE, activity.findViewById(R.id.her_active).getVisibility());
            activity.findViewById(R.id.her_inactive).performClick();
            assertEquals("Fill in 5 more days to see your happiest day.", text(activity.getWindow().getDecorView(), R.id.text));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
