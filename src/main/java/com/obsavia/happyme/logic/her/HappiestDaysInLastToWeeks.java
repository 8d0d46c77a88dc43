/*
 * Runs in the background to find the day with the highest happiness since midnight two weeks ago,
 * then gathers that day's rating, note, one random detail entry with its category name and one
 * random photo into a Result. doInBackground calls getMaxHappinessDaySinceTimestamp to pick the
 * day and runs the per-day queries only if one was found; otherwise it marks the Result as an
 * error. onPostExecute hands the Result to the listener passed to the constructor.
 */
package com.obsavia.happyme.logic.her;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.obsavia.happyme.R;
import com.obsavia.happyme.db.Helper;
import com.obsavia.happyme.logic.photos.Photo;
import com.obsavia.happyme.logic.photos.Photos;

import java.util.Random;

import org.joda.time.DateTime;

/**
 * Looks up the happiest day of the last two weeks and collects its happiness,
 * note, a random detail entry and a random photo into a {@link Result}.
 */
public class HappiestDaysInLastToWeeks extends AsyncTask<Activity, Void, Result> {

    /**
     * The finished task is passed along with its Result, so a caller running several tasks can
     * tell which one finished.
     */
    public interface OnTaskCompleted {
        void onTaskCompleted(HappiestDaysInLastToWeeks task, Result result);
    }

    OnTaskCompleted mOnTaskCompleted;

    public HappiestDaysInLastToWeeks(OnTaskCompleted onTaskCompleted)
    {
        this.mOnTaskCompleted = onTaskCompleted;
    }
    
    /**
     * Returns the midnight timestamp, in seconds, of the day with the highest happiness strictly
     * after the given timestamp, or -1. SQLite fills the bare timestamp_midnight column from the
     * row holding the MAX, so one query is enough.
     */
    long getMaxHappinessDaySinceTimestamp(SQLiteDatabase db, long timestampTowWeeksAgo)
    {
        String sql =
                "SELECT " +
                        "happiness, " +
                        "timestamp_midnight" +
                        ", " +
                        "MAX(happiness) " +
                " FROM happiness" +
                " WHERE " +
                "timestamp_midnight" +
                " > " + timestampTowWeeksAgo;
                    
        Cursor cursor = db .rawQuery( sql , null);
        cursor.moveToFirst();

        // The aggregate always yields a row; a null value means no matching day
        long timestamp = -1;
        if (cursor.getType(0) != Cursor.FIELD_TYPE_NULL)
            timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp_midnight"));
        
        cursor.close();
        
        return timestamp;
    }

    @Override
    protected Result doInBackground(Activity... params) {
        Activity activity = params[0];
        Result result = new Result();
        
        // Today's midnight minus 14 days, in seconds to match timestamp_midnight; since the query
        // uses >, that day itself is excluded, leaving the 13 previous days plus today.
        DateTime dateTowWeeksAgo = DateTime.now().withMillisOfDay(0).minusWeeks(2);
        long timestampTowWeeksAgo = dateTowWeeksAgo.getMillis() / 1000L;

        Helper happyDb = new Helper(activity);
        SQLiteDatabase db = happyDb.getReadableDatabase();

        // Find max happiness day after timestampTowWeeksAgo
        long happiestDayTimestamp = getMaxHappinessDaySinceTimestamp(db, timestampTowWeeksAgo);
        
        // On the -1 sentinel only error is set, and title, note, detail and photo stay null.
        if (happiestDayTimestamp > -1)
        {
            Resources res = activity.getResources();
            result.title = res.getString(R.string.her_happiness_title);
                    

            Random random = new Random();

            Cursor cursor;

            DateTime dayDt = new DateTime(1000L * happiestDayTimestamp);
            result.dateTime = dayDt;
            
            // Happiness
            cursor = db.rawQuery(
                    "SELECT * " +
                    "FROM happiness" +
                    " WHERE timestamp_midnight" +
                    " IS " + happiestDayTimestamp ,
                    null);
            cursor.moveToFirst();
            // The day was found in the happiness table, so this row exists without a count check.
            result.happiness = cursor.getInt(cursor.getColumnIndexOrThrow("happiness"));
            cursor.close();
 
            // Note
            cursor = db.rawQuery(
                    "SELECT * " +
                    "FROM note" +
                    " WHERE timestamp_midnight" +
                    " IS " + happiestDayTimestamp ,
                    null);

            // A day may have no note, in which case note stays null.
            if(cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                result.note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
            }
            cursor.close();

            // Entry
            cursor = db.rawQuery(
                    "SELECT * " +
                    "FROM detail_entry" +
                    " WHERE timestamp_midnight" +
                    " IS " + happiestDayTimestamp ,
                    null);

            if(cursor.getCount() > 0)
            {
               // Picks uniformly among the day's entries; with 4 entries nextInt(4) gives a
               // position from 0 to 3.
               int index = random.nextInt(cursor.getCount());
               cursor.moveToPosition(index);
               result.detailName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
               int categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
                result.detailCategoryName =
                        happyDb.findCategoryName(categoryId);
            }
            cursor.close();
            
            // Photo
            Photo[] photos = Photos.GetPhotosOnDay(activity, dayDt);
            if(photos.length > 0)
            {
                int index = random.nextInt(photos.length);
                result.photo = photos[index];
            }
        }
        else
        {
            result.error = true;
        }

        db.close();
        happyDb.close();

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        // AsyncTask calls this on the UI thread, and skips it when the task was cancelled.
        mOnTaskCompleted.onTaskCompleted(this, result);
    }
    
}
