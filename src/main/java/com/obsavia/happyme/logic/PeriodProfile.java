/*
 * Holds a time range, either a fixed historic one or a live today range from local midnight to the
 * next midnight. getFrom and getTo recompute the live range on every call, so it moves to the new
 * day after midnight. Ranges travel as a Bundle of second-precision timestamps. A live profile
 * writes an empty Bundle, which the Bundle constructor turns back into a live profile.
 */
package com.obsavia.happyme.logic;

import android.os.Bundle;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;

public class PeriodProfile {

    public final static String ARG_FROM_TIMESTAMP = "ARG_FROM_TIMESTAMP";
    public final static String ARG_TO_TIMESTAMP = "ARG_TO_TIMESTAMP";

    private DateTime mFrom;
    private DateTime mTo;
    /**
     * True when the range came from explicit dates or Bundle timestamps, false for the rolling
     * today range.
     */
    private Boolean mIsHistoric;

    public boolean isHistoric() {
        return mIsHistoric;
    }

    public boolean isOneDayAndMidnight() {
        DateTime from = getFrom();
        DateTime to = getTo();

        int dayDiff = Days.daysBetween(from, to).getDays();
        return dayDiff == 1 && from.withMillisOfDay(0) == from;
    }

    public DateTime getFrom() {
        if (!mIsHistoric) {
            setToToday();
        }

        return mFrom;
    }

    public DateTime getTo() {
        if (!mIsHistoric) {
            setToToday();
        }

        return mTo;
    }

    public long getFromLong() {
        DateTime time = getFrom();
        return time.getMillis() / 1000L;
    }

    public long getToLong() {
        DateTime time = getTo();
        return time.getMillis() / 1000L;
    }

    /**
     * plusDays adds one calendar day in the default time zone, so mTo lands on the next local
     * midnight.
     */
    public void setToToday() {
        mFrom = new DateTime();
        mFrom = mFrom.withMillisOfDay(0);
        mTo = mFrom.plusDays(1);
    }

    public boolean isEditable() {
        // Reads the fields directly, without the refresh that getFrom does, so a live profile uses
        // the range from its last refresh.
        Period p = new Period(mFrom, mTo);
        return p.getDays() == 1 && mFrom.withMillisOfDay(0) == mFrom;
    }

    public PeriodProfile() {
        // A null argument selects the Bundle constructor, which gives a live today profile.
        this(null);
    }

    public PeriodProfile(DateTime from, DateTime to) {
        mFrom = from;
        mTo = to;
        mIsHistoric = true;
    }

    public PeriodProfile(Bundle args) {
        if (args != null && args.containsKey(ARG_FROM_TIMESTAMP) && args.containsKey(ARG_TO_TIMESTAMP)) {
            long fromTs = args.getLong(ARG_FROM_TIMESTAMP);
            long toTs = args.getLong(ARG_TO_TIMESTAMP);

            // Stored values are seconds since the epoch, as toBundle writes them; multiplying by
            // 1000 restores milliseconds. Any sub-second part is already lost, so 1500 ms is saved
            // as 1 and read back as 1000 ms.
            mFrom = new DateTime(fromTs * 1000L);
            mTo = new DateTime(toTs * 1000L);
            mIsHistoric = true;
        } else {
            mIsHistoric = false;
            setToToday();
        }
    }

    public Bundle toBundle() {
        Bundle retval = new Bundle();
        if (mIsHistoric) {
            retval.putLong(ARG_FROM_TIMESTAMP, getFromLong());
            retval.putLong(ARG_TO_TIMESTAMP, getToLong());
        }

        return retval;
    }
}
