package com.obsavia.happyme.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.activities.DetailsActivity;
import com.obsavia.happyme.activities.SleepActivity;
import com.obsavia.happyme.activities.ThoughtsActivity;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.drawables.ShadowBox;
import com.obsavia.happyme.logic.PeriodProfile;

// this class maintains the paragraphs with brief details
public class DetailOverviewFragment extends Fragment implements View.OnClickListener {
	
	PeriodProfile mPeriodProfile;
	Activity mActivity;
	
	/**
	 * Hides the shared no_data view once any tile has something to show. The null check covers
	 * layouts without that view.
	 */
	void thereIsData() {
		// there is some data to display in some view
		View no_data = mActivity.findViewById(R.id.no_data);
		if (no_data != null) {
			no_data.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the correct layout
		final View rootView = inflater.inflate(
				R.layout.fragment_detail_overview, container, false);
		// initialize the alpha
		rootView.setAlpha(0f);
		// get the standard android fade duration
		final int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		// add this animation with a short delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rootView.animate().alpha(1f).setDuration(duration);
			}
		}, (int) (duration / 1.5f));
		// return the newly created view as required
		return rootView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Tiles are looked up through the activity, so this has to run after its layout holds the
		// fragment's views.
		super.onActivityCreated(savedInstanceState);
		// save the parent activity, we'll need it frequently
		mActivity = getActivity();
		// read the period profile
		mPeriodProfile = new PeriodProfile(mActivity.getIntent().getExtras());
		// attach click listeners to all the tiles to launch the details
		mActivity.findViewById(R.id.detail_nutrition_overview_box).setOnClickListener(this);
		mActivity.findViewById(R.id.detail_social_overview_box).setOnClickListener(this);
		mActivity.findViewById(R.id.detail_activities_overview_box).setOnClickListener(this);
		mActivity.findViewById(R.id.detail_thoughts_overview_box).setOnClickListener(this);
		mActivity.findViewById(R.id.detail_sleep_overview_box).setOnClickListener(this);
		mActivity.findViewById(R.id.detail_events_overview_box).setOnClickListener(this);
		mActivity.findViewById(R.id.detail_business_overview_box).setOnClickListener(this);
		// call the automated refresh of all the views
		setAll();
	}
	
	/**
	 * The order of these calls only matters for the visibility updates; each tile is handled on
	 * its own.
	 */
	void setAll() {
		// there are three different types of overviews: details (generic), thoughts (a specific
		// category), sleep (another specific category)
		setDetailsOverview("Nutrition", R.id.detail_nutrition_overview_box,
				R.id.detail_nutrition_overview_title, R.id.detail_nutrition_overview_subtitle);
		
		setDetailsOverview("Social", R.id.detail_social_overview_box,
				R.id.detail_social_overview_title, R.id.detail_social_overview_subtitle);
		
		setDetailsOverview("Activities", R.id.detail_activities_overview_box,
				R.id.detail_activities_overview_title, R.id.detail_activities_overview_subtitle);
		
		setDetailsOverview("Business", R.id.detail_business_overview_box,
				R.id.detail_business_overview_title, R.id.detail_business_overview_subtitle);
		
		setThoughtsOverview();
		
		setSleepOverview();
		
		setDetailsOverview("Events", R.id.detail_events_overview_box,
				R.id.detail_events_overview_title, R.id.detail_events_overview_subtitle);
	}
	
	/**
	 * The result is never longer than maxLen. With maxLen 256, a 253-char string is returned
	 * unchanged, and a 254-char string becomes 253 chars plus "..." for 256 in total. maxLen must
	 * be at least 3.
	 */
	String limitSubtitleLength(String str, int maxLen) {
		// prevent any action if the string is already short enough
		if (str.length() <= maxLen - 3) {
			return str;
		}
		// take only the maximum allowed length and add three points
		return str.substring(0, maxLen - 3) + "...";
	}
	
	/**
	 * Fills one generic category tile with the names of its entries in the period, joined by
	 * commas in creation order. If there are none, the tile is either an empty italic placeholder
	 * or hidden.
	 */
	void setDetailsOverview(String categoryName, int idBox, int idTitle, int idSubtitle) {
		String subtitle_string;
		// get the references to the views of a child
		View box = mActivity.findViewById(idBox);
		TextView title = (TextView) mActivity.findViewById(idTitle);
		TextView subtitle = (TextView) mActivity.findViewById(idSubtitle);
		// assign the box as the decorated one
		box.setBackground(new ShadowBox(getActivity()));
		subtitle_string = "";
		// read all the entries
		try {
			// prepare the database object
			Helper helper = new Helper(mActivity);
			SQLiteDatabase dbRead = helper.getReadableDatabase();
			// get the ID of this category
			int categoryId = helper.findCategoryId(categoryName);
			// query the details of this category
			Cursor c = dbRead.rawQuery("SELECT name FROM detail_entry WHERE category_id='"
				+ categoryId + "' AND timestamp_midnight BETWEEN " 
				+ Long.toString(mPeriodProfile.getFromLong())
				+ " AND " + Long.toString(mPeriodProfile.getToLong() - 1)
				+ " ORDER BY timestamp_created ASC", null);
			// assemble the string with all the details
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// add a comma at every cycle, except for the first
				if (!c.isFirst()) {
					subtitle_string += ", ";
				}
				// peek the name
				subtitle_string += c.getString(0);
				// go to the next row
				c.moveToNext();			
			}
			// release the cursor and the database helper
			c.close();
			helper.close();
		}
		// well, something went completely wrong
		catch (Exception e) {
			e.printStackTrace();
		}
		// assign the string
		subtitle.setText(subtitle_string);
		// switch subtitle off and prepare an empty white background if there is nothing in the db
		if (subtitle_string.equals("")) {
			// A single day starting at midnight keeps an empty italic tile visible; longer or
			// unaligned periods drop it.
			if (mPeriodProfile.isOneDayAndMidnight()) {
				box.setVisibility(View.VISIBLE);
				subtitle.setVisibility(View.GONE);
				title.setTypeface(title.getTypeface(), Typeface.ITALIC);
			}
			else {
				// no data, totally nothing here
				box.setVisibility(View.GONE);
			}
		}
		// set the subtitle from the database if it is not empty string
		else {
			// trim the length to prevent blowing up the screen
			subtitle_string = limitSubtitleLength(subtitle_string, 256);
			// Sets the text again, this time with the shortened string.
			subtitle.setText(subtitle_string);
			// there is data, show the box
			box.setVisibility(View.VISIBLE);
			// prepare the subtitle
			subtitle.setVisibility(View.VISIBLE);
			title.setTypeface(title.getTypeface(), Typeface.BOLD_ITALIC);
			// register first data presence
			thereIsData();
		}
	}
	
	/**
	 * Same pattern as setDetailsOverview, but thought texts are joined with line breaks and
	 * ordered by day.
	 */
	void setThoughtsOverview() {
		String subtitle_string;
		// get the references to the views of a child
		View box = mActivity.findViewById(R.id.detail_thoughts_overview_box);
		TextView title = (TextView) mActivity.findViewById(R.id.detail_thoughts_overview_title);
		TextView subtitle = (TextView) mActivity.findViewById(R.id.detail_thoughts_overview_subtitle);
		// assign the box as the decorated one
		box.setBackground(new ShadowBox(getActivity()));
		// we need to query the DB, so...
		subtitle_string = "";
		// read all the entries
		try {
			// prepare the database object
			Helper helper = new Helper(mActivity);
			SQLiteDatabase dbRead = helper.getReadableDatabase();
			// query the thoughts
			Cursor c = dbRead.rawQuery("SELECT thought_text FROM thought WHERE timestamp_midnight "
				+ "BETWEEN '" + mPeriodProfile.getFromLong() + "' AND '" 
				+ (mPeriodProfile.getToLong() - 1) + "' ORDER BY timestamp_midnight ASC", null);
			// assemble the string with all the thoughts
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// add a line break at every cycle, except for the first
				if (!c.isFirst()) {
					subtitle_string += "\n";
				}
				// peek the text
				subtitle_string += c.getString(0);
				// go to the next row
				c.moveToNext();			
			}
			// release the cursor and the database
			c.close();
			dbRead.close();
			// close the helper
			helper.close();
		}
		// well, something went completely wrong
		catch (Exception e) {
			e.printStackTrace();
		}
		// set the subtitle from the database if it is not empty string
		if (!subtitle_string.equals("")) {
			subtitle_string = limitSubtitleLength(subtitle_string, 256);
			box.setVisibility(View.VISIBLE);
			subtitle.setText(subtitle_string);
			subtitle.setVisibility(View.VISIBLE);
			title.setTypeface(title.getTypeface(), Typeface.BOLD_ITALIC);
			// register first data presence
			thereIsData();
		}
		// not interested if this box is not available plus this day has no details
		else {
			if (mPeriodProfile.isOneDayAndMidnight()) {
				box.setVisibility(View.VISIBLE);
				subtitle.setVisibility(View.GONE);
				title.setTypeface(title.getTypeface(), Typeface.ITALIC);
			}
			else {
				// no data, totally nothing here
				box.setVisibility(View.GONE);
			}
		}
	}
	
	void setSleepOverview() {
		// sleep data represents one day only
		if (!mPeriodProfile.isOneDayAndMidnight()) {
			mActivity.findViewById(R.id.detail_sleep_overview_box).setVisibility(View.GONE);
			return;
		}
		// note that there can be only one sleep date at a time
		// get the references to the views of a child
		View box = mActivity.findViewById(R.id.detail_sleep_overview_box);
		TextView subtitle = (TextView) mActivity.findViewById(R.id.detail_sleep_overview_subtitle);
		TextView title = (TextView) mActivity.findViewById(R.id.detail_sleep_overview_title);
		// assign the box as the decorated one
		box.setBackground(new ShadowBox(getActivity()));
		// we need to query the DB, so...
		try {
			// prepare the database object
			Helper helper = new Helper(mActivity);
			SQLiteDatabase dbRead = helper.getReadableDatabase();
			// query the sleep data
			Cursor c = dbRead.rawQuery("SELECT hour_begin,hour_end FROM sleep WHERE timestamp_midnight='"
				+ mPeriodProfile.getFromLong() + "'", null);
			// read the first row, if any
			c.moveToFirst();
			if (!c.isAfterLast()) {
				// there is data, show the box
				box.setVisibility(View.VISIBLE);
				// get the hours
				int hourBegin = c.getInt(0);
				int hourEnd = c.getInt(1);
				// assume there is no wrap
				int hoursSlept = hourEnd - hourBegin;
				// if there is a 24 hours underflow, add them back
				if (hoursSlept < 0) {
					hoursSlept = hourEnd - (hourBegin - 24);
				}
				// build the message
				if (hoursSlept > 0) {
					Resources res = mActivity.getResources();
					String str = res.getQuantityString(R.plurals.sleep_hours, hoursSlept, hoursSlept);
					subtitle.setText(str);
				}
				else {
					subtitle.setText(R.string.sleep_hours_none);
				}
				subtitle.setVisibility(View.VISIBLE);
				title.setTypeface(title.getTypeface(), Typeface.BOLD_ITALIC);
				thereIsData();
			}
			else {
				if (mPeriodProfile.isOneDayAndMidnight()) {
					// there is no data
					box.setVisibility(View.VISIBLE);
					// prepare the empty white background if empty subtitle
					subtitle.setVisibility(View.GONE);
					title.setTypeface(title.getTypeface(), Typeface.ITALIC);
				}
				else {
					// no data, totally nothing here
					box.setVisibility(View.GONE);
				}
			}
			c.close();
			helper.close();
		}
		// well, something went completely wrong
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// handle the user clicking a tile
	@Override
	public void onClick(View v) {
		// prepare the detailName string
		String detailName = null;
		// Stays null when the tile id matches none of the cases below, and is passed to the
		// tracker as it is.
		String trackingName = null;
		// the category name is determined from the clicked tile
		switch (v.getId()) {
		// The five generic categories share DetailsActivity, keyed by the category name; sleep and
		// thoughts have their own screens.
		case R.id.detail_nutrition_overview_box:
			detailName = "Nutrition";
			break;
		case R.id.detail_social_overview_box:
			detailName = "Social";
			break;
		case R.id.detail_activities_overview_box:
			detailName = "Activities";
			break;
		case R.id.detail_events_overview_box:
			detailName = "Events";
			break;
		case R.id.detail_business_overview_box:
			detailName = "Business";
			break;

		default:
			break;
		}
		// launch the activity matching the clicked tile
		if (detailName != null) {
			// START A GENERIC DETAILS ACTIVITY
			// for a generic category details are just radio buttons defined in the DB
			trackingName = detailName;
			Intent intent = new Intent(mActivity, DetailsActivity.class);
			// set the detail name here
			intent.putExtra(DetailsActivity.EXTRA_CATEGORY_NAME, detailName);
			// add serialized period profile
			intent.putExtras(mPeriodProfile.toBundle());
			// here the actual activity launch (!)
			mActivity.startActivity(intent);
		}
		else if (v.getId() == R.id.detail_sleep_overview_box) {
			// START THE SLEEP ACTIVITY
			trackingName = "Sleep";
			Intent intent = new Intent(mActivity, SleepActivity.class);
			// add serialized period profile
			intent.putExtras(mPeriodProfile.toBundle());
			// here the actual activity launch (!)
			mActivity.startActivity(intent);
		}
		else if (v.getId() == R.id.detail_thoughts_overview_box) {
			// START THE THOUGHTS ACTIVITY
			trackingName = "Thoughts";
			Intent intent = new Intent(mActivity, ThoughtsActivity.class);
			// add serialized period profile
			intent.putExtras(mPeriodProfile.toBundle());
			// here the actual activity launch (!)
			mActivity.startActivity(intent);
		}
		
		((HappyMeApplication) getActivity().getApplication()).getTracker().trackCategorySelected(trackingName);
	}
	
	/**
	 * This also runs right after onActivityCreated on first display, and again whenever the user
	 * returns from a launched screen, so new entries appear.
	 */
	@Override
	public void onResume() {
		// call the parent method
		super.onResume();
		// so if some new details are available, then they will be shown after returning
		// (when pressing "back")
		setAll();
	}
}
