/*
 * Robolectric tests of the home screen's photo strip: taking a photo, cancelling the camera,
 * importing a file, and sharing or deleting through a long-press menu. open registers
 * MediaStoreStandIn under the media store authority, creates the public Pictures folder, makes
 * ACTION_IMAGE_CAPTURE resolve to one camera activity and then opens HomeActivity. Each test goes
 * through chooseNewPhoto, which taps the centred add button, picks a menu item by label and
 * returns the intent the activity started. answer feeds a result back for that intent. The checks
 * then read the photo table, the snapping scroll's views and the files on disk.
 */
package com.obsavia.happyme.fragments;

import static com.obsavia.happyme.TestUtil.chooseContextItem;
import static com.obsavia.happyme.TestUtil.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.activities.HomeActivity;
import com.obsavia.happyme.views.HorizontalSnappingScrollView;
import com.obsavia.happyme.views.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Both fields are set again by open before each test.
     */
    HomeActivity activity;
    HorizontalSnappingScrollView scroll;

    /**
     * The device's media store: the framework hands it a camera output file to scan before the
     * camera starts; it keeps the file's own Uri.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Whatever the method and extras, the reply is a file Uri built from arg under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void open() {
        // Registered before HomeActivity is opened, so the provider is in place for the first
        // capture.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // The device's shared Pictures folder and a camera app that answers ACTION_IMAGE_CAPTURE.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // One ResolveInfo is enough for the shadow package manager to report an activity for
        // ACTION_IMAGE_CAPTURE.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        activity = TestUtil.openHome().get();
        scroll = (HorizontalSnappingScrollView) activity.findViewById(R.id.photo_scroll);
    }

    /**
     * Writes a real 40 by 30 JPEG of one colour at quality 90, so the file decodes as a picture;
     * the stream is closed before anyone reads the file.
     */
    static void writeImage(File file) throws Exception {
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff336699);
        FileOutputStream out = new FileOutputStream(file);
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * The centred add button opens a menu; chooseContextItem selects the item by its label, and
     * the next started activity is the request a test later answers.
     */
    Intent chooseNewPhoto(String action) {
        activity.findViewById(R.id.photo_new_center).performClick();
        chooseContextItem(action);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * receiveResult delivers the result for that request; TestUtil.settle runs before any
     * assertion reads the outcome.
     */
    void answer(Intent request, int result, Intent data) throws Exception {
        shadowOf(activity).receiveResult(request, result, data);
        TestUtil.settle();
    }

    @Test
    public void cameraPhotoIsRegisteredAndShown() throws Exception {
        Intent capture = chooseNewPhoto("Take photo");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output extra is a file Uri, so its path names the file the camera must write.
        File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The file goes into a HappyMe folder directly under the public Pictures directory.
        assertEquals("HappyMe", output.getParentFile().getName());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getParentFile().getParentFile());

        // The image is written before the result arrives, as a camera app would have done.
        writeImage(output);
        answer(capture, Activity.RESULT_OK, null);

        assertEquals(1, query("SELECT photo_id FROM photo").size());
        assertEquals(1, scroll.getSnappingViewCount());
        PhotoView shown = (PhotoView) scroll.getSnappedView(0);
        assertEquals(output.getPath(), shown.getPhoto().getFilePath());
        assertTrue(shown.isLoaded());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast carries the new file's Uri as its data.
        assertEquals(Uri.fromFile(output), sent.get(sent.size() - 1).getData());
        // Once a photo exists the small add button shows and the centred one is hidden.
        assertTrue(activity.findViewById(R.id.photo_new).isShown());
        assertFalse(activity.findViewById(R.id.photo_new_center).isShown());
    }

    @Test
    public void cancelledCameraLeavesNothing() throws Exception {
        Intent capture = chooseNewPhoto("Take photo");
        // A cancelled capture leaves no row and no view, and the centred add button stays.
        answer(capture, Activity.RESULT_CANCELED, null);
        assertEquals(0, query("SELECT photo_id FROM photo").size());
        assertEquals(0, scroll.getSnappingViewCount());
        assertTrue(activity.findViewById(R.id.photo_new_center).isShown());
    }

    @Test
    public void importedFileIsCopiedIntoTheAlbum() throws Exception {
        // Import starts a chooser whose wrapped intent is ACTION_PICK.
        Intent chooser = chooseNewPhoto("Import photo");
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeImage(picked);
        // The pick result hands back the file Uri as the intent's data.
        answer(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(1, scroll.getSnappingViewCount());
        File copy = new File(((PhotoView) scroll.getSnappedView(0)).getPhoto().getFilePath());
        assertEquals("HappyMe", copy.getParentFile().getName());
        // Equal lengths show the whole file was copied, and the picked file must stay where it
        // was.
        assertEquals(picked.length(), copy.length());
        assertTrue(picked.exists());
    }

    @Test
    public void longPressedPhotoCanBeSharedAndDeleted() throws Exception {
        Intent capture = chooseNewPhoto("Take photo");
        File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeImage(output);
        answer(capture, Activity.RESULT_OK, null);

        // longPress itself fails unless the press opens a dialog.
        longPress();
        chooseContextItem("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent points at the photo's file on disk.
        assertEquals(Uri.fromFile(output), send.getParcelableExtra(Intent.EXTRA_STREAM));

        longPress();
        chooseContextItem("Delete");
        assertEquals(0, query("SELECT photo_id FROM photo").size());
        // Delete removes the row, the file and the view.
        assertFalse(output.exists());
        assertEquals(0, scroll.getSnappingViewCount());
    }

    /**
     * Presses at the horizontal middle of the scroll, 10 px down. TestUtil.idle runs between DOWN
     * and UP, and UP keeps DOWN's start time so both belong to one gesture.
     */
    void longPress() {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scroll.getWidth() / 2f, 10, 0);
        scroll.dispatchTouchEvent(down);
        TestUtil.idle();
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, scroll.getWidth() / 2f, 10, 0);
        scroll.dispatchTouchEvent(up);
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
