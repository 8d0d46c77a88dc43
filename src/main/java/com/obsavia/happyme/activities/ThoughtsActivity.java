/*
 * Shows the user's written thoughts for the period described by the launching intent's extras,
 * reading and writing the thought table through Helper. For a single day starting at midnight, it
 * shows either an editable box holding that day's text or a hint that reveals the box when tapped.
 * onPause then saves or deletes that one row. For any other period, it fills a container with
 * read-only copies of every stored thought in range, oldest first, and saves nothing.
 */
package com.obsavia.happyme.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;

import org.joda.time.DateTime;

public class ThoughtsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built from the intent extras in onCreate; onPause uses it to choose the mode and to key the
	 * saved row.
	 */
	PeriodProfile mPeriodProfile;
	TextView mEditThoughtText;
	/**
	 * mHint and mEditThought are swapped between VISIBLE and GONE, so at most one shows in
	 * single-day mode.
	 */
	View mHint, mEditThought;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thoughts);

		// get the intent
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		mPeriodProfile = new PeriodProfile(extras);

		final ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(getResources().getDrawable(R.color.theme_thoughts));

		mHint = findViewById(R.id.thought_hint);
		mHint.setOnClickListener(this);

		mEditThought = findViewById(R.id.thought_box);
		mEditThoughtText = (TextView)mEditThought.findViewById(R.id.thought_text);

        final Typeface font = Typeface.createFromAsset(getAssets(), "Raleway-Light.ttf");
        mEditThoughtText.setTypeface(font, Typeface.NORMAL);

        try {
			// Retrieve the thought if there is one

			final Helper helper = new Helper(this);
			final SQLiteDatabase db = helper.getReadableDatabase();

			// BETWEEN is inclusive at both ends, so subtracting 1 from getToLong keeps the upper
			// bound out: with from F and to T, rows F through T-1 match.
			String sql = "SELECT thought_text FROM thought "
				+ "WHERE timestamp_midnight BETWEEN '" + mPeriodProfile.getFromLong() + "' AND '" + (mPeriodProfile.getToLong() - 1) + "' "
				+ "ORDER BY timestamp_midnight ASC";
			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();

			// Only the cursor's first row is used here; a missing row, null text or an empty
			// string all show the hint instead of the box.
			if (mPeriodProfile.isOneDayAndMidnight()) {

				// one day not expanded
				String editText = (c.isAfterLast()) ? "" : c.getString(0);

				// Display either the edittext where the user can fill in their thoughts or a hint with a button to display the edittext field
				if (editText == null || editText.equals("")){
					mHint.setVisibility(View.VISIBLE);
					mEditThought.setVisibility(View.GONE);
					mEditThoughtText.setText("");
				} else{
					mHint.setVisibility(View.GONE);
					mEditThought.setVisibility(View.VISIBLE);
					mEditThoughtText.setText(editText);
				}

			} else {

				// expanded
				mHint.setVisibility(View.GONE);
				mEditThought.setVisibility(View.GONE);

				final LinearLayout thoughtContainer = (LinearLayout) findViewById(R.id.thoughts_container);

				// Each inflated row is added to thoughtContainer.
				while (!c.isAfterLast()) {
					// The child count before inflating is the index the new row takes. inflate
					// with attachToRoot true returns the container, not the row, so getChildAt is
					// needed to find the new row.
					final int newChildIndex = thoughtContainer.getChildCount();
					getLayoutInflater().inflate(R.layout.incl_thought, thoughtContainer, true);
					final EditText thoughtText = (EditText)thoughtContainer.getChildAt(newChildIndex).findViewById(R.id.thought_text);
					thoughtText.setTypeface(font, Typeface.NORMAL);
					// Disabled so that past thoughts in a multi-day view can be read but not
					// edited.
					thoughtText.setEnabled(false);
					thoughtText.setText(c.getString(0));
					c.moveToNext();
				}
			}

			// Closed in reverse order of opening.
			c.close();
			db.close();
			helper.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}

	@Override
	public void onPause() {
		super.onPause();
		// Multi-day views are never written back, so read-only rows there cannot change the
		// database.
		if (mPeriodProfile.isOneDayAndMidnight()) {
			final String text = mEditThoughtText.getText().toString();
			try {
				final Helper helper = new Helper(this);
				final SQLiteDatabase db = helper.getWritableDatabase();
	
				// Clearing the text removes the day's row instead of storing an empty thought.
				if (text == null || text.equals("")) {
					db.execSQL("DELETE FROM thought WHERE timestamp_midnight='" + mPeriodProfile.getFromLong() + "'");
				} else {
					// Text is passed through Helper.escapeString before it is placed inside the
					// quoted literal.
					final String escapedText = Helper.escapeString(text);
					final DateTime dtModified = new DateTime();
					// Milliseconds divided by 1000 give whole seconds, with the remainder dropped:
					// 12,345 ms becomes 12.
					final long timestampModified = dtModified.getMillis() / 1000;
					db.execSQL("REPLACE INTO thought (thought_text,timestamp_midnight,timestamp_modified) VALUES"
						+ "('" + escapedText + "','" + mPeriodProfile.getFromLong() + "','" + timestampModified + "')");
				}			
				
				db.close();
				helper.close();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}

	@Override
	public void onClick(View v) {
		mHint.setVisibility(View.GONE);
		mEditThought.setVisibility(View.VISIBLE);
		// Focuses the text box so that showSoftInput has a focused target.
		mEditThoughtText.requestFocus();

		final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(mEditThoughtText, InputMethodManager.SHOW_IMPLICIT);

		((HappyMeApplication) getApplication()).getTracker().trackThoughtEdited();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.thoughts, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true, so home and okay both report the item as handled; any other item falls
		// through to false.
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.action_okay) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditThoughtText.getWindowToken(), 0);
			// Moves focus to the dummy_focus view so the text box loses focus once the keyboard is
			// hidden.
			findViewById(R.id.dummy_focus).requestFocus();
		} else {
			result = false;
		}
		return result;
	}

}
