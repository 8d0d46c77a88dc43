/*
 * Offers an inactive button and, when no days remain to fill in, an active one. onResume calls
 * close, which cancels Her's tasks, removes earlier results and the challenge view, and shows the
 * active button only when Her.GetDaysToFillIn is zero or less. A click on the active button shows
 * a progress bar and calls Her.Activated. Her later calls displayResult on this fragment, its
 * HerView, which hides the progress bar and, when the result has no error, builds a HerResultView
 * inside the contents layout. A click on the inactive button adds a challenge view that tells how
 * many days are left to fill in.
 */
package com.obsavia.happyme.fragments;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.logic.her.Her;
import com.obsavia.happyme.logic.her.Result;
import com.obsavia.happyme.views.HerResultView;

/**
 * HerFragment is a UI for Her class.
 * Shows its results in a HerResultView.
 */
public class HerFragment extends Fragment
        implements Her.HerView
{
    @InjectView(R.id.her_active) ImageView mButtonActive;
    @InjectView(R.id.her_inactive) ImageView mButtonInactive;
    @InjectView(R.id.her_display) RelativeLayout mDisplay;
    @InjectView(R.id.her_contents) LinearLayout mContents;
    @InjectView(R.id.her_progressbar) ProgressBar mProgressBar;

    /**
     * The root view, to which the challenge view is added and from which close removes it.
     */
    RelativeLayout mFragmentHer;

    Her mHer;

    /**
     * Cached by refreshActive and shown in the challenge text.
     */
    int mDaysToFillIn;

    View mChallengeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_her, container, false);
        ButterKnife.inject(this, rootView);

        mFragmentHer = (RelativeLayout) rootView;
        mHer = new Her(getActivity(), this);

        mDisplay.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mButtonInactive.setAlpha(0.8f);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending Her work before the views it would update are nulled.
        mHer.CancelTasks();
        ButterKnife.reset(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Pulse the active button: fade in, fade out, repeat
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The same runnable is the fade-in step, and the fade-out ends by running it
                // again, so the button pulses endlessly. The null checks end the loop once reset
                // has cleared the button.
                final Runnable fadeIn = this;
                Runnable fadeOut = new Runnable() {
                    @Override
                    public void run() {
                        if(mButtonActive!=null) {
                            mButtonActive.animate().alpha(0).setDuration(2000).setInterpolator(new DecelerateInterpolator())
                                    .withEndAction(fadeIn);
                        }
                    }
                };
                if(mButtonActive!=null) {
                    mButtonActive.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator())
                            .withEndAction(fadeOut);
                }
            }
        };
        r.run();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        //reset to the initial state
        close();
    }

    void refreshActive() {
        mDaysToFillIn = mHer.GetDaysToFillIn();
        // Any positive count hides the active button. The inactive one stays shown in either case.
        if(mDaysToFillIn > 0) { //if can't do it
            mButtonActive.setVisibility(View.GONE);
        } else {
            mButtonActive.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.her_inactive)
    void onClickInactive()
    {
        mButtonInactive.setVisibility(View.GONE); //can't click twice
        mDisplay.setVisibility(View.VISIBLE);

        Resources res = getResources();

        //Display message about how many more days to fill in

        //Add challenge layout to fragment  :)
        mChallengeView = getActivity().getLayoutInflater().inflate(R.layout.incl_her_challenge,mFragmentHer,false);
        // Added to the root, not to the display, and removed again only by close.
        mFragmentHer.addView(mChallengeView);

        //UI stuff
        TextView text = (TextView) mChallengeView.findViewById(R.id.text);
        // The string resource formats the count, for example 3 days left.
        text.setText(String.format(res.getString(R.string.her_fill_days), mDaysToFillIn));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Raleway-Light.ttf");
        text.setTypeface(font, Typeface.NORMAL);

        //GA
        ((HappyMeApplication)getActivity().getApplication()).getTracker().trackHappygramClicked();
    }

    @OnClick(R.id.her_active)
    void onClickActive()
    {
        mButtonActive.setVisibility(View.GONE); //can't click twice
        mButtonInactive.setVisibility(View.GONE); //can't click twice
        mDisplay.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Her reports back through displayResult, which hides the progress bar again.
        mHer.Activated();

        //GA
        ((HappyMeApplication)getActivity().getApplication()).getTracker().trackHappygramClicked();
    }

    @Override
    public void displayResult(Result result) {
        mProgressBar.setVisibility(View.GONE);
        // An error result just leaves the display empty apart from the hidden progress bar.
        if(!result.error)
        {
            new HerResultView(getActivity(), mContents, result);
        }
    }

    void close() {
        //Cancel any leftover tasks
        mHer.CancelTasks();

        mContents.removeAllViews();
        // mChallengeView may still be null here if the inactive button was never clicked.
        mFragmentHer.removeView(mChallengeView);

        mDisplay.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mButtonInactive.setVisibility(View.VISIBLE);
        refreshActive();
    }
}
