/*
 * Builds one result card inside a given container. It inflates the card, fills or hides the
 * header, happiness, note, detail and photo sections from the Result, tints the share button, and
 * then appends the card to the container. Tapping the underlined date opens PeriodProfileActivity
 * for the day that starts at the result's time. Tapping share hands the same Activity and Result
 * to HerResultShareView, whose constructor renders and shares the image, then reports the share to
 * the app's tracker.
 */
package com.obsavia.happyme.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obsavia.happyme.HappyMeApplication;
import com.obsavia.happyme.R;
import com.obsavia.happyme.activities.PeriodProfileActivity;
import com.obsavia.happyme.fragments.HappinessFragment;
import com.obsavia.happyme.logic.PeriodProfile;
import com.obsavia.happyme.logic.her.Result;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HerResultView {

    Activity mActivity;
    Result mResult;

    @InjectView(R.id.linear_layout) LinearLayout linearLayout;

    @InjectView(R.id.header) RelativeLayout header;
    @InjectView(R.id.header_title) TextView dateTitle;
    @InjectView(R.id.header_date) TextView date;

    @InjectView(R.id.happiness)
    RelativeLayout happiness;
    @InjectView(R.id.happiness_title) TextView happinessTitle;
    @InjectView(R.id.happiness_subtitle) TextView happinessSubtitle;

    @InjectView(R.id.note) TextView note;

    @InjectView(R.id.detail) TextView detail;
    @InjectView(R.id.detail_title) TextView detailTitle;

    @InjectView(R.id.share_button) ImageView shareButton;

    public HerResultView(final Activity activity, LinearLayout container, final Result result) {
        mActivity = activity;
        mResult = result;

        Resources res = activity.getResources();

        // The container is passed so the card gets layout params that fit it, but attach is false;
        // the card is added only at the end, once every section is filled.
        LinearLayout rootView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.incl_her_result, container, false);
        ButterKnife.inject(this, rootView);

        // Header
        if(result.title != null) {
            // Underlined to mark the date as tappable.
            this.date.setPaintFlags(this.date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            this.dateTitle.setText(result.title);

            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forStyle("M-");
            this.date.setText(result.dateTime.toString(dateTimeFormatter));

            this.date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The period runs from the result's time to the same time one day later.
                    PeriodProfile periodProfile = new PeriodProfile(result.dateTime, result.dateTime.plusDays(1));
                    Intent intent = new Intent(activity, PeriodProfileActivity.class);
                    intent.putExtras(periodProfile.toBundle());
                    activity.startActivity(intent);
                }
            });
        }
        else
            this.header.setVisibility(View.GONE);

        // Happiness
        if(result.happiness != -1) {
            // -1 means no happiness was recorded and hides the block.
            String titleText = HappinessFragment.happinessToCursorText(result.happiness, false, res);
            happinessTitle.setText(titleText);

            happinessSubtitle.setText(String.format(res.getString(R.string.her_happiness_subtitle), result.happiness));
        }
        else {
            this.happiness.setVisibility(View.GONE);
        }


        // Note + detail
        this.detailTitle.setVisibility(View.GONE);

        // detailTitle starts hidden and is shown when either a note or a detail exists, so one
        // title heads both.
        if(result.note != null) {
            this.note.setText(result.note);
            this.detailTitle.setVisibility(View.VISIBLE);
        }
        else {
            this.note.setVisibility(View.GONE);
        }

        if(result.detailCategoryName != null) {
            this.detailTitle.setVisibility(View.VISIBLE);

            int strId;

            // Same category mapping as the share image: unknown names use the Events string.
            if(result.detailCategoryName.equals("Nutrition"))
                strId = R.string.her_detail_nutrition;
            else if(result.detailCategoryName.equals("Activities"))
                strId = R.string.her_detail_activity;
            else if(result.detailCategoryName.equals("Social"))
                strId = R.string.her_detail_social;
            else if(result.detailCategoryName.equals("Events"))
                strId = R.string.her_detail_event;
            else if(result.detailCategoryName.equals("Business"))
                strId = R.string.her_business_event;
            else
                strId = R.string.her_detail_event;

            String str = res.getString(strId, result.detailName);
            this.detail.setText(str);
        }
        else {
            // Only the detail text hides here; the title's visibility was settled above.
            this.detail.setVisibility(View.GONE);
        }

        // Photo
        if(result.photo != null) {
            final PhotoView photoView = new PhotoView(activity);
            photoView.setPhoto(result.photo);

            // Added after the inflated sections, so the photo sits at the end of the card.
            this.linearLayout.addView(photoView);

            DisplayMetrics dm = res.getDisplayMetrics();
            // 4 dp in pixels, e.g. 8 at a density of 2.0.
            int topBottomMargins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)photoView.getLayoutParams();
            // Half the container's width with a 1.33 aspect ratio, e.g. 1080 gives 540 by 406. A
            // container that has not been laid out yet has width 0, which gives 0 by 0.
            params.width = (int)(container.getWidth() * 0.5f);
            params.height = (int)(params.width / 1.33f);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = topBottomMargins;
            params.bottomMargin = topBottomMargins;
            photoView.setLayoutParams(params);

            // Adding an On Layout Change Listener to make sure a) the ImageView is in view and b) it knows its size.
            photoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first so the photo loads once, on the first layout that gives the
                    // view its size.
                    photoView.removeOnLayoutChangeListener(this);
                    photoView.loadIfNeeded();
                }
            });

        }

        // Share
        int shareColor = res.getColor(R.color.text_primary);
        // MULTIPLY tints the icon toward the primary text color.
        shareButton.setColorFilter(shareColor, PorterDuff.Mode.MULTIPLY);

        container.addView(rootView);
    }

    /**
     * The share view is not kept; its constructor does the whole render and share.
     */
    @OnClick(R.id.share_button)
    void clickedShare(View view) {
        new HerResultShareView(mActivity, mResult);

        HappyMeApplication application = (HappyMeApplication) mActivity.getApplication();
        application.getTracker().trackHappygramShared();
    }
}
