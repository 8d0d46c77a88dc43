package com.obsavia.happyme.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;
import com.obsavia.happyme.views.Ring;

import org.joda.time.DateTime;

public class SleepActivity
	extends BaseActivity
	implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Which ring edge the current touch gesture moves; None between gestures.
	 */
	enum Side { None, Begin, End }

	TextView mCenterText;
	Ring mRing;
	FrameLayout mRingContainer;

	PeriodProfile mPeriodProfile;
	Side mDraggingSide = Side.None;
	/**
	 * Hours 1..24 once edited on the ring; 22 and 6 when no row exists for the day.
	 */
	int mHourBegin, mHourEnd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);

		final ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(getResources().getDrawable(R.color.theme_sleep));
		ab.setHomeButtonEnabled(true);

		// get the period from the intent
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		mPeriodProfile = new PeriodProfile(extras);
		// The rest of the screen treats the period as a single day keyed by getFromLong().
		if (!mPeriodProfile.isOneDayAndMidnight()) {
			Log.e(this.getClass().getName(), "Currently only periods of 1 day are possible.");
		}

		mCenterText = (TextView) findViewById(R.id.sleep_center_text);
		mRing = (Ring) findViewById(R.id.sleep_ring);
		mRingContainer = (FrameLayout) findViewById(R.id.sleep_ring_container);
		// The hour labels need the container's measured size, which is zero until the first layout
		// pass.
		mRingContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

		final View ringTouch = findViewById(R.id.sleep_ring_touch);
		ringTouch.setOnTouchListener(this);

		// find the hours to display
		final Helper helper = new Helper(this);
		final SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT hour_begin,hour_end FROM sleep WHERE timestamp_midnight='" + mPeriodProfile.getFromLong() + "'", null);
		c.moveToFirst();
		// check for default values (there is no entry in the db)
		if (!c.isAfterLast()) {
			mHourBegin = c.getInt(0);
			mHourEnd = c.getInt(1);
		} else {
			// Default night of 22 to 6, shown as 8 hours.
			mHourBegin = 22;
			mHourEnd = 6;
		}

		setRingAndTextFromHours();

		// The hours were already copied into fields, so the cursor and database can be closed
		// here.
		c.close();
		db.close();
		helper.close();
	}

	// set ring begin and end and text in the middle of the ring
	void setRingAndTextFromHours() {
		// 15 degrees per hour, with hour 24 at the top (-90). The extra 7.5 puts each edge half a
		// step before its label, e.g. hour 22 gives 232.5 while its label sits at 240.
		mRing.setBeginAngle(mHourBegin * 15.0f - 97.5f);
		mRing.setEndAngle(mHourEnd * 15.0f - 97.5f);

		int hoursSlept = mHourEnd - mHourBegin;
		// Example: begin 22, end 6 gives -16, then 6 - (22 - 24) = 8 hours.
		if (hoursSlept < 0) // this wraps around midnight
			hoursSlept = mHourEnd - (mHourBegin - 24);

		// Equal begin and end count as no sleep.
		if (hoursSlept > 0) {
			final Resources res = getResources();
			final String text = res.getQuantityString(R.plurals.sleep_hours, hoursSlept, hoursSlept);
			mCenterText.setText(text);
		} else {
			mCenterText.setText(R.string.sleep_hours_none);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		// find out where the center of the ring container is on screen coordinates
		final int[] locOnScreen = new int[2];
		// Screen coordinates, so they compare directly with getRawX/getRawY below.
		mRingContainer.getLocationOnScreen(locOnScreen);
		final float centerX = locOnScreen[0] + mRingContainer.getWidth()/2;
		final float centerY = locOnScreen[1] + mRingContainer.getHeight()/2;

		// find out where on screen we touched and convert to degree angle
		float newAngleDeg = (float)Math.toDegrees(Math.atan2(ev.getRawY() - centerY, ev.getRawX() - centerX));
		// atan2 yields -180..180; this maps it onto 0..360 to match the ring's angle range.
		if (newAngleDeg < 0) {
			newAngleDeg += 360;
		}

		if (newAngleDeg > 360) {
			newAngleDeg -= 360;
		}

		// check on which side of the ring we touched only at begin - we do not reevaluate during DRAG
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Ring angles can be negative (hour 6 gives -7.5), so each distance is also taken with
			// a 360 shift on either side to catch the shorter way round.
			final float distToBeginDeg = Math.abs(newAngleDeg - mRing.getBeginAngle());
			final float distToBeginLoopDeg = Math.abs(newAngleDeg - (360.0f + mRing.getBeginAngle()));
			final float distToBeginLoopDeg2 = Math.abs((360.0f + newAngleDeg) - mRing.getBeginAngle());

			float distToEndDeg = Math.abs(newAngleDeg - mRing.getEndAngle());
			final float distToEndLoopDeg2 = Math.abs((360.0f + newAngleDeg) - mRing.getEndAngle());
			final float distToEndLoopDeg = Math.abs(newAngleDeg - (360.0f + mRing.getEndAngle()));

			final float distToBeginFull = Math.min(distToBeginDeg, Math.min(distToBeginLoopDeg, distToBeginLoopDeg2));
			distToEndDeg = Math.min(distToEndDeg, Math.min(distToEndLoopDeg, distToEndLoopDeg2));

			// Ties go to the end edge.
			if (distToBeginFull < distToEndDeg)
				mDraggingSide = Side.Begin;
			else
				mDraggingSide = Side.End;
		}

		// update the ring in case of drag or at the beginning of a touch
		if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (mDraggingSide == Side.Begin) {
				// Inverse of the angle formula. A touch at 75 degrees gives begin 11 (edge at
				// 67.5) or, with the +1 below, end 12 (edge at 82.5). Results land in 1..24 after
				// the wrap.
				mHourBegin = Math.round((newAngleDeg + 90)/15.0f);
				if (mHourBegin > 24)
					mHourBegin -= 24;
			} else if (mDraggingSide == Side.End) {
				mHourEnd = Math.round((newAngleDeg + 90)/15.0f) + 1;
				if (mHourEnd > 24)
					mHourEnd -= 24;
			}
			setRingAndTextFromHours();
		}

		// reset after drag or the case that a touch was canceled
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Every finished or cancelled gesture counts as one edit for tracking, even a tap.
			mDraggingSide = Side.None;
			((HappyMeApplication) getApplication()).getTracker().trackSleepEdited();
		}

		// Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
		return true;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so the 24 labels are added only once, even if layout runs again.
		mRingContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		final Resources res = getResources();
		final DisplayMetrics dm = res.getDisplayMetrics();

		final float fontSizeDp = 16;
		final float offsetFromEdgeDp = 5;
		final float textViewSizeDp = 50;

		// we want the centers of the TextView to be on a circle at offsetFromEdgeDp from the edge of the ring container
		final float textViewSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textViewSizeDp, dm);
		final float offsetFromEdgePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetFromEdgeDp, dm);
		// Label centres lie on this radius, 5dp inside the container edge.
		final float numberRadius = (mRingContainer.getWidth() / 2) - offsetFromEdgePx;

		for (int hour=1; hour<=24; hour++) {
			// the ring starts at -90 degrees, so subtract 90 from every angle
			// and convert degrees to radians
			final float angleRad = (-90.0f + (hour * 15.0f)) / 180.0f * (float)Math.PI;

			// create and style the TextView
			final TextView textView = new TextView(this);
			textView.setText(Integer.toString(hour));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeDp);
			textView.setTextColor(res.getColor(R.color.text_secondary));
			textView.setGravity(Gravity.CENTER);
			mRingContainer.addView(textView);

			// set position via left and top margins with layout parameters of the FrameLayout
			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
			// Margins place the label's top-left corner, so half its 50dp size is subtracted to
			// centre it on the circle.
			params.leftMargin = (int)(Math.cos(angleRad) * numberRadius - (textViewSizePx / 2)) + (mRingContainer.getWidth() / 2);
			params.topMargin = (int)(Math.sin(angleRad) * numberRadius - (textViewSizePx / 2)) + (mRingContainer.getHeight() / 2);
			params.width = (int) textViewSizePx;
			params.height = (int) textViewSizePx;
			textView.setLayoutParams(params);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// save current times to db
		final Helper helper = new Helper(this);
		final SQLiteDatabase db = helper.getWritableDatabase();
		final DateTime dtModified = new DateTime();
		// Stored in seconds, not milliseconds.
		final long timestampModified = dtModified.getMillis() / 1000;
		// Runs on every pause, so leaving the screen always writes the current hours for this day.
		db.execSQL("REPLACE INTO sleep (hour_begin,hour_end,timestamp_midnight,timestamp_modified) VALUES ('"
			+ mHourBegin + "','"
			+ mHourEnd + "','"
			+ mPeriodProfile.getFromLong() + "','"
			+ timestampModified + "')"
			);
		db.close();
		helper.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		}
		return result;
	}

}
