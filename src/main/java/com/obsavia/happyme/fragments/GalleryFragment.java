/*
 * Shows the photos and the note stored for one period, and lets the user add, import, delete and
 * share photos and edit a single day's note. onActivityCreated reads the period from the
 * activity's intent, loads the note and registers for layout. The first global layout supplies the
 * scroll width, and populatePhotos then rebuilds one PhotoView per database row. Snap, scroll and
 * radio events keep the radio buttons, the arrows and photo loading in sync through refreshArrows
 * and refreshPhotos. Camera capture passes its creation time through shared preferences between
 * takePhoto and onActivityResult, and onPause writes the edited note back.
 */
package com.obsavia.happyme.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;
import com.obsavia.happyme.logic.Sharing;
import com.obsavia.happyme.logic.photos.Photo;
import com.obsavia.happyme.logic.photos.Photos;
import com.obsavia.happyme.views.HorizontalSnappingScrollView;
import com.obsavia.happyme.views.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;

public class GalleryFragment extends Fragment
        implements ViewTreeObserver.OnGlobalLayoutListener, RadioGroup.OnCheckedChangeListener,
        HorizontalSnappingScrollView.OnSnappedElementChangedListener {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_PICK_IMAGE = 2;

    PeriodProfile mPeriodProfile;
    /**
     * The photo view that was last long-pressed, set in onSnappedElementLongPressed and read when
     * a delete or share menu item is chosen.
     */
    PhotoView mContextMenuPhotoView;

    @InjectView(R.id.gallery_box) View mGalleryBox;
    @InjectView(R.id.note_text) EditText mNoteView;
    /**
     * Note text as loaded from the database, compared in onPause to detect whether the user
     * changed it; it stays null when the period has no note.
     */
    private String note;
    @InjectView(R.id.photo_scroll) HorizontalSnappingScrollView mScroll;
    @InjectView(R.id.photo_radio_group) RadioGroup mRadioGroup;
    @InjectView(R.id.photo_new) ImageView mNewPhoto;
    @InjectView(R.id.photo_new_center) ImageView mNewPhotoCenter;

    Activity mActivity;
    /**
     * Set by the first onGlobalLayout so the frame sizing and the initial population run once
     * only.
     */
    boolean mInitalizedFrame = false;
    /**
     * Parallel to the scroll's snapping views in the same order; populatePhotos clears and refills
     * both together.
     */
    List<PhotoView> mPhotoViews = new ArrayList<PhotoView>(8);
    boolean mPaused = false; // photos are not refreshed while paused
    /**
     * Width-to-height ratio; a 1080-pixel-wide scroll gives a frame height of 1080 / 1.333, which
     * truncates to 810.
     */
    static final float PHOTO_ASPECT_RATIO = 1.333f;
    /**
     * Holds the capture time in milliseconds while the camera app runs, because the output path is
     * derived from that time.
     */
    static final String PREF_CREATION_TIME_OF_NEW_PHOTO = "HappyNote.creationTimeOfNewPhoto";

    /**
     * Hides the activity's no-data placeholder if that activity has one.
     */
    void thereIsData() {
        View noData = mActivity.findViewById(R.id.no_data);
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * The root starts fully transparent and fades in over the medium animation time, beginning
     * after half that time has passed.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.inject(this, rootView);
        rootView.setAlpha(0);
        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        new Handler().postDelayed( new Runnable() {
            public void run() {
                rootView.animate().alpha(1).setDuration(duration);
            }
        }, duration / 2);
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        mPaused = false;
        refreshPhotos();
    }

    /**
     * Saves the note only when the period is a single day starting at midnight, matching the only
     * case where the note field is enabled. Empty text deletes the stored note; otherwise the note
     * is replaced and stamped with the current time, and the tracker fires only when the text
     * differs from what was loaded.
     */
    @Override public void onPause() {
        super.onPause();
        mPaused = true;
        String newNote = mNoteView.getText().toString();
        if (mPeriodProfile.isOneDayAndMidnight()) {
            Helper helper = new Helper(getActivity());
            if (newNote.equals(""))
                helper.deleteNote(mPeriodProfile.getFrom());
            else {
                if (!newNote.equals(note)) {
                    HappyMeApplication app = (HappyMeApplication)getActivity().getApplication();
                    app.getTracker().trackHappyTextFiled();
                }
                helper.replaceNote(newNote, mPeriodProfile.getFrom(), new DateTime());
            }
            helper.close();
        }
    }
    @Override public void onDestroyView() {
        // The listener is removed before ButterKnife.reset nulls mScroll, so no layout callback
        // can reach the cleared field.
        mScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        // The period comes from the hosting activity's intent extras, so every query below depends
        // on those extras being present.
        mPeriodProfile = new PeriodProfile(mActivity.getIntent().getExtras());

        Helper helper = new Helper(getActivity());
        SQLiteDatabase db = helper.getReadableDatabase();

        // BEGIN determine wether photos are in this range
        Cursor cPhotoCount = db.rawQuery("SELECT COUNT(timestamp_created) AS photoCount FROM photo WHERE timestamp_midnight BETWEEN " +
                Long.toString(mPeriodProfile.getFromLong()) + " AND " + Long.toString(mPeriodProfile.getToLong() - 1), null);
        // COUNT always returns one row, so moving to the first row is enough and no empty check is
        // needed.
        cPhotoCount.moveToFirst();
        final int photoCount = cPhotoCount.getInt(cPhotoCount.getColumnIndexOrThrow("photoCount"));
        cPhotoCount.close();
        // END determine wether photos are in this range

        mScroll.addOnSnappedElementChangedListener(this);
        // The fragment itself handles both snap changes and radio checks; onSnappedElementChanged
        // detaches this listener briefly to avoid a feedback loop.
        mRadioGroup.setOnCheckedChangeListener(this);

        // Only a single midnight-based day can be edited; for longer periods the field is
        // read-only and its hint is blanked.
        if (mPeriodProfile.isOneDayAndMidnight()) {
            mNoteView.setEnabled(true);
        }
        else {
            mNoteView.setEnabled(false);
            mNoteView.setHint("");
        }
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "Raleway-Light.ttf");
        mNoteView.setTypeface(font, Typeface.NORMAL);

        // BETWEEN is inclusive, so subtracting one from the end bound makes the range half-open;
        // the photo queries use the same bounds.
        Cursor cTimestamp = db.rawQuery("SELECT timestamp_midnight FROM note WHERE timestamp_midnight BETWEEN " + mPeriodProfile.getFromLong() + " AND " + (mPeriodProfile.getToLong() - 1), null);
        cTimestamp.moveToFirst();
        // With no note rows the note stays null and the field keeps its hint.
        if (cTimestamp.isAfterLast())
            ;
        else {
            Random r = new Random();
            // Picks one row at random when several notes fall in the range: with 3 rows,
            // nextInt(3) yields 0 to 2, and move from the first row by that offset lands on the
            // first, second or third row.
            int rand_selection = r.nextInt(cTimestamp.getCount());
            cTimestamp.moveToFirst();
            cTimestamp.move(rand_selection);
            long selectedTimestamp = cTimestamp.getLong(cTimestamp.getColumnIndexOrThrow("timestamp_midnight"));

            Cursor cNote = db.rawQuery("SELECT note FROM note WHERE timestamp_midnight=" + Long.toString(selectedTimestamp), null);
            cNote.moveToFirst();
            note = cNote.getString(cNote.getColumnIndexOrThrow("note"));
            mNoteView.setText(note);
            cNote.close();
        }
        cTimestamp.close();
        helper.close();

        // The whole gallery box is hidden only when there is no note, no photo, and the period is
        // not an editable single day; in any other case the no-data placeholder is hidden instead.
        if (note == null && photoCount == 0 && !mPeriodProfile.isOneDayAndMidnight())
            mGalleryBox.setVisibility(View.GONE);
        else
            thereIsData();

        // Registered last because photo views can only be created once the scroll has a nonzero
        // width, which the first global layout provides.
        mScroll.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The gallery box is registered for a context menu only while the menu opens, so a long press
     * on the box does not show it at other times; onCreateContextMenu picks the new-photo menu for
     * this view.
     */
    @OnClick({R.id.photo_new_center, R.id.photo_new}) void clickNewPhoto() {
        registerForContextMenu(mGalleryBox);
        getActivity().openContextMenu(mGalleryBox);
        unregisterForContextMenu(mGalleryBox);
    }
    /**
     * Launches a chooser for picking an image; the result arrives in onActivityResult under
     * REQUEST_PICK_IMAGE.
     */
    public void importPhoto() {
        HappyMeApplication app = (HappyMeApplication)getActivity().getApplication();
        app.getTracker().trackPictureAdded("import");

        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Import Pictures"), REQUEST_PICK_IMAGE);
    }
    /**
     * The tracker counts the attempt before checking whether any camera activity exists, so it
     * fires even when no intent is started.
     */
    public void takePhoto() {
        HappyMeApplication app = (HappyMeApplication)getActivity().getApplication();
        app.getTracker().trackPictureAdded("camera");

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // we only know the output file location after calling startActivityForResult
            // so store it temporarily, once we get the result (success or cancel) we will know
            // the path we should pick or delete
            SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
            // Any stale time from an earlier capture is removed first, so onActivityResult only
            // finds a time written by this call.
            SharedPreferences.Editor editClear = prefs.edit();
            editClear.remove(PREF_CREATION_TIME_OF_NEW_PHOTO);
            editClear.commit();

            String newFilePath = null;
            try {
                DateTime creationTimeOfNewPhoto = new DateTime();
                SharedPreferences.Editor editSet = prefs.edit();
                editSet.putLong(PREF_CREATION_TIME_OF_NEW_PHOTO, creationTimeOfNewPhoto.getMillis());
                editSet.commit();

                newFilePath = Photos.getPhotoFilePath(creationTimeOfNewPhoto);
                Log.d(getClass().getName(), "Saving picture to: " + newFilePath);
            } catch (Exception ex) {
                Log.e(getClass().getName(), "Exception while trying to allocate photo file: " + ex);
            }
            // If storing the time or building the path threw an exception, the path stays null and
            // the camera is not launched.
            if (newFilePath != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newFilePath)));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }
    /**
     * Views added by populatePhotos are not laid out yet, so the snap to the last view waits for
     * the next layout pass and the listener removes itself after one use.
     */
    public void gotoNewestPicture() {
        mScroll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScroll.removeOnLayoutChangeListener(this);
                mScroll.snapToView(mScroll.getSnappingViewCount() - 1, false);
            }
        });
    }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
                if (prefs.contains(PREF_CREATION_TIME_OF_NEW_PHOTO)) {
                    // The file path is rebuilt from the same stored time that takePhoto used to
                    // name the camera's output file, so the database row and the file match.
                    DateTime creationTimeOfNewPhoto = new DateTime(prefs.getLong(PREF_CREATION_TIME_OF_NEW_PHOTO, 0));
                    Helper helper = new Helper(mActivity);
                    helper.insertPhoto(mPeriodProfile.getFrom(), creationTimeOfNewPhoto);
                    helper.close();
                    populatePhotos();
                     gotoNewestPicture();
                    // The media scan makes the new file visible to other apps' galleries.
                    Photos.sendMediaScan(mActivity, Photos.getPhotoFilePath(creationTimeOfNewPhoto));
                }
                else
                    Log.e(getClass().getName(), "Creation time of new photo was somehow lost! Photo not registered.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // temporary pref can now be cleared
                SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editClear = prefs.edit();
                editClear.remove(PREF_CREATION_TIME_OF_NEW_PHOTO);
                editClear.commit();
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The data column is asked for a filesystem path; if the resolver gives no cursor,
                // the URI's own path is used instead.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        Log.d("GalleryFragment", "Did not import, returned uri was null.");
                    }
                    else {
                        String path = null;
                        String[] projection = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
                        if (cursor != null) {
                            Log.d("GalleryFragment", "Import image from gallery.");
                            try {
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                path = cursor.getString(column_index);
                                cursor.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Log.d("GalleryFragment", "Import image from non-gallery.");
                            path = uri.getPath();
                        }
                        // An imported photo is stamped with the current time, which also decides
                        // its copy's file name.
                        if (path != null)
                            importPhoto(path, new DateTime());
                    }
                }
            }
        }
    }
    /**
     * Copies the source file into the app's photo location named by creationTime, then records it
     * in the database and shows it as the newest photo. Null paths and paths starting with http
     * are skipped, and an IOException returns before any database row is written.
     */
    public void importPhoto(String srcFilePath, DateTime creationTime) {
        Log.d("GalleryFragment", "Import image at path: " + srcFilePath);
        if (srcFilePath == null) {
            Log.d("GalleryFragment", "Did not import, file path provided was null.");
        }else if (srcFilePath.startsWith("http")) {
            Log.d("GalleryFragment", "Did not import, http not supported.");
        }
        else {
            // copy to our own directory
            String dstFilePath = Photos.getPhotoFilePath(creationTime);

            FileInputStream srcStream;
            FileOutputStream dstStream;
            try {
                srcStream = new FileInputStream(srcFilePath);
                dstStream = new FileOutputStream(dstFilePath);
                FileChannel inChannel = srcStream.getChannel();
                FileChannel outChannel = dstStream.getChannel();
                // transferTo copies the whole file, from byte 0 up to the source channel's size,
                // directly between the two channels.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                srcStream.close();
                dstStream.close();
            } catch (IOException ex) {
                Log.e("GalleryFragment", "IOException occurred while importing photo: " + srcFilePath, ex);
                return;
            }

            // put in database
            Helper helper = new Helper(mActivity);
            helper.insertPhoto(mPeriodProfile.getFrom(), creationTime);
            helper.close();
            populatePhotos();
            gotoNewestPicture();
            Photos.sendMediaScan(mActivity, dstFilePath);
        }
    }

    /**
     * The radio group has eight buttons, so this maps ids to photo indexes 0 to 7 and returns -1
     * for any other id; photoIndexToRadioId is its inverse.
     */
    int radioIdToPhotoIndex(int radioId){
        int index;
        switch (radioId) {
            case R.id.photo_radio_0: index = 0; break;
            case R.id.photo_radio_1: index = 1; break;
            case R.id.photo_radio_2: index = 2; break;
            case R.id.photo_radio_3: index = 3; break;
            case R.id.photo_radio_4: index = 4; break;
            case R.id.photo_radio_5: index = 5; break;
            case R.id.photo_radio_6: index = 6; break;
            case R.id.photo_radio_7: index = 7; break;
            default: index = -1;
        }
        return index;
    }
    int photoIndexToRadioId(int photoIndex) {
        int id;
        switch (photoIndex) {
            case 0: id = R.id.photo_radio_0; break;
            case 1: id = R.id.photo_radio_1; break;
            case 2: id = R.id.photo_radio_2; break;
            case 3: id = R.id.photo_radio_3; break;
            case 4: id = R.id.photo_radio_4; break;
            case 5: id = R.id.photo_radio_5; break;
            case 6: id = R.id.photo_radio_6; break;
            case 7: id = R.id.photo_radio_7; break;
            default: id = -1;
        }
        return id;
    }
    /**
     * Both buttons are hidden first. For an editable single day, the centered button appears when
     * there are no photos and the corner button appears once at least one photo exists.
     */
    void refreshNewPhotoButtons() {
        mNewPhoto.setVisibility(View.GONE);
        mNewPhotoCenter.setVisibility(View.GONE);
        if (mPeriodProfile.isOneDayAndMidnight()) {
            if (mScroll.getSnappingViewCount() == 0) {
                mNewPhotoCenter.setVisibility(View.VISIBLE);
            }
            else {
                mNewPhoto.setVisibility(View.VISIBLE);
            }
        }
    }
    void refreshArrows() {
        View arrowNext = mActivity.findViewById(R.id.photo_next_img);
        View arrowPrev = mActivity.findViewById(R.id.photo_prev_img);
        // With 3 photos and index 0 snapped, only the next arrow shows; at index 2 only the
        // previous arrow shows; with one photo neither shows.
        if (mScroll.getSnappedViewIndex() < mScroll.getSnappingViewCount() - 1) {
            // next arrow
            arrowNext.setVisibility(View.VISIBLE);
        } else {
            arrowNext.setVisibility(View.GONE);
        }
        if (mScroll.getSnappedViewIndex() > 0) {
            // prev arrow
            arrowPrev.setVisibility(View.VISIBLE);
        } else {
            arrowPrev.setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds the gallery from the database, and so must run after the scroll has a width, as
     * createPhotoView depends on it. After the rebuild it refreshes the radio buttons, arrows,
     * new-photo buttons and photo loading, and resizes the frame to the aspect ratio.
     */
    void populatePhotos() {
        Helper helper = new Helper(mActivity);
        SQLiteDatabase db = helper.getReadableDatabase();

        mScroll.removeAllSnappingViews();
        mPhotoViews.clear();

        // query database for list of photos
        Cursor c = db.rawQuery("SELECT timestamp_created FROM photo WHERE timestamp_midnight BETWEEN " + Long.toString(mPeriodProfile.getFromLong()) + " AND " + Long.toString(mPeriodProfile.getToLong() - 1) + " ORDER BY timestamp_created ASC", null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            while(!c.isAfterLast()) {
                long createdTimestamp = c.getLong(0);
                Photo photo = new Photo();
                // The stored timestamp is multiplied by 1000 before reaching DateTime, which takes
                // milliseconds.
                photo.created = new DateTime(1000L * createdTimestamp);
                createPhotoView(photo);

                c.moveToNext();
            }
        }
        c.close();
        helper.close();

        // Only the first eight photos can have a radio button; buttons past the photo count are
        // hidden.
        for(int i = 0; i < 8; i++) {
            RadioButton radioButton = (RadioButton)mRadioGroup.findViewById(photoIndexToRadioId(i));
            if (radioButton != null) {
                boolean photoExists = i < mScroll.getSnappingViewCount();
                if (photoExists) {
                    radioButton.setVisibility(View.VISIBLE);
                }
                else {
                    radioButton.setVisibility(View.GONE);
                }
            }
        }

        // A single photo needs no selector, so the group appears only from two photos up.
        if (mScroll.getSnappingViewCount() > 1) {
            mRadioGroup.setVisibility(View.VISIBLE);
        }
        else {
            mRadioGroup.setVisibility(View.GONE);
        }
        refreshArrows();
        refreshNewPhotoButtons();
        refreshPhotos();

        if (mScroll.getSnappingViewCount() > 0) {
            FrameLayout photoFrame = (FrameLayout) mActivity.findViewById(R.id.photo_frame);
            ViewGroup.LayoutParams params = photoFrame.getLayoutParams();
            params.height = (int) (mScroll.getWidth() / PHOTO_ASPECT_RATIO);
            photoFrame.setLayoutParams(params);
        }
    }
    void createPhotoView(Photo photo) {
        // When the scroll has no width yet, the photo is silently skipped, which is why population
        // waits for onGlobalLayout.
        if (mScroll.getWidth() > 0) {
            PhotoView photoView = new PhotoView(mActivity);
            photoView.setPhoto(photo);
            // New views start as not visible; refreshPhotos decides from their real position which
            // ones to mark visible and load.
            photoView.setVisible(false);
            mScroll.addSnappingView(photoView);
            mPhotoViews.add(photoView);
            ViewGroup.LayoutParams params = photoView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = mScroll.getWidth();
            photoView.setLayoutParams(params);
        }
    }

    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports -1, which is ignored; the click sound plays only when snapToView
        // reports success.
        if (checkedId != -1) {
            if (mScroll.snapToView(radioIdToPhotoIndex(checkedId), true)) {
                // success
                mScroll.playSoundEffect(SoundEffectConstants.CLICK);
            }
        }
    }
    @Override public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Log.d("Gallery", "Create context menu");
        MenuInflater inflater = getActivity().getMenuInflater();
        // The menu is chosen by whichever view was registered just before it opened: the gallery
        // box gives the add-photo menu and the scroll gives the per-photo menu.
        if (v == mGalleryBox) {
            inflater.inflate(R.menu.new_photo_context, menu);
        }
        else if (v == mScroll) {
            inflater.inflate(R.menu.photo_context, menu);
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }
    @Override public boolean onContextItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_cancel : {
                return true;
            }
            case R.id.action_take_photo : {
                takePhoto();
                return true;
            }
            case R.id.action_import_photo : {
                importPhoto();
                return true;
            }
            case R.id.action_delete : {
                // Delete and share act on the photo that was long-pressed, and do nothing if no
                // photo has been recorded.
                if (mContextMenuPhotoView != null) {
                    Photo photo = mContextMenuPhotoView.getPhoto();
                    deletePhoto(photo);
                }
                return true;
            }
            case R.id.action_share: {
                if (mContextMenuPhotoView != null) {
                    Photo photo = mContextMenuPhotoView.getPhoto();
                    sharePhoto(photo);
                }
                return true;
            }
            default : {
                return super.onContextItemSelected(item);
            }
        }
    }
    /**
     * The database row is removed first, then the file, then the gallery is rebuilt; the media
     * scan on the removed path updates the shared media index.
     */
    public void deletePhoto(Photo photo) {
        Helper helper = new Helper(getActivity());
        helper.deletePhoto(photo.created);
        helper.close();

        // delete on filesystem
        String filePath = photo.getFilePath();
        File file = new File(filePath);
        file.delete();

        populatePhotos();
        Photos.sendMediaScan(mActivity, filePath);
    }
    public void sharePhoto(Photo photo) {
        String filePath = photo.getFilePath();
        Sharing.shareImage(mActivity, Uri.parse("file://" + filePath));
    }

    /**
     * The radio listener is detached while the check is updated, because a programmatic check
     * would otherwise call onCheckedChanged and snap again. An index above 7 has no button, so the
     * check is cleared.
     */
    @Override public void onSnappedElementChanged(HorizontalSnappingScrollView view, int newIndex) {
        mRadioGroup.setOnCheckedChangeListener(null);
        int radioId = photoIndexToRadioId(newIndex);
        if (radioId == -1)
            mRadioGroup.clearCheck();
        else {
            mRadioGroup.check(radioId);
        }
        mRadioGroup.setOnCheckedChangeListener(this);
        refreshArrows();
        refreshPhotos();
    }
    @Override public void onSnappedElementLongPressed(HorizontalSnappingScrollView view, View snappingView) {
        // Long presses on snapping views other than PhotoView are ignored.
        if (snappingView instanceof PhotoView) {
            mContextMenuPhotoView = (PhotoView) snappingView;
            registerForContextMenu(mScroll);
            getActivity().openContextMenu(mScroll);
            unregisterForContextMenu(mScroll);
        }
    }
    void refreshPhotos() {
        // While paused nothing is marked visible or loaded; onResume calls this again once mPaused
        // is reset.
        if (!mPaused) {
            Rect scrollBounds = new Rect();
            mScroll.getHitRect(scrollBounds);
            for (PhotoView photoView : mPhotoViews) {
                // A view counts as visible when any part of it falls inside the scroll's hit
                // rectangle; loadIfNeeded runs for every view after its flag is updated.
                photoView.setVisible(photoView.getLocalVisibleRect(scrollBounds));
                photoView.loadIfNeeded();
            }
        }
    }

    @Override public void onScrollChanged(HorizontalSnappingScrollView view) {
        refreshPhotos();
    }

    @Override
    public void onTrimMemory(int level) {
        // At TRIM_MEMORY_UI_HIDDEN every photo is unloaded. Other levels at or above
        // TRIM_MEMORY_RUNNING_LOW, including the background levels above UI_HIDDEN, unload only
        // the photos not currently visible, and lower levels do nothing.
        if (level == TRIM_MEMORY_UI_HIDDEN) {// UI no longer visible
            Log.d("Gallery", "Unloading all photos to trim memory.");
            for (PhotoView photoView : mPhotoViews) {
                photoView.unload();
            }
        }
        else if (level >= TRIM_MEMORY_RUNNING_LOW) {
            Log.d("Gallery", "Unloading invisible photos to trim memory.");
            for (PhotoView photoView : mPhotoViews) {
                if (!photoView.getVisible()) {
                    photoView.unload();
                }
            }
        }
    }
    @Override
    public void onGlobalLayout() {
        // The first layout fixes each snapping view's width to the photo frame's width and builds
        // the gallery; later layouts only update which photos are visible and loaded.
        if (!mInitalizedFrame) {
            mInitalizedFrame = true;
            // Resize the frame once we know screen width
            FrameLayout photoFrame = (FrameLayout) mActivity.findViewById(R.id.photo_frame);
            mScroll.setUniformSnappingViewWidth(photoFrame.getWidth());
            populatePhotos();
        }
        else {
            refreshPhotos();
        }
    }
}
