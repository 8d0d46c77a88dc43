/*
 * Draws the backdrop behind the history scroller: a solid colour, an optional bitmap stretched
 * over the whole view, and a 44 dp bar along the bottom as wide as the scroll content.
 * HistoryScroll feeds it the content size and scroll offset, and each such update, like a size
 * change or a new image, rebuilds the rectangles and calls invalidate.
 */
package com.obsavia.happyme.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.obsavia.happyme.R;

public class HistoryScrollBackground extends View {
    Paint mBottomBarPaint;
    Rect mBackgroundRect;
    Rect mBottomBarRect;
    Bitmap mBackgroundBitmap;
    int mBackgroundColor;
    int mBottomBarHeight;

    int mScrollX;
    int mContentWidth;
    int mContentHeight;
    
    public HistoryScrollBackground(Context context) {
        super(context);
        init(context);
    }
    
    public HistoryScrollBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public HistoryScrollBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
        Resources resources = context.getResources();
        
        mBackgroundColor = resources.getColor(R.color.history_background);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        mBottomBarHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, metrics);
        mBottomBarPaint = new Paint();
        mBottomBarPaint.setColor(resources.getColor(R.color.history_time_background));
    }

    public void setScrollBackgroundImage(int drawableId) {
        Resources resources = getContext().getResources();
        // The drawable must be a BitmapDrawable, since the cast fails for any other type; only its
        // bitmap is kept.
        BitmapDrawable d = (BitmapDrawable)resources.getDrawable(drawableId);
        mBackgroundBitmap = d.getBitmap();
        refreshBackgroundRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshBackgroundRect();
    }

    public void onScrollContentsSizeChanged(int width, int height) {
        mContentWidth = width;
        mContentHeight = height;
        refreshBackgroundRect();
    }

    public void onScrollXChanged(int value) {
        mScrollX = value;
        refreshBackgroundRect();
    }

    void refreshBackgroundRect() {
        int contentW = mContentWidth;
        int contentH = getHeight();
        
        // Example: with a view height of 600 px and a bar height of 88 px, the bar spans y 512 to
        // 600 and x 0 to the content width, which stays 0 until onScrollContentsSizeChanged has
        // run.
        mBottomBarRect = new Rect(0, getHeight() - mBottomBarHeight, contentW, contentH);
        
        // The bitmap rectangle is only built once a bitmap exists; setScrollBackgroundImage calls
        // this method, so it is ready before the next draw.
        if(mBackgroundBitmap != null)
            mBackgroundRect = new Rect(0, 0, getWidth(), getHeight());
        
        invalidate();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // Layer order: colour first, bitmap over it, bottom bar on top.
        canvas.drawColor(mBackgroundColor);
        
        if(mBackgroundBitmap != null)
            canvas.drawBitmap(mBackgroundBitmap, null, mBackgroundRect, null);
        
        canvas.drawRect(mBottomBarRect, mBottomBarPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the reference gone, later draws skip the bitmap until setScrollBackgroundImage is
        // called again.
        mBackgroundBitmap = null;
    }
}
