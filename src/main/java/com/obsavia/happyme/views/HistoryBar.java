/*
 * Draws a vertical bar for one happiness score from 0 to 100, with the score printed centered
 * above it. setHappiness sets the text, color and height factor. refreshRects turns that factor
 * and the view's current size into the bar's rectangle. It also runs on every size change, so the
 * bar comes out right whichever happens first.
 */
package com.obsavia.happyme.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.obsavia.happyme.R;

public class HistoryBar extends View {
    Paint mBackgroundPaint = new Paint();
    Paint mTextPaint;

    Rect mBackgroundRect;

    float mHeightFactor;
    String mText;
    int mPaddingTop;
    int mMinBarHeight;
    int mOutlineThickness;
    int mMaxBarHeight;

    int mTextMargin;
    int mTextSize;

    public HistoryBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Sizes are converted from dp and sp to pixels once, for the screen density at
        // construction.
        mPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        mMinBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        mOutlineThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        mMaxBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, dm);
        mTextMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setHappiness(int happiness) {
        // -1 means unknown: empty text, a half-height bar and the unknown color.
        mText = (happiness == -1 ? "" : Integer.toString(happiness));
        // e.g. 75 gives 0.75 of the free height.
        mHeightFactor = (float)happiness / 100f;

        int colorId = R.color.happy_me_color;
        if(happiness == -1) {
            colorId = R.color.history_bar_unknown;
            mHeightFactor = 0.5f;
        }

        mBackgroundPaint.setColor(getContext().getResources().getColor(colorId));

        mTextPaint.setColor(mBackgroundPaint.getColor());

        refreshRects();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshRects();
    }

    void refreshRects() {
        int w = getWidth();
        int h = getHeight();

        // Free height after reserving room for the text, its margin, the top padding and the
        // minimum bar. E.g. h 300 with 28, 8, 10 and 10 px leaves 244; a happiness of 75 then
        // gives 183 plus 10, so a 193 px bar with its top at 107.
        int maxHeight = h - mTextSize - mTextMargin - mPaddingTop - mMinBarHeight;
        int barH = (int) (maxHeight * mHeightFactor) + mMinBarHeight;
        int top = h - barH;

        mBackgroundRect = new Rect(0, top, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(mBackgroundRect, mBackgroundPaint);
        // With center alignment, x is the bar's middle; the baseline sits mTextMargin above the
        // bar's top.
        canvas.drawText(mText, mBackgroundRect.width() / 2, mBackgroundRect.top - mTextMargin, mTextPaint);
    }
}
