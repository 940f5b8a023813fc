package com.cybebex.android.utils;

import android.view.MotionEvent;
import android.view.View;

import com.cybebex.android.App;

/**
 * Watches a view's touches for a sideways swipe. It never consumes a touch, so the click that ends
 * it still reaches the view, and the click handler asks swipeDetected() whether it was a swipe.
 */
public class SwipeDetector implements View.OnTouchListener {

	private static final float MIN_DISTANCE_DP = 50;

	private float downX;
	private boolean swipeDetected;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			swipeDetected = false;
			break;
		case MotionEvent.ACTION_UP:
			swipeDetected = Math.abs(event.getX() - downX) >= App.dpToPx(MIN_DISTANCE_DP);
			break;
		}
		return false;
	}

	/**
	 * True when the last touch moved at least 50dp sideways.
	 */
	public boolean swipeDetected() {
		return swipeDetected;
	}
}
