package com.obsavia.happyme.drawables;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.obsavia.happyme.R;

/*
 * This class implements a simple box shadow, without support for rotation but also lighter than
 * a nine-patch
 * 
 * This class is used for the box outline in the detail screen
 */
public class ShadowBox extends Drawable {
	Paint mBackgroundPaint;
	Paint mShadowPaint;
	Rect mBackgroundRect;
	Rect mShadowRect;
	int mShadowHeight;

	public ShadowBox(Context context) {
		// get the color from resources
		Resources res = context.getResources();
		// prepare the background paint
		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(res.getColor(R.color.background_box));
		// prepare the shadow paint
		mShadowPaint = new Paint();
		mShadowPaint.setColor(res.getColor(R.color.background_box_shadow));
		// calculate the actual height in pixels
		DisplayMetrics dm = res.getDisplayMetrics();
		// The cast truncates the converted value, so the shadow is whole pixels; for example a
		// density of 1.5 gives 1 px and 0.75 gives 0 px.
		mShadowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				dm);
	}
	
	/**
	 * Both rectangles are rebuilt here from the new size, and draw uses only these rectangles.
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// save the bounds
		super.setBounds(left, top, right, bottom);
		// calculate the width and height
		int w = right - left;
		int h = bottom - top;
		// set both rectangles with the adjusted height (shadow pixels)
		mBackgroundRect = new Rect(left, top, left + w, top + h - mShadowHeight);
		mShadowRect = new Rect(left, top + h - mShadowHeight, left + w, top + h);
	}
		
	@Override
	public void draw(Canvas canvas) {
		// draw the rectangles
		canvas.drawRect(mBackgroundRect, mBackgroundPaint);
		canvas.drawRect(mShadowRect, mShadowPaint);
	}

	// method that must be implemented but not required in our case
	@Override public void setAlpha(int alpha) {}
	@Override public void setColorFilter(ColorFilter cf) {}
	/**
	 * Opacity is fixed, and alpha and color filters are accepted but never applied.
	 */
	@Override public int getOpacity() { return PixelFormat.OPAQUE; }
}
