/*
 * Shows a horizontal happiness gauge from 0 to 100 for a period read from the activity's intent
 * extras, starting from the average of stored entries in that period. When the period has no
 * entries and is not a single day at midnight, the gauge is hidden. Otherwise, dragging on the
 * gauge sets the value and onPause writes it to the database. Any change to the value or to the
 * geometry sets mDirty. refresh then posts one UI update that moves the cursor and recolours the
 * text. refresh is driven by a 50 ms timer, by layout changes of the line and the box, and by
 * touch events.
 */
package com.obsavia.happyme.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;
import com.obsavia.happyme.views.LockableScrollView;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * The fragment is its own layout-change listener for the gauge line and the cursor box, and its
 * own touch listener for the gauge box. All three are registered in onActivityCreated.
 */
public class HappinessFragment extends Fragment
        implements View.OnLayoutChangeListener, View.OnTouchListener {

    PeriodProfile mPeriodProfile;

    /**
     * Runs refresh on a background thread every 50 ms, but refresh does work only when mDirty is
     * set. It is cancelled in onDestroyView.
     */
    Timer cursorRefreshTimer;//used to look for view changes
    /**
     * Found in the activity's hierarchy, not in this fragment's view. Scrolling is switched off
     * during a horizontal drag so the scroll view does not take over the gesture.
     */
    LockableScrollView mLockableScrollView;

    //UI stuff
    @InjectView(R.id.gauge_title) TextView mTitle;
    @InjectView(R.id.gauge_box) View mGaugeBox;
    @InjectView(R.id.gauge_line) View mGaugeLine;
    @InjectView(R.id.gauge_cursor) ImageView mGaugeCursor;
    @InjectView(R.id.gauge_cursor_inside) ImageView mGaugeCursorInside;
    @InjectView(R.id.gauge_cursor_box) View mGaugeCursorBox;
    @InjectView(R.id.gauge_cursor_msg) TextView mGaugeCursorMsg;
    @InjectView(R.id.gauge_cursor_nr) TextView mGaugeCursorNr;

    int mGaugeBoxStrokeWidthPx;

    /**
     * Cleared by refresh before it posts its UI work, so one change gives one update, however many
     * timer ticks follow.
     */
    boolean mDirty = false; //refresh -> gauge cursor

    int mHappiness; //0 to 100
    boolean mUnknown = true; //whether happiness has been set or we are just displaying the default value because it hasn't been set
    int mCursorTextIndex = -1;

    /**
     * Cursor offset in pixels along the gauge line, computed in refresh and reused by refreshBox.
     */
    int mCursorX=0;
    /**
     * True while a new cursor message has changed the box's width and the box has not been laid
     * out again. The box is then placed from onLayoutChange instead of from refresh.
     */
    boolean mBoxChangedSize = false;

    /**
     * The pointer must move more than this many raw pixels from the touch start before page
     * scrolling is locked.
     */
    static final float TouchMoveXThreshold = 20;
    float mTouchStartX;
    /**
     * Snapshot taken at ACTION_DOWN, together with the next field, and put back on ACTION_CANCEL.
     */
    int mHappinessBeforeChange;
    boolean mUnknownBeforeChange;

    /**
     * The placeholder is looked up in the activity, and a missing view is tolerated.
     */
    void thereIsData() {
        //hide the no-data placeholder
        View placeholder = getActivity().findViewById(R.id.no_data);
        if(placeholder != null)
            placeholder.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_happiness, container, false);
        ButterKnife.inject(this, rootView);

        //Animate onCreateView
        rootView.setAlpha(0);
        // The view starts fully transparent, and a 1 ms delayed post fades it in over the
        // platform's medium animation time once the view has been returned.
        final int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.animate().alpha(1).setDuration(duration);
            }
        }, 1);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is null when the gauge was hidden. Cancelling it stops background refreshes
        // before reset nulls the views they touch.
        if (cursorRefreshTimer != null) cursorRefreshTimer.cancel();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        mGaugeBoxStrokeWidthPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3, dm);

        mLockableScrollView = (LockableScrollView) getActivity().findViewById(R.id.fragment_lockable_scroll);
        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        // The profile supplies the date range for the query and decides, through
        // isOneDayAndMidnight, whether the gauge can be edited.
        mPeriodProfile = new PeriodProfile(extras);
        // Width changes of the line move the cursor, and size changes of the box re-center it.
        mGaugeLine.addOnLayoutChangeListener(this);
        mGaugeCursorBox.addOnLayoutChangeListener(this);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Raleway-Light.ttf");
        mTitle.setTypeface(font, Typeface.NORMAL);
        mGaugeBox.setOnTouchListener(this);

        //get average happiness from db
        try{
            Helper helper = new Helper(getActivity());
            SQLiteDatabase db = helper.getReadableDatabase();
            // BETWEEN is inclusive at both ends, so the end is lowered by 1 to exclude rows at
            // exactly getToLong. With no matching rows, COUNT is 0, which marks the value as
            // unknown below.
            Cursor c = db.rawQuery("SELECT " +
                    "AVG(happiness) AS happinessAvg," +
                    "COUNT(happiness) AS happinessCount" +
                    " FROM happiness" +
                    " WHERE timestamp_midnight" +
                    " BETWEEN " + mPeriodProfile.getFromLong() +
                    " AND " + (mPeriodProfile.getToLong() - 1),
                    null);
            c.moveToFirst();
            // The average is read as an int, so 72.8 becomes 72.
            mHappiness = c.getInt(c.getColumnIndexOrThrow("happinessAvg"));
            int totalEntries = c.getInt(c.getColumnIndexOrThrow("happinessCount"));
            c.close();
            db.close();
            helper.close();

            Log.i("HappyMe", "Read from db: happinessAvg " + mHappiness + " over totalEntries " + totalEntries);

            mUnknown = totalEntries == 0;
        }
        catch(Exception e)
        {
            // A failure before mUnknown is assigned leaves it at its initial true, so the default
            // below applies.
            e.printStackTrace();
        }
        // The default of 50 places the cursor in the middle, with the not-set text and colour.
        if(mUnknown) mHappiness = 50;

        /*
        If there is no data and the period is not a single day,
        hide the gauge.
         */
        if(!mUnknown || mPeriodProfile.isOneDayAndMidnight()) {

            thereIsData();

            //set cursor to the right location
            mDirty = true;
            // mDirty must be set first, or this call would post nothing.
            refresh();

            //schedule a job to refresh the cursor position in case the activity is not stable yet
            cursorRefreshTimer = new Timer();
            // Starts at once and repeats every 50 ms, in case the layout is not yet stable. The
            // task runs on the timer's thread, and refresh hands all view work to the UI thread.
            cursorRefreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refresh();
                }
            }, 0, 50);
        }
        else
        {
            // Only the gauge and the cursor box are hidden, so the no-data placeholder stays
            // visible.
            mGaugeBox.setVisibility(View.GONE);
            mGaugeCursorBox.setVisibility(View.GONE);
        }

    }


    /**
     * Maps a value to one of eleven buckets. The index starts at 10 and drops by one for each
     * threshold (95, 85, … 5) the value is below. For example, 72 is below 75, 85 and 95, so it
     * gets index 7, while 100 gets 10 and 0 gets 0. Unknown values get the not-set string instead.
     */
    public static String happinessToCursorText(int happiness, boolean unknown, Resources res)
    {
        String str;
        if(unknown) {
            str = res.getString(R.string.happiness_not_set);
        }
        else {
            int cursorTextIndex=10;
            if (happiness < 95) cursorTextIndex--;
            if (happiness < 85) cursorTextIndex--;
            if (happiness < 75) cursorTextIndex--;
            if (happiness < 65) cursorTextIndex--;
            if (happiness < 55) cursorTextIndex--;
            if (happiness < 45) cursorTextIndex--;
            if (happiness < 35) cursorTextIndex--;
            if (happiness < 25) cursorTextIndex--;
            if (happiness < 15) cursorTextIndex--;
            if (happiness < 5) cursorTextIndex--;
            String[] cursorTexts = res.getStringArray(R.array.gauge_cursor_text);
            // Only the upper end is clamped. The lowest index is 0, so a shorter array just reuses
            // its last entry for the top buckets.
            if (cursorTextIndex >= cursorTexts.length) cursorTextIndex = cursorTexts.length - 1;
            str = cursorTexts[cursorTextIndex];
        }
        return str;
    }

    /**
     * Reflect the geometry; the view updates are posted to the UI thread.
     */
    void refresh() {
        // Called from the timer thread as well as from the UI thread. Only fields are read and
        // written here, and all view work is posted.
        if(mDirty) {
            mDirty = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //update text
                    mGaugeCursorNr.setText(Integer.toString(mHappiness));
                    // More than 66 is good, 34 to 66 is neutral, and 33 or below is bad. For
                    // example, 50 is neutral. An unknown value uses its own colour.
                    int happinessColorRes;
                    if(mUnknown)
                        happinessColorRes = R.color.happiness_not_set;
                    else
                        happinessColorRes = (mHappiness > 66) ? R.color.happiness_good : (mHappiness > 33) ? R.color.happiness_neutral : R.color.happiness_bad;
                    String cursorText = happinessToCursorText(mHappiness,mUnknown,getResources());
                    // Visibility and the box flag change only when the message text really
                    // differs, because a new message changes the box width and the box must wait
                    // for its next layout.
                    if (!mGaugeCursorMsg.getText().equals(cursorText)) {
                        mGaugeCursorNr.setVisibility(mUnknown ? View.GONE : View.VISIBLE); //hide nr if there's no info
                        mGaugeCursorMsg.setText(cursorText);
                        mBoxChangedSize = true; //delay box adjustment; when activity is stable, this will get reset.
                    }
                    int happinessColor = getActivity().getResources().getColor(happinessColorRes);

                    //move cursor
                    mCursorX = mHappiness * mGaugeLine.getWidth() / 100;
                    // The value is multiplied before dividing, so 72 on a 500 px line gives 36000
                    // / 100 = 360 px. A line with zero width puts the cursor at 0 until its layout
                    // change marks the gauge dirty again. Both cursor images move together.
                    mGaugeCursor.setTranslationX(mCursorX);
                    mGaugeCursorInside.setTranslationX(mCursorX);

                    //set x position of cursor box
                    if(!mBoxChangedSize)
                        refreshBox();

                    //colours
                    mGaugeCursorNr.setTextColor(happinessColor);
                    mGaugeCursorMsg.setTextColor(happinessColor);
                }
            });
        }
    }

    /**
     * Repositions the cursor's box.
     */
    private void refreshBox() {

        // The box is shifted left of the cursor by a share of its own width that grows with
        // happiness, plus 10 px. For example, a cursor at 360, a width of 200 and happiness 72
        // give 200 × 0.468 = 93, and 360 − 93 − 10 = 257.
        int cursorBoxW = mGaugeCursorBox.getWidth();
        //center the box horizontally relative to cursor
        int cursorBoxX = mCursorX - (int)(cursorBoxW*(mHappiness * 0.0065f)) - 10; //0.0065 for better centering; unsure why.
        mGaugeCursorBox.setTranslationX(cursorBoxX);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        /*
        Track layout changes of the gauge line and the cursor box.
         */
        if(v == mGaugeLine) {
            // A new line width changes mCursorX, so the whole cursor is recomputed.
            mDirty = true;
            refresh();
        }
        else if(v == mGaugeCursorBox)
        {
            // The box is placed only while a new message is pending, once the new width is known.
            // The flag is cleared first so that later layouts do not re-place the box.
            if(mBoxChangedSize) {
                mBoxChangedSize = false;
                refreshBox();
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A cancelled gesture re-enables scrolling and restores the value from before the touch.
        // The next timer tick redraws it.
        if(event.getActionMasked() == MotionEvent.ACTION_CANCEL)
        {
            mLockableScrollView.setScrollingEnabled(true);
            //restore value from before change
            mHappiness = mHappinessBeforeChange;
            mUnknown = mUnknownBeforeChange;
            mDirty=true;
        }
        else {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                //detected touch start
                mHappinessBeforeChange = mHappiness;
                mUnknownBeforeChange = mUnknown;
                // Raw screen X is used both here and for the move distance, so the result does not
                // depend on the view's own offset.
                mTouchStartX = event.getRawX();
            }

            // Only a single day at midnight can be edited. For other periods the touch is consumed
            // but the value stays the same.
            if (mPeriodProfile.isOneDayAndMidnight()) {
                int[] viewCoords = new int[2];
                mGaugeLine.getLocationOnScreen(viewCoords);

                int touchX = (int) event.getRawX();

                touchX -= viewCoords[0];

                // Screen X is converted to a percentage of the line. For example, a line at x 40
                // with width 500, touched at 400, gives 360 × 100 / 500 = 72. A touch past either
                // end is clamped to 0 or 100.
                mHappiness = (touchX * 100) / mGaugeLine.getWidth();
                mHappiness = Math.max(0, Math.min(100, mHappiness));
                mUnknown = false;
                mDirty = true;

                if(Math.abs(event.getRawX() - mTouchStartX) > TouchMoveXThreshold)
                    mLockableScrollView.setScrollingEnabled(false);
            }
            // Lifting the finger releases the scroll lock and reports the drag. The value itself
            // is saved only in onPause.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mLockableScrollView.setScrollingEnabled(true);
                //draggedHappinessSlider
                ((HappyMeApplication)getActivity().getApplication()).getTracker().trackHappinessSlider();
            }
        }
        // Every event is consumed, so the gauge box keeps receiving the rest of the gesture.
        return true;
    }


    @Override
    public void onPause()
    {
        //save changes to db
        if(mPeriodProfile.isOneDayAndMidnight() && !mUnknown) {
            // Saves only an editable day whose value is known, passing the period's start and the
            // current time.
            Helper helper = new Helper(getActivity());
            helper.replaceHappiness(mHappiness, mPeriodProfile.getFrom(), new DateTime());
            helper.close();
        }
        super.onPause();
    }
}
