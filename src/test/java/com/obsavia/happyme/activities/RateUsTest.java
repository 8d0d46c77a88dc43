/*
 * Checks when opening home starts the rate-us prompt. BaseActivity calls RateUs.showIfNeeded on
 * each create, so the next activity started by a fresh home shows whether it fired. The prompt
 * needs five days with a score, "later" puts it off until five newer days pass, "never" turns it
 * off, and "rate" opens the store page when something handles it and otherwise the web page.
 */
package com.obsavia.happyme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obsavia.happyme.TestUtil;
import com.obsavia.happyme.db.Helper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    /**
     * Local midnight of the day the class loads; every filled day is counted from it.
     */
    static final DateTime TODAY = new DateTime().withMillisOfDay(0);
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Some tests fix the Joda clock, so it is put back after each test.
     */
    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Stores a score of 50 for each of the given number of consecutive days, starting at first.
     */
    void fillDays(DateTime first, int days) {
        Helper helper = new Helper(app);
        for (int day = 0; day < days; day++) {
            helper.replaceHappiness(50, first.plusDays(day), first);
        }
        helper.close();
    }

    /** The activity that opening the home screen started, or null. */
    Intent startedByHome() {
        // Each call builds a fresh home, so its onCreate checks the prompt again.
        return shadowOf(TestUtil.openHome().get()).getNextStartedActivity();
    }

    static boolean isRateUs(Intent intent) {
        // A missing intent counts as no prompt.
        return intent != null && RateUsActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    RateUsActivity promptFrom(Intent intent) {
        assertTrue("rate-us prompt expected", isRateUs(intent));
        return Robolectric.buildActivity(RateUsActivity.class, intent).setup().get();
    }

    @Test
    public void promptWaitsForFiveDaysAndLaterForFiveNewOnes() {
        // Four days (three before today up to today) are one too few; the fifth day, filled next,
        // brings the prompt.
        fillDays(TODAY.minusDays(3), 4);
        assertFalse(isRateUs(startedByHome()));
        fillDays(TODAY.minusDays(4), 1);

        RateUsActivity prompt = promptFrom(startedByHome());
        prompt.findViewById(com.obsavia.happyme.R.id.later).performClick();
        assertTrue(prompt.isFinishing());
        assertFalse(isRateUs(startedByHome()));

        // Five new days follow today. With the clock at noon four days ahead there is no prompt; a
        // day later, once the last filled day is reached, the prompt returns.
        fillDays(TODAY.plusDays(1), 5);
        DateTimeUtils.setCurrentMillisFixed(TODAY.plusDays(4).plusHours(12).getMillis());
        assertFalse(isRateUs(startedByHome()));
        DateTimeUtils.setCurrentMillisFixed(TODAY.plusDays(5).plusHours(12).getMillis());
        promptFrom(startedByHome());
    }

    @Test
    public void neverTurnsThePromptOff() {
        fillDays(TODAY.minusDays(5), 5);
        RateUsActivity prompt = promptFrom(startedByHome());
        prompt.findViewById(com.obsavia.happyme.R.id.never).performClick();
        assertTrue(prompt.isFinishing());
        assertFalse(isRateUs(startedByHome()));
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPage() {
        fillDays(TODAY.minusDays(5), 5);
        // checkActivities(true) makes starting an activity fail when nothing resolves the intent,
        // so only the web intent that a browser is registered for can open.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obsavia.happyme"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, app("com.example.browser"));

        RateUsActivity prompt = promptFrom(startedByHome());
        prompt.findViewById(com.obsavia.happyme.R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(prompt).getNextStartedActivity().getData());
        assertTrue(prompt.isFinishing());
        assertFalse(isRateUs(startedByHome()));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obsavia.happyme"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, app("com.example.store"));
        // Once a store app resolves the market intent, rate opens the store page instead, and
        // assertNull shows that it started nothing else.
        com.obsavia.happyme.logic.RateUs.rate(prompt);
        assertEquals(market.getData(), shadowOf(prompt).getNextStartedActivity().getData());
        assertNull(shadowOf(prompt).getNextStartedActivity());
    }

    /**
     * A minimal ResolveInfo with a package and an activity name, so the package manager reports a
     * handler for the intent.
     */
    static ResolveInfo app(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }
}
