/*
 * Shows a date range as a horizontal row of bars, each filled from a PeriodProfile for one slice
 * of the range, and turns edge gestures into page changes on the owning HistoryFragment. The
 * public init(...) call supplies the fragment, the row, the range and a HistoryScrollBackground,
 * and must come before layout or touch, since both paths use what it sets. The first global layout
 * builds the bars, and every layout and scroll change is then forwarded to the background. All
 * touches are intercepted here: an over-pull past half the view width, or a fast fling while the
 * view stays at an edge, calls gotoNextPage, and single taps are hit-tested against the bars.
 */
package com.obsavia.happyme.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obsavia.happyme.R;
import com.obsavia.happyme.fragments.HistoryFragment;
import com.obsavia.happyme.logic.PeriodProfile;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;
import org.joda.time.Weeks;

public class HistoryScroll extends HorizontalScrollView implements ViewTreeObserver.OnGlobalLayoutListener,
        GestureDetector.OnGestureListener {
    LinearLayout mLinearLayout;

    boolean mAcceptInput = true;
    /**
     * Guards createBars so the row is filled on the first global layout only; later layouts just
     * resize the background.
     */
    boolean mBarsCreated;

    DateTime mFrom;
    DateTime mTo;
    HistoryFragment mHistoryFragment;

    HistoryScrollBackground mBackground;
    
    GestureDetector mGestureDetector;
    /**
     * Both edge flags are set on ACTION_DOWN and cleared for the rest of the gesture as soon as
     * the scroll leaves that edge, so onFling pages only when the view stayed at the edge
     * throughout.
     */
    boolean mAtEndOfPeriod;
    boolean mAtStartOfPeriod;

    /**
     * Drag-start snapshot taken on ACTION_DOWN: mCheckPulling enables the over-pull test, and
     * scrollXStart and touchXStart hold the scroll offset and the raw screen x at that moment.
     */
    boolean mCheckPulling;
    int scrollXStart;
    int touchXStart;

    Paint mBottomBarPaint;
    Rect mBackgroundRect;
    Rect mBottomBarRect;
    Bitmap mBackgroundBitmap;
    int mBottomBarHeight;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        View firstChild = getChildAt(0);
        
        if(firstChild instanceof LinearLayout) {
            mLinearLayout = (LinearLayout)firstChild;
        }
    }
    
    public HistoryScroll(Context context) {
        super(context);
        init(context);
    }
    
    public HistoryScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public HistoryScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public DateTime getFrom() {
        return mFrom;
    }
    
    public DateTime getTo() {
        return mTo;
    }

    public void setAcceptInput(boolean value) {
        mAcceptInput = value;
    }

    public HistoryFragment getHistoryFragment() {
        return mHistoryFragment;
    }
    
    void init(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 44 dp converted to pixels for this screen's density, e.g. 88 px at a density of 2.0.
        mBottomBarHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, metrics);

        mBottomBarPaint = new Paint();
        mBottomBarPaint.setColor(resources.getColor(R.color.history_time_background));
    }
    
    public void init(HistoryFragment container, LinearLayout linearLayout, DateTime from, DateTime to,
            HistoryScrollBackground background) {
        mHistoryFragment = container;
        mLinearLayout = linearLayout;
        mFrom = from;
        mTo = to;
        mBackground = background;

        mLinearLayout.removeAllViews();
        // The listener stays registered, so onGlobalLayout runs on every layout pass of the row,
        // not only the first.
        mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        
        mGestureDetector = new GestureDetector(container.getActivity(), this);
        mGestureDetector.setIsLongpressEnabled(false);
    }
    
    @Override
    public void onGlobalLayout() {
        if(!mBarsCreated) {
            mBarsCreated = true;
            createBars();
        }

        // Runs on every layout so the background's bottom bar tracks the row's current width.
        mBackground.onScrollContentsSizeChanged(mLinearLayout.getWidth(), mLinearLayout.getHeight());
    }

    void createBars() {
        mLinearLayout.removeAllViews();
        
        Log.d("HistoryBarContainer", "showing period: " + mFrom + " to " + mTo);
        int numBars;
        Period period;
        
        // Picks the coarsest slice that yields more than one bar: 13-week slices first, then
        // weeks, then days. For example, 52 weeks gives 52/13 = 4 quarterly bars, 20 weeks gives
        // 20/13 = 1 and so 20 weekly bars, and 1 week falls through to 7 daily bars. Counts are
        // truncated, so a tail shorter than one slice gets no bar: 30 weeks gives 2 bars covering
        // 26 weeks.
        numBars = Weeks.weeksBetween(mFrom, mTo).getWeeks() / 13;

        if(numBars > 1) {
            period = Period.weeks(13);
        }
        else {
            numBars = Weeks.weeksBetween(mFrom, mTo).getWeeks();

            if(numBars > 1) {
                period = Period.weeks(1);
            }
            else {
                numBars = Days.daysBetween(mFrom, mTo).getDays();
                period = Period.days(1);
            }
        }
        
        for(int bar=0; bar<numBars; ++bar) {
            // Slices are laid end to end from mFrom: bar n starts n periods after mFrom and ends
            // one period later.
            DateTime from = mFrom.plus(period.multipliedBy(bar));
            DateTime to = from.plus(period);

            PeriodProfile pp = new PeriodProfile(from, to);
            // Inflated against the row for its layout params but not attached, then added
            // explicitly before the profile is shown.
            HistoryBarAndText barAndText = (HistoryBarAndText) mHistoryFragment.getActivity()
                    .getLayoutInflater().inflate(R.layout.incl_history_bar_and_text, mLinearLayout, false);
            mLinearLayout.addView(barAndText);
            
            barAndText.showPeriodProfile(pp);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        mBackground.onScrollXChanged(getScrollX());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        // Claims every touch from the children so all input goes through onTouchEvent; a bar sees
        // a tap only through the hit test in onSingleTapUp.
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        
        // While input is off the event is refused and any over-pull check in progress is dropped.
        if(!mAcceptInput) {
            mCheckPulling = false;
            return false;    
        }
        
        if(ev.getAction()==MotionEvent.ACTION_DOWN) {
            mAtEndOfPeriod = true;
            mAtStartOfPeriod = true;
            scrollXStart = getScrollX();
            touchXStart = (int)ev.getRawX();
            mCheckPulling = true;
        }

        if(getScrollX()!=0)
            mAtStartOfPeriod = false;

        // Scroll offset at the right end; when the row is no wider than the view this is zero or
        // less and mAtEndOfPeriod stays true.
        int maxScrollX = mLinearLayout.getMeasuredWidth() - getWidth();

        if(getScrollX() != maxScrollX &&
           maxScrollX > 0)
            mAtEndOfPeriod = false;
        
        if(mCheckPulling)
        {
            // scrolldiff is how far the content moved right and pulldiff how far the finger moved
            // right; while the content follows the finger they cancel out, so overpull measures
            // only the drag the scroll could not follow.
            int scrolldiff = scrollXStart - getScrollX();
            int pulldiff = (int)ev.getRawX() - touchXStart;
            int overpull = (scrolldiff - pulldiff);
            int pullTo = getWidth()/2;

            // Example with a 400 px wide view: pullTo is 200, and dragging 250 px right while held
            // at scroll 0 gives 0 - 250 = -250, so the second branch calls gotoNextPage(true).
            // Either branch returns at once, so neither the detector nor the scroller sees this
            // event.
            if(overpull > pullTo) {
            	Log.d(getClass().getName(), "Over-pull to right!");
            	mHistoryFragment.gotoNextPage(false);
            	return true;
            }
            else if(overpull < -pullTo) {
            	Log.d(getClass().getName(), "Over-pull to left!");
            	mHistoryFragment.gotoNextPage(true);
            	return true;
            }
        }

        // The detector gets the event first; when it reports a handled fling or tap, the
        // scroller's own handling is skipped for that event.
        if(mGestureDetector.onTouchEvent(ev)) {
            handled = true;
        }
        else {
            handled = super.onTouchEvent(ev);
        }
        
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        boolean handled = true;
        float minVelocity = 1500.0f;

        if(mAtStartOfPeriod &&
           velocityX > minVelocity) {
        	Log.d(getClass().getName(), "Fling left! " + velocityX);
            mHistoryFragment.gotoNextPage(true);
        }
        else if(mAtEndOfPeriod &&
                velocityX < -minVelocity) {
        	Log.d(getClass().getName(), "Fling right! " + velocityX);
            mHistoryFragment.gotoNextPage(false);
        }
        else
            handled = false;
        
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        for(int bar=0; bar < mLinearLayout.getChildCount(); ++bar) {
            HistoryBarAndText barAndText = (HistoryBarAndText)mLinearLayout.getChildAt(bar);

            // Check that the user tapped within the bar rectangle
            int pos[] = new int[2];
            barAndText.getLocationOnScreen(pos);

            // Tap and bar position are both in screen coordinates, so the current scroll offset
            // needs no correction.
            int translatedX = (int)e.getRawX()-pos[0];
            int translatedY = (int)e.getRawY()-pos[1];

            // Edges count as inside; the first bar containing the tap receives it and the search
            // stops.
            if(translatedX >= 0 &&
               translatedY >= 0 &&
               translatedX <= barAndText.getWidth() &&
               translatedY <= barAndText.getHeight()) {
                barAndText.onSingleTapUp();
                break;
            }
        }

        // Reports the tap as consumed even when it hit no bar.
        return true;
    }
 }
