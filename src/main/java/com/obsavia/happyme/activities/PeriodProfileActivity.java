package com.obsavia.happyme.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.obsavia.happyme.R;
import com.obsavia.happyme.fragments.DetailOverviewFragment;
import com.obsavia.happyme.fragments.GalleryFragment;
import com.obsavia.happyme.fragments.HappinessFragment;
import com.obsavia.happyme.logic.PeriodProfile;

import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PeriodProfileActivity extends BaseActivity {
  HappinessFragment mHappinessFragment;
  GalleryFragment mGalleryFragment;
  DetailOverviewFragment mDetailOverviewFragment;
  PeriodProfile mPeriodProfile;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_period_profile);

    // Retrieve the period data
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    mPeriodProfile = new PeriodProfile(extras);
    TextView noDataText = (TextView) findViewById(R.id.no_data);


    String title;
    // Set the action bar title according to the number of weeks between the from and to timestamp
    if(Weeks.weeksBetween(mPeriodProfile.getFrom(), mPeriodProfile.getTo()).getWeeks() >= 13) {
      String[] seasonsStrings = getResources().getStringArray(R.array.period_profile_title_seasons);

      // Get the season and year of the timestamp
      int season = (mPeriodProfile.getFrom().getWeekOfWeekyear() - 1) / 13; // starts at 0
      int yearNr = mPeriodProfile.getFrom().getYear();
      // Each season string takes the calendar year of the start date as its format argument.
      title = String.format(seasonsStrings[season], yearNr);
      noDataText.setText(R.string.no_data_in_season);
    }
    else if(Weeks.weeksBetween(mPeriodProfile.getFrom(), mPeriodProfile.getTo()).getWeeks() > 0) {
      String weekNr = mPeriodProfile.getFrom().toString("w"); // localized week number
      title = String.format(getResources().getString(R.string.period_profile_title_week_x), weekNr);
      noDataText.setText(R.string.no_data_in_week);
    }
    else {
      // The no-data text keeps its layout value for a single day.
      DateTimeFormatter dateTimeFormatter = DateTimeFormat.forStyle("F-"); // "full" date
      title = mPeriodProfile.getFrom().toString(dateTimeFormatter);
    }



    ActionBar ab = getActionBar();
    ab.setTitle(title);


    // instantiate fragments
    mGalleryFragment = new GalleryFragment();
    mHappinessFragment = new HappinessFragment();
     mDetailOverviewFragment = new DetailOverviewFragment();

    // add the fragments to the empty container; a recreated activity gets them back instead
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      // All three fragments share one container and are added in this order.
      transaction.add(R.id.fragment_container, mHappinessFragment);
      transaction.add(R.id.fragment_container, mGalleryFragment);
      transaction.add(R.id.fragment_container, mDetailOverviewFragment);
      transaction.commit();
    }

    // Looks up the platform's internal action bar title view by name. It may not exist, so the
    // color is applied only if it is found.
    int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
    TextView abTitle = (TextView)findViewById(titleId);
    if (abTitle != null)
    {
      abTitle.setTextColor(getResources().getColor(R.color.text_primary));
    }

  }



  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

}
