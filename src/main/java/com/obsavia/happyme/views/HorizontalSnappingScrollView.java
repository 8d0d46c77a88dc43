/*
 * Pages horizontally through equal-width views kept in an internal LinearLayout, snapping the
 * scroll offset to whole multiples of the element width. The container is created in
 * onFinishInflate, so views added before then are ignored, and setUniformSnappingViewWidth must be
 * given a nonzero width before any touch arrives, since that width is the divisor when a drag is
 * released. A release snaps to the nearest element, and a fling or a tap near either edge moves
 * one element. Registered listeners hear of index changes, long presses on the snapped view and
 * every scroll step.
 */
package com.obsavia.happyme.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;

public class HorizontalSnappingScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener {
	public interface OnSnappedElementChangedListener {
		void onSnappedElementChanged(HorizontalSnappingScrollView sender, int elementIndex);
		void onSnappedElementLongPressed(HorizontalSnappingScrollView sender, View element);
		void onScrollChanged(HorizontalSnappingScrollView sender);
	}
	
	/**
	 * A fling needs more than 5 px of finger travel and more than 300 px/s of horizontal speed to
	 * change the element.
	 */
	static final int FLING_MIN_DIST = 5;
    static final int FLING_MIN_VELOCITY = 300;

    Collection<OnSnappedElementChangedListener> mOnSnappedChangedListeners
    	= new ArrayList<OnSnappedElementChangedListener>();
    
	GestureDetector mGestureDetector;
	/**
	 * Index of the element last snapped to; it changes only through snapToView.
	 */
	int mSnappedElementIndex;
	int mElementWidth;
	
	LinearLayout mContainer;
	
	public HorizontalSnappingScrollView(Context context) {
		super(context);
		init();
	}

	public HorizontalSnappingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalSnappingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		mGestureDetector = new GestureDetector(getContext(), this);
		mGestureDetector.setIsLongpressEnabled(true);
	}
	
	public void addOnSnappedElementChangedListener(OnSnappedElementChangedListener listener) {
		mOnSnappedChangedListeners.add(listener);
	}
	
	public void removeOnSnappedElementChangedListener(OnSnappedElementChangedListener listener) {
		mOnSnappedChangedListeners.remove(listener);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mContainer = new LinearLayout(getContext());
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer);
		mContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setUniformSnappingViewWidth(int width) {
		mElementWidth = width;
	}
	
	public int getUniformSnappingViewWidth() {
		return mElementWidth;
	}
	
	public View getSnappedView(int index) {
		return mContainer != null ? mContainer.getChildAt(index) : null;
	}

	public View getSnappedView() {
		return getSnappedView(mSnappedElementIndex);
	}

	public void addSnappingView(View v) {
		if(mContainer != null)
			mContainer.addView(v);
	}

	public void removeSnappingView(View v) {
		if(mContainer != null)
			mContainer.removeView(v);
	}

	public void removeAllSnappingViews() {
		mContainer.removeAllViews();
	}

	public int getSnappingViewCount() {
		return mContainer == null ? 0 : mContainer.getChildCount();
	}

    public int getSnappedViewIndex() {
		return mSnappedElementIndex;
	}
	
    public boolean snapToView(int element, boolean smooth) {
    	boolean scrolled = false;
    	
    	// Out-of-range targets, e.g. next from the last element, change nothing and return false.
    	if(element < 0 || element >= getSnappingViewCount())
    		return false;
    	
    	int prevSnappedElementIndex = mSnappedElementIndex;
    	
    	mSnappedElementIndex = element;
        // Example: element 2 at a width of 300 px scrolls to x 600.
        int scrollTo = mSnappedElementIndex*mElementWidth;
        
        if(smooth) {
        	smoothScrollTo(scrollTo, 0);
        }
        else {
            scrollTo(scrollTo, 0);
        }
        
        // Listeners hear only about real index changes; snapping again to the same element just
        // re-aligns the scroll.
        if(prevSnappedElementIndex != mSnappedElementIndex) {
        	for(OnSnappedElementChangedListener l : mOnSnappedChangedListeners) {
	        	l.onSnappedElementChanged(this, mSnappedElementIndex);
	        }
        }
        
        scrolled = true;
        
        return scrolled;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller always sees the event first so ordinary dragging keeps working; this method
        // then returns true for every event.
        super.onTouchEvent(ev);
        boolean eventUsed = true;
        
        // When the detector takes the event, e.g. a fling on release, the nearest-element snap
        // below is skipped and the fling's own snap stands.
        if(mGestureDetector.onTouchEvent(ev)) {
            eventUsed = true;
        }
        else if(ev.getAction() == MotionEvent.ACTION_UP ||
        		ev.getAction() == MotionEvent.ACTION_CANCEL) {
            int scrollPos = getScrollX();
            // Rounds to the nearest element: at a width of 300 px, scroll 460 gives (460+150)/300
            // = 2, while scroll 440 gives 590/300 = 1.
            int elementToGo = (scrollPos+mElementWidth/2)/mElementWidth;
            snapToView(elementToGo, true);
        }
        
        return eventUsed;
    }

	@Override
	public boolean onDown(MotionEvent evt) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// At either end the snap fails but the fling still counts as handled, so no
		// nearest-element snap follows it.
		boolean flingHandled = true;
		
        // e1 is the touch-down and e2 the current event; a finger moving left advances to the next
        // element, and one moving right goes back.
        if (e1.getX() - e2.getX() > FLING_MIN_DIST &&
        		Math.abs(velocityX) > FLING_MIN_VELOCITY) {
        	snapToView(getSnappedViewIndex()+1, true);
        	
        }
        else if ((e2.getX() - e1.getX() > FLING_MIN_DIST &&
        			Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
        	snapToView(getSnappedViewIndex()-1, true);
        }
        else
        	flingHandled = false;
        
        return flingHandled;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		for(OnSnappedElementChangedListener l : mOnSnappedChangedListeners) {
			// Reports the currently snapped view, not the view under the finger.
			l.onSnappedElementLongPressed(this, getSnappedView());
		}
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
    	// Edge zones are 100 raw pixels wide, so on a 720 px wide view the right zone starts past
    	// x 620; taps between the zones are left unused.
    	int tapMargin = 100;
    	boolean eventUsed = false;
    	
    	// Tap on right side
    	if(e.getX() > getWidth() - tapMargin) {
    		// The click sound plays only when the snap reaches an existing element.
    		if(snapToView(getSnappedViewIndex()+1, true))
    			playSoundEffect(SoundEffectConstants.CLICK);
    		
    		eventUsed = true;
    	}
    	// Tap on left side
    	else if(e.getX() < tapMargin) {
    		if(snapToView(getSnappedViewIndex()-1, true))
    			playSoundEffect(SoundEffectConstants.CLICK);

    		eventUsed = true;
    	}

		return eventUsed;
	}

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    	
    	// Fires for every scroll step, including each frame of a smooth scroll, not only when a
    	// snap ends.
    	for(OnSnappedElementChangedListener listener : mOnSnappedChangedListeners) {
    		listener.onScrollChanged(this);
    	}
    }
}
