/*
 * Pairs a HistoryBar with a time label for one period. showPeriodProfile stores the period, sets
 * the label, reads the average happiness for that period from the database and passes it to the
 * bar, so refreshText and onSingleTapUp depend on it having run first. Each method that needs an
 * Activity returns early when the context is not one. A tap opens PeriodProfileActivity for
 * periods that have begun and reports the tap to the tracker either way.
 */
package com.obsavia.happyme.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.activities.PeriodProfileActivity;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.PeriodProfile;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class HistoryBarAndText extends RelativeLayout {
    PeriodProfile mPeriodProfile;
    int mHappiness;

    public HistoryBarAndText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPeriodProfile(PeriodProfile periodProfile) {
        Context context = getContext();
        if (!(context instanceof Activity))
            return;

        Activity activity = (Activity) context;

        mPeriodProfile = periodProfile;
        refreshText();

        // todo: cache this result if able.
        Helper helper = new Helper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();

        // BETWEEN is inclusive, so from through to minus 1 covers the half-open range from from up
        // to to of timestamp_midnight values.
        Cursor cHappiness =
                db.rawQuery("SELECT AVG(happiness) AS happinessAvg, COUNT(happiness) AS happinessCount FROM happiness " +
                        "WHERE timestamp_midnight BETWEEN '" + mPeriodProfile.getFromLong() + "' AND '" + (mPeriodProfile.getToLong()-1) + "'", null);
        // An aggregate query always returns one row, even when nothing matches.
        cHappiness.moveToFirst();

        int happinessCount = cHappiness.getInt(cHappiness.getColumnIndexOrThrow("happinessCount"));

        // AVG is NULL when no rows match, so the count, not this value, decides below whether the
        // period has data.
        mHappiness = cHappiness.getInt(cHappiness.getColumnIndexOrThrow("happinessAvg"));
        cHappiness.close();
        helper.close();

        if(happinessCount == 0) {
            // -1 tells HistoryBar the period has no data.
            mHappiness = -1;
        }

        refreshBarHeight();
    }

    public void refreshText() {
        Context context = getContext();
        if (!(context instanceof Activity))
            return;

        Activity activity = (Activity) context;
        String text;

        // The label depends on the period length: 13 weeks shows a season name, 1 week shows the
        // week number, and anything else, such as a single day, shows the day name.
        if(Weeks.weeksBetween(mPeriodProfile.getFrom(), mPeriodProfile.getTo()).getWeeks() == 13) {
            // Three month / season.
            String[] seasonsStrings = activity.getResources().getStringArray(R.array.history_seasons);
            // todo: could implement this better. it gets the calendar wrong
            int season = mPeriodProfile.getFrom().getWeekOfWeekyear() / 13 % 4;

            // Integer division, e.g. week 40 gives 3, and weeks 52 and 53 wrap to 0.
            text = seasonsStrings[season];
        } else if (Weeks.weeksBetween(mPeriodProfile.getFrom(), mPeriodProfile.getTo()).getWeeks() == 1) {
            // Week
            text = Integer.toString(mPeriodProfile.getFrom().getWeekOfWeekyear());
        } else {
            // Day
            String[] daysOfWeekStrings = activity.getResources().getStringArray(R.array.history_days_of_week);
            // we want Monday first in the array, so we need to start with 1 in JodaTime.
            text = daysOfWeekStrings[mPeriodProfile.getFrom().getDayOfWeek()-1];
        }

        // The label and bar are found by id, so the inflated layout must contain history_time_text
        // and history_bar.
        TextView timeText = (TextView) findViewById(R.id.history_time_text);
        timeText.setText(text);
    }

    public void refreshBarHeight() {
        // Sends the last read average, or -1, to the bar, which redraws itself.
        HistoryBar historyBar = (HistoryBar) findViewById(R.id.history_bar);
        historyBar.setHappiness(mHappiness);
    }

    public void onSingleTapUp() {
        Context context = getContext();
        if (!(context instanceof Activity))
            return;

        Activity activity = (Activity) context;

        // Plays the click sound for every tap, including taps on future periods.
        playSoundEffect(SoundEffectConstants.CLICK);

        String trackingStatus = "empty";
        // Only a period that starts at or before now opens its profile; a future one is only
        // tracked as empty.
        if(mPeriodProfile.getFrom().getMillis() <= DateTime.now().getMillis()) {
            trackingStatus = "filled";

            Intent intent = new Intent(activity, PeriodProfileActivity.class);
            intent.putExtras(mPeriodProfile.toBundle());
            activity.startActivity(intent);
        }

        HappyMeApplication application = (HappyMeApplication) activity.getApplication();
        application.getTracker().trackBarClicked(trackingStatus);
    }
}
