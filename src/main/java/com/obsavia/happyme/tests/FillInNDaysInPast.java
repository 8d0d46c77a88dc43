/*
 * Rebuilds the development database with a happiness of 100 on each of daysInPast consecutive
 * days.
 */
package com.obsavia.happyme.tests;

import android.app.Activity;

import com.obsavia.happyme.db.Helper;

import org.joda.time.DateTime;

public class FillInNDaysInPast {

	public FillInNDaysInPast(Activity activity, int daysInPast) {
        // Deletes the database
       
    	/* For debug, different db */
        Helper.DATABASE_NAME = "DevelopmentTest.db";

        activity.deleteDatabase(Helper.DATABASE_NAME);

        DateTime dt, dtModified;
        
        Helper happyDb = new Helper(activity);

        dt = new DateTime().withMillisOfDay(0); 
        dt = dt.minusDays(1);

        dtModified = new DateTime();
        for (int i =0; i < daysInPast; i++)
        {
            // Because the step back happens before each write, daysInPast 3 fills days -2, -3 and
            // -4, leaving yesterday and today empty.
            dt = dt.minusDays(1);
            happyDb.replaceHappiness(100, dt, dtModified);
        }

        happyDb.close();
	}

}
