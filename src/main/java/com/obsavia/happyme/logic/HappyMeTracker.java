/*
 * Reports user actions in the app as Google Analytics events. Each public track method pairs a
 * fixed action name with an optional label. It turns them into a hit map through
 * reportingActionMapFor and sends it at once with the Tracker this object holds. Every event
 * shares the category HappyMe, so events differ only by action name and label.
 */
package com.obsavia.happyme.logic;

import android.content.Context;

import com.obsavia.happyme.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class HappyMeTracker {

    /**
     * Set once in the constructor and used by every track method; nothing else in the class
     * assigns it.
     */
    private Tracker tracker;


    /**
     * GoogleAnalytics.getInstance returns the process-wide analytics object, and newTracker
     * configures this instance's tracker from the global_tracker XML resource.
     */
    public HappyMeTracker(Context context) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
        }
    }

    public void trackHappinessSlider() {
        Map<String, String> bundle = reportingActionMapFor("slider_used", null);
        tracker.send(bundle);
    }

    public void trackHappyTextFiled() {
        Map<String, String> bundle = reportingActionMapFor("happytext_filled", null);
        tracker.send(bundle);
    }

    /**
     * The source string is sent as the event label.
     */
    public void trackPictureAdded(String src) {
        Map<String, String> bundle = reportingActionMapFor("picture_added", src);
        tracker.send(bundle);
    }

    public void trackCategorySelected(String category) {
        Map<String, String> bundle = reportingActionMapFor("category_selected", category);
        tracker.send(bundle);
    }

    public void trackItemAdded() {
        Map<String, String> bundle = reportingActionMapFor("item_added", null);
        tracker.send(bundle);
    }

    public void trackItemWritten() {
        Map<String, String> bundle = reportingActionMapFor("item_written", null);
        tracker.send(bundle);
    }

    public void trackThoughtEdited() {
        Map<String, String> bundle = reportingActionMapFor("thought_edited", null);
        tracker.send(bundle);
    }

    public void trackSleepEdited() {
        Map<String, String> bundle = reportingActionMapFor("sleep_edited", null);
        tracker.send(bundle);
    }

    public void trackHappygramClicked() {
        Map<String, String> bundle = reportingActionMapFor("happygram_clicked ", null);
        tracker.send(bundle);
    }

    public void trackHappygramShared() {
        Map<String, String> bundle = reportingActionMapFor("happygram_shared ", null);
        tracker.send(bundle);
    }

    /**
     * The period here, like the status in trackBarClicked and the category in
     * trackCategorySelected, travels as the event label.
     */
    public void trackPeriodChanged(String period) {
        Map<String, String> bundle = reportingActionMapFor("period_changed", period);
        tracker.send(bundle);
    }

    public void trackBarClicked(String status) {
        Map<String, String> bundle = reportingActionMapFor("bar_clicked", status);
        tracker.send(bundle);
    }

    public void trackNotificationClicked() {
        Map<String, String> bundle = reportingActionMapFor("notifacation_clicked", null);
        tracker.send(bundle);
    }



    /**
     * Builds the hit map for one event: the category is fixed, the action is the given name, and
     * the label is set only when param is non-null. Events with no parameter, such as item_added,
     * are therefore sent with no label.
     */
    private Map<String, String> reportingActionMapFor(String action, String param) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory("HappyMe")
                .setAction(action);

        if (param != null) {
            builder.setLabel(param);
        }

        return builder.build();
    }
}
