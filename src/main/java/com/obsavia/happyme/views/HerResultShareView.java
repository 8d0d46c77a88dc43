/*
 * Turns a Result into a shareable PNG. It inflates a layout that is never attached to a window,
 * fills or hides its date, happiness, note, detail and photo sections, and draws the laid-out tree
 * into a bitmap. The bitmap is written to a temp file in the external cache directory, and the
 * file's Uri goes to Sharing.shareImage. All of the work starts in the constructor: renderAndShare
 * runs at once when there is no photo, or from the photo's loaded callback so the picture is in
 * the image. Sizes are fixed in pixels: 400 wide, at most 650 high.
 */
package com.obsavia.happyme.views;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obsavia.happyme.R;
import com.obsavia.happyme.fragments.HappinessFragment;
import com.obsavia.happyme.logic.Sharing;
import com.obsavia.happyme.logic.her.Result;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HerResultShareView {

    Activity mActivity;
    Result mResult;

    @InjectView(R.id.linear_layout) LinearLayout linearLayout;
    @InjectView(R.id.photo_container) LinearLayout photoContainer;

    @InjectView(R.id.header_date) TextView date;

    @InjectView(R.id.happiness)
    RelativeLayout happiness;
    @InjectView(R.id.happiness_title) TextView happinessTitle;
    @InjectView(R.id.happiness_subtitle) TextView happinessSubtitle;

    @InjectView(R.id.note) TextView note;

    @InjectView(R.id.detail) TextView detail;
    @InjectView(R.id.detail_title) TextView detailTitle;

    @InjectView(R.id.logo_bottom) View logoBottom;
    @InjectView(R.id.top_header_text) TextView mTopHeaderText;

    public HerResultShareView(Activity activity, Result result) {
        mActivity = activity;
        mResult = result;

        // Inflated with no parent, so the tree never goes through a normal layout pass; the sizes
        // are set by hand in renderAndShare.
        LinearLayout rootView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.her_result_share, null, false);
        ButterKnife.inject(this, rootView);

        Resources res = activity.getResources();

        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "Raleway-Light.ttf");
        happinessTitle.setTypeface(font, Typeface.NORMAL);

        mTopHeaderText.setTypeface(font, Typeface.NORMAL);

        // Style "M-" is a medium date with no time part.
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forStyle("M-");
        date.setText(result.dateTime.toString(dateTimeFormatter));

        // Happiness
        if(result.happiness != -1) {
            // A happiness of -1 means no value, which hides the whole block; otherwise the number
            // fills the subtitle's format string.
            String titleText = HappinessFragment.happinessToCursorText(result.happiness, false, res);
            happinessTitle.setText(titleText);

            happinessSubtitle.setText(String.format(res.getString(R.string.her_happiness_subtitle), result.happiness));
        }
        else {
            happiness.setVisibility(View.GONE);
        }


        // Note
        if(result.note != null)
            note.setText(result.note);
        else {
            note.setVisibility(View.GONE);
        }

        // Detail
        if(result.detailCategoryName != null) {
            int strId;

            // The category name picks the detail string; an unknown name falls back to the same
            // string as Events.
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
            detail.setText(str);
        }
        else {
            // Title and text are hidden together, since the title would have nothing to head.
            detail.setVisibility(View.GONE);
            detailTitle.setVisibility(View.GONE);
        }

        // Photo
        if(result.photo != null) {
            PhotoView photoView = new PhotoView(activity);
            photoView.setPhoto(result.photo);

            // Added before its layout params are read, because the container supplies LinearLayout
            // params on add, which the cast below relies on.
            photoContainer.addView(photoView);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)photoView.getLayoutParams();
            // Raw pixels, not dp: 250 by 150 on every screen density.
            params.width = 250;
            params.height = 150;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            photoView.setLayoutParams(params);

            // mWidthPx and mMaxHeightPx are already set here because field initializers run before
            // the constructor body.
            photoView.measure(View.MeasureSpec.makeMeasureSpec(mWidthPx, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mMaxHeightPx, View.MeasureSpec.AT_MOST));

            photoView.layout(0, 0, params.width, params.height);

            photoView.animate = false;
            // Rendering waits for this callback, so the share image includes the loaded photo.
            photoView.onPhotoLoadedListener = new PhotoView.OnPhotoLoadedListener() {
                @Override
                public void OnPhotoLoaded(PhotoView imageView) {
                    renderAndShare();
                }
            };

            photoView.loadIfNeeded();
        }
        else {
            photoContainer.setVisibility(View.GONE);
            renderAndShare();
        }
    }

    int mWidthPx = 400;
    int mMaxHeightPx = 650;

    void renderAndShare() {
        // Fixes the root's width at 400 px and lets its height wrap the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidthPx, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);

        // Width must be exactly 400 and height may be anything up to 650. The bitmap below then
        // takes the measured size, e.g. 400 by 520 when the content needs 520 px.
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(mWidthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mMaxHeightPx, View.MeasureSpec.AT_MOST));

        linearLayout.layout(0, 0, mWidthPx, mMaxHeightPx);

        int width = linearLayout.getMeasuredWidth();
        int height = linearLayout.getMeasuredHeight();

        // ARGB_8888 uses 4 bytes a pixel, so the largest image, 400 by 650, takes 1,040,000 bytes
        // until it is recycled.
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        linearLayout.draw(c);

        try {
            File outputDir = mActivity.getExternalCacheDir();
            // createTempFile adds a unique part between her_share and .png, so each share writes a
            // new file.
            File outputFile = File.createTempFile("her_share", ".png", outputDir);

            Log.d("HerResult", "Saving temp image to " + outputFile.getAbsolutePath());

            OutputStream outStream = new FileOutputStream(outputFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            outStream.flush();
            outStream.close();

            // The pixels are already in the file, so the bitmap's memory is freed before sharing.
            bm.recycle();

            Sharing.shareImage(mActivity, Uri.fromFile(outputFile));
        } catch (FileNotFoundException e) {
            // On a write failure the stack trace is printed and nothing is shared.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
