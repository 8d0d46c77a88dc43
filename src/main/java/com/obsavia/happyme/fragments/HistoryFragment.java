package com.obsavia.happyme.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.views.HistoryScroll;
import com.obsavia.happyme.views.HistoryScrollBackground;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Period;
import org.joda.time.Weeks;
import org.joda.time.Years;

/**
 * Shows one page of history (a week, a 13-week season or three years) as a horizontal scroll over
 * a background, and moves between pages with slide or fade animations.
 */
public class HistoryFragment extends Fragment
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    HistoryScrollBackground mShownBackground;
    HistoryScroll mShownScroll;
    RelativeLayout mScrollContainer;
    RelativeLayout mBackgroundContainer;
    boolean mFirstResume = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();

        // HerFragment goes into the fragment_history container through the child manager, so its
        // lifecycle follows this fragment, and a recreated view gets it back from there. The
        // commit runs asynchronously.
        if (savedInstanceState == null) {
            mHerFragment = new HerFragment();

            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_history, mHerFragment);
            transaction.commit();
        }


        // Looked up through the activity because this fragment's view is attached by now. The
        // listener sizes the panels after the first layout.
        View fragmentHistory = activity.findViewById(R.id.fragment_history);
        fragmentHistory.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mButtonWeeks = (Button)activity.findViewById(R.id.history_button_weeks);
        mButtonSeasons = (Button)activity.findViewById(R.id.history_button_seasons);
        mButtonEverything = (Button)activity.findViewById(R.id.history_button_everything);

        mButtonWeeks.setOnClickListener(this);
        mButtonSeasons.setOnClickListener(this);
        mButtonEverything.setOnClickListener(this);

        mScrollContainer = (RelativeLayout)activity.findViewById(R.id.history_scroll_container);
        // The placeholder becomes the first mShownScroll, so the first showPeriod call removes it
        // like any older scroll.
        mShownScroll = (HistoryScroll)activity.findViewById(R.id.history_scroll_placeholder);

        mBackgroundContainer = (RelativeLayout)activity.findViewById(R.id.history_scroll_background_container);

        // Reset for each new view so the next onResume builds a fresh week instead of asking the
        // placeholder for its period.
        mFirstResume = true;
    }

    /**
     * Update the view to show data for a new period.
     *
     * @param newFrom Start of the period to show.
     * @param newTo End of the period to show.
     * @param slideLeftAnim True to slide the new views to the left animating out any
     *                      existing views to the left.
     * @param slideRightAnim True to slide the new views to the right animating out any
     *                      existing views to the right.
     * @param fadeAnim True to fade the new views in animating out any
     *                      existing views.
     */
    private void showPeriod(DateTime newFrom, DateTime newTo, boolean slideLeftAnim,
                            boolean slideRightAnim, boolean fadeAnim) {

        int animTime = getResources().getInteger(android.R.integer.config_longAnimTime);
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();

        int scrollX = 0;
        final int contentWidth;
        if (mShownScroll != null) {

            scrollX = mShownScroll.getScrollX();
            contentWidth = mShownScroll.getChildAt(0).getWidth();

            // Prevent overscrolling at the ends of the scroll view while it is animating out
            mShownScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // mShownBackground is still null on the first call, so the first call must pass no
            // animation flags. onResume does this.
            if (fadeAnim || slideLeftAnim || slideRightAnim) {
                // Fade the background out
                mShownBackground.animate().alpha(0.f).setDuration(animTime)
                        .setListener(new RemoveViewAfterAnim(mBackgroundContainer, mShownBackground));
            }

            if (fadeAnim) {
                // Fade out the old stuff
                mShownScroll.animate().alpha(0.f).setDuration(animTime)
                        .setListener(new RemoveViewAfterAnim(mScrollContainer, mShownScroll));
            }
            else if (slideLeftAnim) {
                // Slide the old stuff to the left to hide it
                mShownScroll.animate().translationXBy(-dm.widthPixels).setDuration(animTime)
                        .setListener(new RemoveViewAfterAnim(mScrollContainer, mShownScroll));
            }
            else if (slideRightAnim) {
                // Slide the old stuff to the right to hide it
                mShownScroll.animate().translationXBy(dm.widthPixels).setDuration(animTime)
                        .setListener(new RemoveViewAfterAnim(mScrollContainer, mShownScroll));
            }
            else {
                mScrollContainer.removeView(mShownScroll);
                mBackgroundContainer.removeView(mShownBackground);
            }

            // The old view ignores input while it animates out. Its removal is left to
            // RemoveViewAfterAnim, so only the reference is dropped here.
            mShownScroll.setAcceptInput(false);
            mShownScroll = null;

        } else {
            contentWidth = 0;
        }

        // Create the new background
        mShownBackground = new HistoryScrollBackground(getActivity());
        mBackgroundContainer.addView(mShownBackground);
        RelativeLayout.LayoutParams backgroundLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mShownBackground.setLayoutParams(backgroundLP);
        mShownBackground.setScrollBackgroundImage(R.drawable.main_bg_history);
        // .. and the scroll bar
        mShownScroll =
                (HistoryScroll)getActivity().getLayoutInflater().inflate(R.layout.incl_history_scroll, mScrollContainer, false);

        final LinearLayout barContainer = (LinearLayout)mShownScroll.findViewById(R.id.history_bar_container);
        mScrollContainer.addView(mShownScroll);

        mShownScroll.init(this, barContainer, newFrom, newTo, mShownBackground);

        if (fadeAnim || slideLeftAnim || slideRightAnim) {
            // Fade the background in
            mShownBackground.setAlpha(0.f);
            mShownBackground.animate().alpha(1.f).setDuration(animTime);
        }

        SetAcceptInputAfterAnimation acceptInputListener = new SetAcceptInputAfterAnimation(mShownScroll);

        // Input stays off until the entry animation ends, so the view can't be scrolled mid-slide.
        mShownScroll.setAcceptInput(false);
        // Fading in, or sliding in from the right, starts at scroll 0. Sliding in from the left
        // (going back) starts at the old content width, so the page opens at its end. With no
        // animation the previous scrollX is kept, so a refresh on resume holds position.
        if (fadeAnim) {
            mShownScroll.setAlpha(0.f);
            mShownScroll.animate().alpha(1.f).setDuration(animTime).setListener(acceptInputListener);
            scrollX = 0;
        }
        else if (slideLeftAnim) {
            // Starts one screen width to the right and animates back by the same width to
            // translation 0, e.g. 1080 to 0 on a 1080px screen.
            mShownScroll.setTranslationX(dm.widthPixels);
            mShownScroll.animate().translationXBy(-dm.widthPixels).setDuration(animTime).setListener(acceptInputListener);
            scrollX = 0;
        }
        else if (slideRightAnim) {
            mShownScroll.setTranslationX(-dm.widthPixels);
            mShownScroll.animate().translationXBy(dm.widthPixels).setDuration(animTime).setListener(acceptInputListener);
            scrollX = contentWidth;
        }
        else {
            // Enable input immediately
            mShownScroll.setAcceptInput(true);
        }

        // When these frame layouts are added to the scroll view by the init()
        // function we want to set the scroll position to match what it was before.
        // A listener triggers the scroll once the first child has been laid out.
        final int finalScrollX = scrollX;
        barContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only the first added child matters. Unregistering here stops later children from
                // adding more layout listeners.
                barContainer.setOnHierarchyChangeListener(null);
                mShownScroll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // One-shot: the position is restored after the first layout only, so later
                        // user scrolling is not overridden.
                        mShownScroll.removeOnLayoutChangeListener(this);
                        mShownScroll.setScrollX(finalScrollX);
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    // Listener to stop the scroll view responding to input until the animation has
    // finished. This is to prevent the view from getting left in a weird intermediate
    // position.
    class SetAcceptInputAfterAnimation implements Animator.AnimatorListener {

        HistoryScroll mView;

        public SetAcceptInputAfterAnimation(HistoryScroll view) {
            mView = view;
        }

        @Override
        public void onAnimationStart(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) {
            mView.setAcceptInput(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) { }

        @Override
        public void onAnimationRepeat(Animator animation) { }
    }

    // Listener so that we can remove a view from its view group after it has finished
    // animating.
    class RemoveViewAfterAnim implements Animator.AnimatorListener {

        /**
         * Holds the old view itself, because mShownScroll and mShownBackground already point at
         * the new views when the animation ends.
         */
        ViewGroup mViewGroup;
        View mView;
        public RemoveViewAfterAnim(ViewGroup viewGroup, View view) {
            mViewGroup = viewGroup;
            mView = view;
        }

        @Override
        public void onAnimationStart(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) {
            mViewGroup.removeView(mView);
        }

        @Override
        public void onAnimationCancel(Animator animation) { }

        @Override
        public void onAnimationRepeat(Animator animation) { }
    }

    /**
     * The first resume shows the current week, Monday midnight to the next Monday. Later resumes
     * rebuild the same period without animation to refresh the data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mFirstResume) {
            mFirstResume = false;
            DateTime now = new DateTime();
            DateTime midnight = now.withMillisOfDay(0);
            // Joda weeks are ISO weeks, so on a Sunday this moves back six days to the Monday of
            // the same week.
            DateTime firstMondayInHistory = midnight.withDayOfWeek(DateTimeConstants.MONDAY);
            DateTime lastMondayInHistory = firstMondayInHistory.plusWeeks(1);

            // Set up for the first time
            showPeriod(firstMondayInHistory, lastMondayInHistory, false, false, false);
        } else {
            // Refresh the data
            showPeriod(mShownScroll.getFrom(), mShownScroll.getTo(), false, false, false);
        }
    }

    Button mButtonWeeks;
    Button mButtonSeasons;
    Button mButtonEverything;
    HerFragment mHerFragment;

    @Override
    public void onClick(View v) {
        // All buttons are re-enabled and then the clicked one is disabled, so the current view
        // can't be picked again. A click from any other view still sends an empty label to the
        // tracker.
        mButtonWeeks.setEnabled(true);
        mButtonSeasons.setEnabled(true);
        mButtonEverything.setEnabled(true);


        String trackingPeriod = "";
        if (v == mButtonWeeks) {
            trackingPeriod = "day";
            mButtonWeeks.setEnabled(false);
            DateTime now = new DateTime();
            DateTime midnight = now.withMillisOfDay(0);
            DateTime firstMondayInHistory = midnight.withDayOfWeek(DateTimeConstants.MONDAY);
            DateTime lastMondayInHistory = firstMondayInHistory.plusWeeks(1);
            showPeriod(firstMondayInHistory, lastMondayInHistory, false, false, true);
        }
        else if (v == mButtonSeasons) {
            trackingPeriod = "week";
            mButtonSeasons.setEnabled(false);
            DateTime date = new DateTime();
            DateTime midnight = date.withMillisOfDay(0);

            DateTime mondayThisWeek = midnight.withDayOfWeek(DateTimeConstants.MONDAY);
            int weekOfYear = mondayThisWeek.getWeekOfWeekyear();
            // Seasons are 13-week blocks counted from week 1, and integer division floors.
            // For week 20: 19 / 13 = 1, so the season starts at week 14 and the next one at week
            // 27.
            int seasonIndex = (weekOfYear - 1) / 13;
            int weekAtStartOfSeason = seasonIndex * 13 + 1;

            DateTime firstMondayThisSeason = mondayThisWeek.withWeekOfWeekyear(weekAtStartOfSeason);
            DateTime firstMondayNextSeason = firstMondayThisSeason.plusWeeks(13);
            showPeriod(firstMondayThisSeason, firstMondayNextSeason, false, false, true);
        }
        else if (v == mButtonEverything) {
            trackingPeriod = "season";
            mButtonEverything.setEnabled(false);
            DateTime now = new DateTime();
            DateTime midnight = now.withMillisOfDay(0);
            // The everything view spans three calendar years from January 1 of the current year.
            DateTime thisYear = midnight.withDayOfYear(1);
            DateTime nextYear = thisYear.plusYears(3);
            showPeriod(thisYear, nextYear, false, false, true);
        }

        HappyMeApplication app = (HappyMeApplication)getActivity().getApplication();
        app.getTracker().trackPeriodChanged(trackingPeriod);
    }

    public void gotoNextPage(boolean back) {
        DateTime fromDate = mShownScroll.getFrom();
        DateTime toDate = mShownScroll.getTo();
        Period tillNext = Period.weeks(1);
        // Page size comes from the shown span. Over one year means the three-year view, and over
        // one week means a season. Otherwise it is a single week, since a one-week span gives
        // weeksBetween 1, which is not above 1.
        if (Years.yearsBetween(fromDate, toDate).getYears() > 1) tillNext = Period.years(3);
        else if (Weeks.weeksBetween(fromDate, toDate).getWeeks() > 1) tillNext = Period.weeks(13);

        // Going back slides the new page in from the left and opens it at its end. Going forward
        // slides it in from the right at its start.
        if (back) {
            fromDate = fromDate.minus(tillNext);
            toDate = toDate.minus(tillNext);
            showPeriod(fromDate, toDate, false, true, false);
        } else {
            fromDate = fromDate.plus(tillNext);
            toDate = toDate.plus(tillNext);
            showPeriod(fromDate, toDate, true, false, false);
        }
    }

    /**
     * Runs once after the first layout. The scroll container gets 50% of the height and the her
     * panel 47%, both truncated. For 1000px that is 500 and 470, leaving 30px unassigned.
     */
    @Override
    public void onGlobalLayout() {
        float ratioScroll = 0.5f;
        float ratioHer = 0.47f;
        View fragmentHistory = getActivity().findViewById(R.id.fragment_history);
        fragmentHistory.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int totalHeight = fragmentHistory.getHeight();
        int scrollHeight = (int)(totalHeight * ratioScroll);
        int herHeight = (int)(totalHeight * ratioHer);

        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams)mScrollContainer.getLayoutParams();
        lp.height = scrollHeight;
        mScrollContainer.setLayoutParams(lp);

        View herView = getActivity().findViewById(R.id.fragment_her);
        ViewGroup.LayoutParams herLayoutParams = herView.getLayoutParams();
        herLayoutParams.height = herHeight;
        herView.setLayoutParams(herLayoutParams);
    }
}
