/*
 * Shows one category's logged detail entries and its reusable detail prototypes for a period, and
 * allows edits only when the period is a single day starting at midnight. onCreate reads the
 * period and category name from the intent extras and picks the title, hint, icon and theme colour
 * for the category. It then waits for the first layout pass before filling both containers,
 * because row wrapping needs the container width. Typing a name adds a prototype and an entry,
 * tapping a prototype adds an entry, tapping an entry deletes it, and long-pressing a prototype
 * offers deletion. Each change opens a new Helper, closes it, and rebuilds the affected container
 * from the database.
 */
package com.obsavia.happyme.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;

import org.joda.time.DateTime;

public class DetailsActivity extends BaseActivity implements TextView.OnEditorActionListener {

  /**
   * Intent extra key for the category name. onCreate calls equals on the value without a null
   * check, so callers must supply it.
   */
  public static final String EXTRA_CATEGORY_NAME = "extra_category_name";
  @InjectView(R.id.detail_entry_title)
  TextView mExistingDetailsTitle;
  @InjectView(R.id.detail_placeholder)
  Button mDetailPlaceholder;
  @InjectView(R.id.detail_new)
  EditText mNewDetail;
  @InjectView(R.id.detail_entry_container)
  LinearLayout mEntryContainer;
  @InjectView(R.id.detail_prototype_container)
  LinearLayout mPrototypeContainer;
  /**
   * Selects the resources in onCreate and is the key passed to Helper for every lookup and write.
   */
  String mCategoryName;
  /**
   * mutate() keeps the tint from reaching other views that share the same background resource.
   */
  Drawable mEntryDrawable;
  /**
   * isOneDayAndMidnight decides whether editing is enabled; getFrom and getToLong bound the entry
   * query and date new entries.
   */
  PeriodProfile mPeriod;
  /**
   * Holds a colour resource id until a matching category branch in onCreate replaces it with the
   * resolved colour value.
   */
  int mThemeColor = R.color.theme_home;
  /**
   * Kept because onContextItemSelected receives only the menu item, not the view that was
   * long-pressed.
   */
  View mContextMenuView;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail);
    // Must follow setContentView so the annotated fields are found in the inflated layout.
    ButterKnife.inject(this, this);

    Resources res = getResources();

    // Extract Data
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    mPeriod = new PeriodProfile(extras);
    mCategoryName = extras.getString(EXTRA_CATEGORY_NAME);

    // Default Resources

    int titleResId = R.string.detail_nutrition_title;
    // These nutrition values stay in place when the name matches none of the five categories
    // below.
    int existingDetailsTitleResId = R.string.detail_nutrition_existing_title;
    int newDetailHintResId = R.string.detail_nutrition_new_hint;
    int iconResId = R.drawable.ic_ernaehrung_white;

    // Customized Resources for Particular Views
    if (mCategoryName.equals("Nutrition")) {
      titleResId = R.string.detail_nutrition_title;
      newDetailHintResId = R.string.detail_nutrition_new_hint;
      mThemeColor = res.getColor(R.color.theme_nutrition);
      iconResId = R.drawable.ic_ernaehrung_white;
      existingDetailsTitleResId = R.string.detail_nutrition_existing_title;
      // The "today" heading applies only to a single-day period starting at midnight, the same
      // condition that enables editing. The other branches repeat this check.
      if (mPeriod.isOneDayAndMidnight()) {
        existingDetailsTitleResId = R.string.detail_nutrition_existing_title_today;
      }
    } else if (mCategoryName.equals("Social")) {
      titleResId = R.string.detail_social_title;
      newDetailHintResId = R.string.detail_social_new_hint;
      mThemeColor = res.getColor(R.color.theme_social);
      iconResId = R.drawable.ic_soziale_kontakte_white;
      existingDetailsTitleResId = R.string.detail_social_existing_title;
      if (mPeriod.isOneDayAndMidnight()) {
        existingDetailsTitleResId = R.string.detail_social_existing_title_today;
      }
    } else if (mCategoryName.equals("Activities")) {
      titleResId = R.string.detail_activities_title;
      newDetailHintResId = R.string.detail_activities_new_hint;
      mThemeColor = res.getColor(R.color.theme_activities);
      iconResId = R.drawable.ic_aktivitaeten_white;
      existingDetailsTitleResId = R.string.detail_activities_existing_title;
      if (mPeriod.isOneDayAndMidnight()) {
        existingDetailsTitleResId = R.string.detail_activities_existing_title_today;
      }
    } else if (mCategoryName.equals("Events")) {
      titleResId = R.string.detail_events_title;
      newDetailHintResId = R.string.detail_events_new_hint;
      mThemeColor = res.getColor(R.color.theme_events);
      iconResId = R.drawable.ic_ereignisse_white;
      existingDetailsTitleResId = R.string.detail_events_existing_title;
      if (mPeriod.isOneDayAndMidnight()) {
        existingDetailsTitleResId = R.string.detail_events_existing_title_today;
      }
    } else if (mCategoryName.equals("Business")) {
      titleResId = R.string.detail_business_title;
      newDetailHintResId = R.string.detail_business_new_hint;
      mThemeColor = res.getColor(R.color.theme_business);
      iconResId = R.drawable.ic_business_white;
      existingDetailsTitleResId = R.string.detail_business_existing_title;
      if (mPeriod.isOneDayAndMidnight()) {
        existingDetailsTitleResId = R.string.detail_business_existing_title_today;
      }
    }

    // Themes
    ActionBar ab = getActionBar();
    ab.setTitle(titleResId);
    ab.setBackgroundDrawable(new ColorDrawable(mThemeColor));
    ab.setHomeButtonEnabled(true);
    ab.setIcon(iconResId);

    mExistingDetailsTitle.setText(existingDetailsTitleResId);
    mExistingDetailsTitle.setTextColor(mThemeColor);

    // The placeholder is never shown. It only supplies the rounded background that every detail
    // button reuses.
    mDetailPlaceholder.setVisibility(View.GONE);
    mEntryDrawable = mDetailPlaceholder.getBackground().mutate();
    // The cast assumes the placeholder background is a shape drawable, which setColor fills with
    // the theme colour.
    GradientDrawable gradDrawable = (GradientDrawable) mEntryDrawable;
    gradDrawable.setColor(mThemeColor);

    mNewDetail.setHint(newDetailHintResId);
    // Only a single-day period accepts new details. For any longer period the field is hidden and
    // the screen is read-only.
    if (mPeriod.isOneDayAndMidnight()) {
      mNewDetail.setOnEditorActionListener(this);
    } else {
      // Hide the text field
      mNewDetail.setVisibility(View.GONE);
    }


    //must wait with any operation on the views until view tree observer is ready
    ViewTreeObserver viewTreeObserver = mEntryContainer.getViewTreeObserver();
    // Container width is zero before layout, and createDetailViews needs it to decide where rows
    // wrap.
    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        // Removing the listener first makes the fill run once. Otherwise every later layout pass
        // would rebuild both containers.
        mEntryContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        populateEntryContainer();
        populatePrototypeContainer();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Free the injected views
    ButterKnife.reset(this);
  }

  void showAddedToast(String detailName) {
    Resources res = getResources();
    String textSrc = res.getString(R.string.toast_detail_added);
    // The resource is a format string whose placeholder receives the detail name.
    String text = String.format(textSrc, detailName);
    Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
    toast.show();
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    // Other actions return false so the default editor handling still runs.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      String newDetailName = v.getText().toString();
      // Empty text is ignored and the action is left unhandled.
      if (newDetailName != null && !newDetailName.equals("")) {
        Helper helper = new Helper(this);
        // One timestamp serves as the creation time of both the prototype and the entry. The entry
        // itself is dated at the start of the period.
        DateTime dtCreated = new DateTime();
        helper.insertDetailPrototype(mCategoryName, newDetailName, dtCreated);
        helper.insertDetailEntry(mCategoryName, newDetailName, mPeriod.getFrom(), dtCreated);
        helper.close();
        showAddedToast(newDetailName);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Clearing the field and rebuilding both containers shows the new prototype and entry at
        // once.
        v.setText("");
        populateEntryContainer();
        populatePrototypeContainer();
        ((HappyMeApplication) getApplication()).getTracker().trackItemWritten();
        handled = true;
      }
    }
    return handled;
  }

  /**
   * Deletes by the row id captured when the button was built. Only the entry list is rebuilt,
   * because prototypes are unchanged.
   */
  void onClickedDetailEntry(View v, int detailEntryId) {
    Helper helper = new Helper(this);
    SQLiteDatabase db = helper.getWritableDatabase();

    // Remove the entry from the database
    db.execSQL("DELETE FROM detail_entry " +
        "WHERE detail_entry_id='" + detailEntryId + "'");
    helper.close();

    populateEntryContainer();
  }

  /**
   * The prototype button's text is the plain name, without the X suffix used on entries, so it can
   * be stored as is.
   */
  void onClickedPrototype(View v) {
    Button detailView = (Button) v;
    String newDetailName = detailView.getText().toString();
    Helper helper = new Helper(this);
    helper.insertDetailEntry(mCategoryName, newDetailName, mPeriod.getFrom(), new DateTime());
    helper.close();
    showAddedToast(newDetailName);
    populateEntryContainer();

    ((HappyMeApplication) getApplication()).getTracker().trackItemAdded();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    Log.d("Details", "Create context menu");
    mContextMenuView = v;
    super.onCreateContextMenu(menu, v, menuInfo);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.detail_prototype_context, menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Cancel counts as handled and does nothing; unknown ids go to the base class.
    boolean handled = true;
    switch (item.getItemId()) {
      case R.id.action_delete:
        // Only prototype buttons are registered for the context menu, so the stored view is always
        // one of them.
        Button detailView = (Button) mContextMenuView;
        String detailName = detailView.getText().toString();
        deletePrototype(detailName);
        break;

      case R.id.action_cancel:
        break;

      default:
        handled = super.onContextItemSelected(item);
        break;
    }

    return handled;
  }

  /**
   * Rebuilds only the prototype container afterwards.
   */
  void deletePrototype(String detailName) {
    Helper helper = new Helper(this);
    helper.deleteDetailPrototype(mCategoryName, detailName);
    helper.close();
    populatePrototypeContainer();
  }

  /**
   * Lists the category's entries whose midnight timestamp falls in the period, oldest created
   * first. BETWEEN is inclusive, so the upper bound is getToLong minus one, which includes from
   * and excludes to. For example, from 1000 and to 2000 match 1000 through 1999.
   */
  private void populateEntryContainer() {
    try {
      // Clear any current views
      mEntryContainer.removeAllViews();

      // Retrieve the detail entries
      Helper helper = new Helper(this);
      SQLiteDatabase db = helper.getReadableDatabase();

      int categoryId = helper.findCategoryId(mCategoryName);

      Cursor c = db.rawQuery("SELECT detail_entry_id, name " +
          "FROM detail_entry " +
          "WHERE category_id='" + categoryId + "' " +
          "AND timestamp_midnight BETWEEN " + Long.toString(mPeriod.getFromLong()) + " " +
          "AND " + Long.toString(mPeriod.getToLong() - 1) + " " +
          "ORDER BY timestamp_created ASC", null);

      // Both arrays are sized from the row count so that ids and names stay index-aligned for
      // createDetailViews.
      int detailEntryIds[] = new int[c.getCount()];
      String detailEntryNames[] = new String[c.getCount()];

      // With zero rows moveToFirst fails, but the loop never runs, which leaves empty arrays and
      // an empty container.
      c.moveToFirst();
      for (int i = 0; i < c.getCount(); i++) {
        detailEntryIds[i] = c.getInt(0);
        detailEntryNames[i] = c.getString(1);
        c.moveToNext();
      }
      c.close();
      helper.close();

      if (mPeriod.isOneDayAndMidnight()) {
        // If data is only for one day, then add X to indicate deletion
        for (int i = 0; i < detailEntryNames.length; i++) {
          // The suffix is for display only, turning "Tea" into "Tea X". Deletion uses the id in
          // the parallel array, never the name.
          detailEntryNames[i] = detailEntryNames[i] + " X";
        }
      }

      // Add each entry into the entry container
      createDetailViews(detailEntryIds, detailEntryNames, mEntryContainer);

    } catch (Exception e) {
      // Exceptions are only logged, and the container keeps whatever was added before the failure.
      Log.e("Exception", e.toString());
    }
  }

  /**
   * Lists every prototype name of the category alphabetically, whatever the period.
   */
  private void populatePrototypeContainer() {
    try {
      // Clear any current views
      mPrototypeContainer.removeAllViews();

      // Retrieve the detail_prototype entries
      Helper helper = new Helper(this);
      SQLiteDatabase db = helper.getReadableDatabase();

      int categoryId = helper.findCategoryId(mCategoryName);
      Cursor c = db.rawQuery("SELECT name " +
          "FROM detail_prototype " +
          "WHERE category_id = '" + categoryId + "' " +
          "ORDER BY name ASC", null);
      String[] detailNames = new String[c.getCount()];

      c.moveToFirst();
      for (int i = 0; i < c.getCount(); i++) {
        detailNames[i] = c.getString(0);
        c.moveToNext();
      }
      c.close();
      helper.close();

      // detail entry ID is null since we are working with prototypes here
      createDetailViews(null, detailNames, mPrototypeContainer);

    } catch (Exception e) {
      Log.e("Exception", e.toString());
    }
  }

  /**
   * Wraps buttons into centred horizontal rows. A null entryIds means the names are prototypes.
   * Each width is estimated as text width plus 12dp padding per side, raised to at least 80dp,
   * plus 6dp margin per side. At density 1 a 40px text gives 64, raised to 80, plus 12, for 92px.
   */
  private void createDetailViews(int[] entryIds, String[] names, LinearLayout container) {
    // Layout detail views
    int maxRowWidth = container.getWidth();
    LinearLayout row = null;
    int rowWidthUsed = 0;
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
    int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
    int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
    int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
    int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
    int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      // With a null parent the button has no layout params yet. Adding it to the row supplies
      // LinearLayout params, so they are read only afterwards.
      Button detail = (Button) getLayoutInflater().inflate(R.layout.incl_detail, null);
      if (entryIds == null) {
        // Prototypes can be deleted in long press menu
        registerForContextMenu(detail);
      }
      detail.setText(name);

      int detailWidth = (int) detail.getPaint().measureText(name);
      detailWidth += leftPadding + rightPadding;
      if (detailWidth < minWidth) {
        detailWidth = minWidth;
      }
      detailWidth += leftMargin + rightMargin;
      // The first button always opens a row. A button wider than the container still gets a row of
      // its own.
      if (row == null || rowWidthUsed + detailWidth > maxRowWidth) {
        row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(row);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        rowWidthUsed = 0;
      }
      row.addView(detail);
      rowWidthUsed += detailWidth;

      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detail.getLayoutParams();
      lp.topMargin = topMargin;
      lp.leftMargin = leftMargin;
      lp.rightMargin = rightMargin;
      detail.setLayoutParams(lp);

      // Outside a single-day period the buttons get no click listener. Prototypes still keep their
      // long-press menu.
      if (mPeriod.isOneDayAndMidnight()) {
        // If data is only for one day, then enable the detail for manipulation
        if (entryIds == null) {
          // Prototypes can be added with pressing on them
          detail.setOnClickListener(new PrototypeListener());
        }
        else {
          // entries can be deleted by pressing on them
          detail.setOnClickListener(new EntryListener(entryIds[i]));
        }

      }
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    boolean handled = false;
    switch (item.getItemId()) {
      // The home icon enabled in onCreate simply finishes this activity.
      case android.R.id.home:
        // Closing this activity behaves like the "up" navigation.
        finish();
        handled = true;
        break;
    }
    return handled;
  }


  /**
   * The clicked button carries the prototype name in its text, so no state is stored here.
   */
  public class PrototypeListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      onClickedPrototype(v);
    }
  }

  /**
   * Captures the row id when the button is built, because the displayed text with its X suffix
   * cannot identify the entry.
   */
  public class EntryListener implements View.OnClickListener {
    int mEntryId;

    EntryListener(int entryId) {
      mEntryId = entryId;
    }

    @Override
    public void onClick(View v) {
      onClickedDetailEntry(v, mEntryId);
    }
  }
}
