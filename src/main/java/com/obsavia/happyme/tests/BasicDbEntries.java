/*
 * Resets the development database and fills it with a fixed set of days, each with a note and a
 * happiness value. The last two days also get detail entries, giving predictable data for manual
 * testing.
 */
package com.obsavia.happyme.tests;

import android.app.Activity;

import com.obsavia.happyme.db.Helper;

import org.joda.time.DateTime;

public class BasicDbEntries {

	Activity mActivity;
	
    /**
     * Rebuilds the test database with a fixed set of days. From the first day: +1, +9, +10, +13,
     * +14 and +15.
     */
    public BasicDbEntries(Activity activity)
    {
    	mActivity = activity;

        // Deletes the database
       
    	/* For debug, different db */
        Helper.DATABASE_NAME = "DevelopmentTest.db";
        
        mActivity.deleteDatabase(Helper.DATABASE_NAME);

        DateTime dt, dtModified;
        
        Helper happyDb = new Helper(mActivity);
        // The details below need their category.
        happyDb.insertDefaults();


        // two days
        dt = new DateTime(2014, 8, 18, 0, 0);
        // One modification time, taken once, is shared by every row written below.
        dtModified = new DateTime();

        happyDb.replaceNote("Today felt like a 1. It's monday.", dt, dtModified);
        happyDb.replaceHappiness(9, dt, dtModified);

        // Each plusDays counts from the previous entry, giving offsets 1, 9, 10, 13, 14 and 15
        // with gaps of 7 and 2 empty days.
        dt = dt.plusDays(1);
        happyDb.replaceNote("Today felt like an 8. It's tuesday.", dt, dtModified);
        happyDb.replaceHappiness(80, dt, dtModified);

        // missed couple of days
        dt = dt.plusDays(8);
        happyDb.replaceNote("Today felt like a 3. It's wednesday.", dt, dtModified);
        happyDb.replaceHappiness(30, dt, dtModified);

        dt = dt.plusDays(1);
        happyDb.replaceNote("Today felt like an 4. It's thursday.", dt, dtModified);
        happyDb.replaceHappiness(43, dt, dtModified);

        // missed couple of days
        dt = dt.plusDays(3);
        happyDb.replaceNote("Sunday. Didn't add anything for a while.", dt, dtModified);
        happyDb.replaceHappiness(100, dt, dtModified);
        
        dt = dt.plusDays(1);
        happyDb.replaceNote( "Next monday", dt, dtModified);
        happyDb.replaceHappiness(100, dt, dtModified);

        // add some details
        happyDb.insertDetailEntry("Nutrition", "Mondaylunch", dt, dtModified);
        happyDb.insertDetailEntry("Nutrition", "Mondaycookie", dt, dtModified);

        dt = dt.plusDays(1);
        happyDb.replaceNote("Next tuesday", dt, dtModified);
        happyDb.replaceHappiness(30, dt, dtModified);
        // These go on offset 15, so each of the last two days gets two entries.
        happyDb.insertDetailEntry("Nutrition", "Tuesdayschoko", dt, dtModified);
        happyDb.insertDetailEntry("Nutrition", "Whoopie2", dt, dtModified);

        happyDb.close();
    }
    
}
