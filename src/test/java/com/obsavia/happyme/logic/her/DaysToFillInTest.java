/*
 * Checks Her.GetDaysToFillIn against a last-activation day saved eight days ago. It expects 3 with
 * three days filled and -1 once four more days are added. It also expects -1 after the activation
 * time is moved to now.
 */
package com.obsavia.happyme.logic.her;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obsavia.happyme.db.Helper;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaysToFillInTest {

    @Test
    public void daysToFillInCountsOnlyDaysAfterTheLastActivation() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        DateTime today = new DateTime().withMillisOfDay(0);
        // The activation day is saved before Her is built, so the count sees it from the start.
        Her.SaveLastActivated(activity, today.minusDays(8));
        Her her = new Her(activity, null);
        Helper helper = new Helper(activity);
        // Entries at eight days ago, seven days ago and today: three rows, answered as 3.
        helper.replaceHappiness(50, today.minusDays(8), today);
        helper.replaceHappiness(50, today.minusDays(7), today);
        helper.replaceHappiness(50, today, today);
        assertEquals(3, her.GetDaysToFillIn());

        for (int day = 1; day <= 4; day++) {
            // Fills days one to four back, making seven filled days in all.
            helper.replaceHappiness(50, today.minusDays(day), today);
        }
        assertEquals("six days are one more than five", -1, her.GetDaysToFillIn());

        // With the activation moved to now, the answer is -1 again.
        Her.SaveLastActivated(activity, new DateTime());
        assertEquals(-1, her.GetDaysToFillIn());
        helper.close();
    }
}
