/*
 * Draws a ring-style progress image by drawing one bitmap twice, scaled to the view. First it
 * draws the bitmap tinted with the empty color, then on an offscreen layer tinted with the fill
 * color. A wedge of that layer is erased so the fill tint shows only from the begin angle
 * clockwise to the end angle. onSizeChanged must run before onDraw, because it sets the rectangles
 * onDraw uses.
 */
package com.obsavia.happyme.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obsavia.happyme.R;

public class Ring extends View {

    Paint mArcPaint;
    Paint mEmptyPaint;
    Paint mFillPaint;
    RectF mOval;
    Bitmap mBitmap;
    Rect mBitmapDst;

    float mBeginAngleDeg = 0;
    float mEndAngleDeg = 45;

    public Ring(Context context) {
        super(context);
        init(context, null);
    }

    public Ring(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Ring(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Colors and bitmap come only from XML attributes; without attributes both tints stay 1 and
     * the resource id stays -1.
     */
    void init(Context context, AttributeSet attrs) {
        int emptycolor = 1;
        int fillcolor = 1;
        int resId = -1;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ring);
            emptycolor = a.getColor(R.styleable.Ring_emptyColor, 0x01);
            fillcolor = a.getColor(R.styleable.Ring_fillColor, 0x01);
            resId = a.getResourceId(R.styleable.Ring_bitmap, -1);
            a.recycle();
        }

        Resources res = getResources();
        // If decoding yields null, onDraw paints a translucent placeholder instead of the ring.
        mBitmap = BitmapFactory.decodeResource(res, resId);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases whatever the arc covers, which is only the offscreen layer in onDraw.
        mArcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mEmptyPaint.setColorFilter(new PorterDuffColorFilter(emptycolor, PorterDuff.Mode.MULTIPLY));

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mFillPaint.setColorFilter(new PorterDuffColorFilter(fillcolor, PorterDuff.Mode.MULTIPLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // One pixel past every edge, so the erased wedge reaches beyond the bitmap's border.
        mOval = new RectF(-1f, -1f, w + 1f, h + 1f);
        mBitmapDst = new Rect(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            canvas.drawARGB(0x80, 0x00, 0xC8, 0x00);
            return;
        }

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(mBitmap, null, mBitmapDst, mEmptyPaint);

        // The erased wedge runs from the end angle back round to the begin angle; e.g. begin 0,
        // end 45 gives arc -45, raised to 315, leaving fill from 0 to 45.
        float begin = mEndAngleDeg;
        float arc = mBeginAngleDeg - mEndAngleDeg;
        // Equal angles give 360, erasing all fill.
        if (arc <= 0) arc += 360;

        // Draw the filled bitmap on its own layer, then clear the arc outside the filled range
        canvas.saveLayer(mOval, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        canvas.drawBitmap(mBitmap, null, mBitmapDst, mFillPaint);
        canvas.drawArc(mOval, begin, arc, true, mArcPaint);
        // Restoring merges the layer over the empty-tinted bitmap; without the layer, CLEAR would
        // erase that too.
        canvas.restore();
    }

    /**
     * Degrees, clockwise from three o'clock as drawArc measures; redraws immediately.
     */
    public void setBeginAngle(float angle) {
        mBeginAngleDeg = angle;
        invalidate();
    }

    public float getBeginAngle() {
        return mBeginAngleDeg;
    }

    public void setEndAngle(float angle) {
        mEndAngleDeg = angle;
        invalidate();
    }

    public float getEndAngle() {
        return mEndAngleDeg;
    }
}
