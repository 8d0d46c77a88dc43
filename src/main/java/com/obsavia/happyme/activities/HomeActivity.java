/*
 * Main screen with two action bar tabs, today and history, each shown as a fragment in one
 * container. onCreate first ensures the default data is in the database, then sets up the tabs.
 * Selecting a tab creates a new fragment that replaces the container's content, and hides the
 * keyboard if a note field is present. Pressing back on history returns to today instead of
 * leaving.
 */
package com.obsavia.happyme.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.fragments.HistoryFragment;
import com.obsavia.happyme.fragments.TodayFragment;

public class HomeActivity extends BaseActivity implements ActionBar.TabListener {
  /**
   * Boolean intent extra. When it is true, onCreate records a notification click with the tracker.
   */
  public static final String ACTIVITY_STARTED_FROM_NOTIFICATION = "appStartedFromNotification";
  HistoryFragment mHistoryFragment;
  TodayFragment mTodayFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Make sure the default data is in the database
    Helper helper = new Helper(this);
    // Runs before the tabs are added, and adding the first tab selects it and shows its fragment.
    helper.insertDefaults();
    helper.close();

    if (Debug.isDebuggerConnected()) {
    }


    //Inflate the view
    setContentView(R.layout.activity_home);

    // Setup the action bar
    ActionBar ab = getActionBar();
    ab.setIcon(R.drawable.logo);
    ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

    // Add the necessary tabs to the action bar
    int[] tabTexts = new int[]{
        R.string.tab_today,
        R.string.tab_history
    };

    // Tab position follows array order, so today is 0 and history is 1. onTabSelected and
    // onBackPressed rely on this order.
    for (int tabTextResId : tabTexts) {
      ActionBar.Tab tab = ab.newTab()
          .setText(tabTextResId)
          .setTabListener(this);
      ab.addTab(tab);
    }

    if (Debug.isDebuggerConnected()) {
    }

    boolean startedFromNotification = getIntent().getBooleanExtra(ACTIVITY_STARTED_FROM_NOTIFICATION, false);
    if (startedFromNotification) {
      ((HappyMeApplication) getApplication()).getTracker().trackNotificationClicked();
    }
  }

  /**
   * Ignores any new intent, so a notification click delivered this way is not tracked; tracking
   * happens only in onCreate.
   */
  @Override
  public void onNewIntent(Intent intent) {
  }


  @Override
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    // Intentionally left blank
  }


  @Override
  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    // A new fragment is built on every selection, so no fragment instance is reused between
    // switches.
    switch (tab.getPosition()) {
      case 0:
        mTodayFragment = new TodayFragment();
        ft.replace(R.id.activity_home_fragment_container, mTodayFragment);
        break;

      case 1:
        mHistoryFragment = new HistoryFragment();
        ft.replace(R.id.activity_home_fragment_container, mHistoryFragment);
        break;

    }

    // The replace is not yet committed during this callback, so the lookup finds the note field of
    // the fragment being left. It is null if that fragment has none.
    EditText myEditText = (EditText) findViewById(R.id.note_text);
    if (myEditText != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
    }

  }

  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    // Intentionally left blank
  }

  @Override
  public void onBackPressed() {

    // If history is open, switch back to today tab instead of closing
    int index = getActionBar().getSelectedNavigationIndex();
    // Any other tab falls through to the default back behaviour.
    if (index == 1) { // history tab
      getActionBar().setSelectedNavigationItem(0);
    } else {
      super.onBackPressed();
    }
  }


  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }


}
