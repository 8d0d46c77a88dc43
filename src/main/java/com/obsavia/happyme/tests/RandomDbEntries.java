/*
 * Resets the development database and fills it with random data. It writes 1000 happiness values
 * and 1000 notes on random days, 100 Nutrition detail prototypes and 10000 Nutrition detail
 * entries.
 */
package com.obsavia.happyme.tests;

import android.app.Activity;

import com.obsavia.happyme.db.Helper;

import java.util.Random;

import org.joda.time.DateTime;

public class RandomDbEntries {

	Activity mActivity;
	
    public RandomDbEntries(Activity activity)
    {
    	mActivity = activity;

        // Deletes the database
       
    	/* For debug, different db */
        Helper.DATABASE_NAME = "DevelopmentTest.db";
        
        mActivity.deleteDatabase(Helper.DATABASE_NAME);

        Helper happyDb = new Helper(mActivity);
        // Default rows are written first, because the prototypes and entries below name the
        // Nutrition category.
        happyDb.insertDefaults();

        Random random = new Random();
        
        DateTime dtModified = new DateTime();
        
        
        int number = 1000;
        while (number-- > 0)
        {
            // The year is 2013 or 2014 and the day 1 to 28, a range valid in every month. That
            // gives 2 * 12 * 28 = 672 possible days, so 1000 draws must hit some days more than
            // once.
            int year = random.nextInt(2) + 2013;
            int month = random.nextInt(12) + 1;
            int day = random.nextInt(28) + 1;
            DateTime dtMidnight = new DateTime( year, month, day, 0, 0);
            // nextInt(100) yields ratings from 0 to 99.
            happyDb.replaceHappiness(random.nextInt(100), dtMidnight, dtModified);
        }

        number = 1000;
        while (number-- > 0)
        {
            int year = random.nextInt(2) + 2013;
            int month = random.nextInt(12) + 1;
            int day = random.nextInt(28) + 1;
            DateTime dtMidnight = new DateTime( year, month, day, 0, 0);
            // The note text is a random Gaussian number rendered as a string.
            String string = Double.toString(random.nextGaussian());
            happyDb.replaceNote(string, dtMidnight, dtModified);
        }
        
        number = 100;
        while (number-- > 0)
        {
            String string = Double.toString(random.nextGaussian());
            happyDb.insertDetailPrototype("Nutrition", string, dtModified);
        }

        number = 10000;
        while (number-- > 0)
        {
            int year = random.nextInt(2) + 2013;
            int month = random.nextInt(12) + 1;
            int day = random.nextInt(28) + 1;
            DateTime dtMidnight = new DateTime( year, month, day, 0, 0);
            String string = Double.toString(random.nextGaussian());
            happyDb.insertDetailEntry("Nutrition", string, dtMidnight, dtModified);
        }
        
        happyDb.close();
    }
    
}
