/*
 * Decides when the happiest-day summary may be shown and starts the lookup that builds it. The day
 * of the last activation is kept as a midnight timestamp in seconds in private shared preferences.
 * GetDaysToFillIn compares it with today and counts the days filled in since then. Activated
 * stores today and launches a HappiestDaysInLastToWeeks task whose Result goes to the HerView.
 * Running tasks are tracked so CancelTasks can stop them.
 */
package com.obsavia.happyme.logic.her;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;

import com.obsavia.happyme.db.Helper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Her shows some of my happiest moments of the last 2 weeks once the
 * required number of days has been filled in.
 */
public class Her implements HappiestDaysInLastToWeeks.OnTaskCompleted {

    static final String PREFERENCES_FILE = "Her.preferencesFile";
    static final String PREF_TIMESTAMP_OF_LAST_ACTIVATION = "Her.timestampOfLastActivation";

    int mDaysRequired = 5;
    Activity mActivity;
    List<HappiestDaysInLastToWeeks> mActivationTasksRunning = new ArrayList<HappiestDaysInLastToWeeks>();
    HerView mHerView;

    /**
     * Her showing the results
     */
    public interface HerView
    {
        void displayResult(Result result);
    }

    
	public Her(Activity activity, HerView herView) {
		this.mActivity = activity;
		this.mHerView = herView;

        SharedPreferences settings =
                mActivity.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);

        // If last activation does not exist, set date to yesterday
        if(! settings.contains(PREF_TIMESTAMP_OF_LAST_ACTIVATION))
        {
            SaveLastActivated(mActivity, DateTime.now().minusDays(1));
        }
	}

    static public void SaveLastActivated(Context context, DateTime dateTime)
    {
        SharedPreferences settings =
                context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);

		// Keeps only the day: any time on a date becomes that date's midnight, in seconds.
		final long activatedOnTimestamp = dateTime.withMillisOfDay(0).getMillis() / 1000L;

		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(PREF_TIMESTAMP_OF_LAST_ACTIVATION, activatedOnTimestamp);

        // Commit the edits!
        editor.commit();
    }

	public void Activated() {
        // Saved before the task starts, so GetDaysToFillIn returns -1 for the rest of today.
        SaveLastActivated(mActivity, DateTime.now());
		HappiestDaysInLastToWeeks task =
                new HappiestDaysInLastToWeeks(this);
		mActivationTasksRunning.add(task);

		task.execute(mActivity);
	}

	public void CancelTasks() {
        for (HappiestDaysInLastToWeeks task : mActivationTasksRunning) {
            task.cancel(true);
        }
        // Clearing here is needed because a cancelled task never reaches onTaskCompleted to remove
        // itself.
        mActivationTasksRunning.clear();
	}

	private boolean isActivatedToday(long timestampOfLastActivation) {
		DateTime todayDate = DateTime.now();
		DateTime dateOfActivation = new DateTime(1000 * timestampOfLastActivation);

		// Both sides are compared at their start of day, so any time today counts as activated
		// today.
		return (dateOfActivation.withTimeAtStartOfDay().getMillis() == todayDate.withTimeAtStartOfDay().getMillis());
	}

	public int GetDaysToFillIn() {
		int daysToFillIn = 0;

		// Open file with user's preferences.
		SharedPreferences settings =
				mActivity.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		long timestampOfLastActivation = settings.getLong(PREF_TIMESTAMP_OF_LAST_ACTIVATION, 0);
        if ( isActivatedToday(timestampOfLastActivation) )
        {
            daysToFillIn = -1;
        }
        else
        {
	        Helper happyDb = new Helper(mActivity);

	        // Get the number of days filled in since the last activation
	        int filledInDaysSince =
	                happyDb.getFilledInDaysSince(mActivity, timestampOfLastActivation);

	        happyDb.close();
	        
	        // With a debugger attached the result stays 0; otherwise 3 days filled in gives 5 - 3
	        // = 2.
	        if ( ! Debug.isDebuggerConnected() )
	        {
	        	daysToFillIn = mDaysRequired - filledInDaysSince;
	        }
        }
		
		return daysToFillIn;
	}

    @Override
    public void onTaskCompleted(HappiestDaysInLastToWeeks task, Result result) {
        mActivationTasksRunning.remove(task);
        mHerView.displayResult(result);
    }
}
