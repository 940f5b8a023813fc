/*
 * A single-line text field that draws a search icon on the left and, on the right, either a
 * spinning loading icon or, when there is text, a delete icon. onLayout widens the padding so the
 * text stays clear of both icons. A touch inside the right icon's rectangle clears the text unless
 * loading. setLoading calls run, which redraws the icon area and reposts itself every 20 ms while
 * loading, and onDraw takes the rotation from the clock.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;

import java.util.HashSet;

/** 
 * A search box with delete functionality.
 */

public class SearchBox extends EditText implements Runnable {

	Bitmap deleteBitmap;
	Bitmap loadingBitmap;
	Bitmap searchBitmap;
	
	/**
	 * Padding recorded after init's 7 dp change; layout and icon positions are computed from these
	 * values, so repeated layouts don't keep adding to the padding.
	 */
	int originalPaddingLeft;
	int originalPaddingRight;
	int originalPaddingTop;
	int originalPaddingBottom;
	
	/// image padding
	final static int paddingDp = 10;
	
	int getPadding() {
		return Helpers.getPx(getContext(), paddingDp);
	}
	
	public SearchBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchBox(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		
		int left = Helpers.getPx(context, 7);		
		setPadding(left, getPaddingTop(), left, getPaddingBottom());

		setMaxLines(1);
		setMinLines(1);
		setSingleLine(true);

		deleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete);
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_grey);
		searchBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.search_dark);
		
		// Stops the full-screen extract editor from replacing the field in landscape.
		setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		originalPaddingLeft = getPaddingLeft(); 
		originalPaddingRight = getPaddingRight(); 
		originalPaddingTop = getPaddingTop(); 
		originalPaddingBottom = getPaddingBottom();
		
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (changed) {

			// Example: a 48 px tall box with 14 px of original top plus bottom padding gives a 34
			// px icon and, with 14 px left padding, a left padding of 14 + 34 + 14 = 62 px.
			int bitmapSize = getBitmapSize(new Rect(left, top, right, bottom));
			
			setPadding(
					originalPaddingLeft + bitmapSize + originalPaddingLeft,
					originalPaddingTop, 
					originalPaddingRight + bitmapSize + originalPaddingRight, 
					originalPaddingBottom);
		}

	}
	
	/// rectangle of the view
	Rect getBounds() {
		return new Rect(0, 0, getWidth(), getHeight());
	}

	/// bitmap size for the view bounds
	int getBitmapSize() {
		return getBitmapSize(getBounds());
	}
	
	/// bitmap size for supplied rectangle
	int getBitmapSize(Rect bounds) {
		// Icons are square and as tall as the content area inside the original vertical padding.
		return bounds.bottom - bounds.top - (originalPaddingTop + originalPaddingBottom);
	}
	
	/// cross image rectangle
	Rect getImageRect(Rect bounds) {

		int imageSize = getBitmapSize(bounds);
		
		int viewSize = bounds.height();
		// Example: a height of 48 and an icon of 34 give a vertical offset of 7, which is then
		// moved up by 1 dp.
		int verticalOffset = (int)((viewSize - imageSize) / 2f);
		int offset = verticalOffset - Helpers.getPx(getContext(), 1);
		
		Rect rect = new Rect(
				bounds.right - originalPaddingRight - imageSize,
				bounds.top + offset,
				bounds.right - originalPaddingRight,
				bounds.top + offset + imageSize);
		
		// Shifted by the scroll offsets so the icon stays in place when the text scrolls.
		rect.offset(computeHorizontalScrollOffset(), computeVerticalScrollOffset());
		
		return rect;
	}
	
	/// search image rectangle
	Rect getSearchImageRect(Rect bounds) {

		int imageSize = getBitmapSize(bounds);

		int viewSize = bounds.height();

		int verticalOffset = (int)((viewSize - imageSize) / 2f);
		int offset = verticalOffset - Helpers.getPx(getContext(), 1);
		
		Rect rect = new Rect(
				bounds.left + originalPaddingLeft,
				bounds.top + offset,
				bounds.left + originalPaddingLeft + imageSize,
				bounds.top + offset + imageSize);
		
		rect.offset(computeHorizontalScrollOffset(), computeVerticalScrollOffset());
		
		return rect;
	}	
	
	boolean loading = false;
	
	public void setLoading(boolean loading) {
		
		// run redraws at once, which removes the spinner when loading turns off, or starts the 20
		// ms loop when it turns on.
		this.loading = loading;
		run();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		
		Rect bounds = getBounds();

		/// search image
		canvas.drawBitmap(searchBitmap, null, getSearchImageRect(bounds), paint);		
		
		/// loading or delete image
		if (loading) {
			int c = canvas.save();
			try {
				Rect imageRect = getImageRect(bounds);
				// One full turn every 2000 ms: 500 ms into a cycle gives 90 degrees, drawn as
				// negative so the icon spins anticlockwise.
				float angle = (System.currentTimeMillis() % 2000) / 2000f * 360;
				canvas.rotate(-angle, imageRect.centerX(), imageRect.centerY());
				canvas.drawBitmap(loadingBitmap, null, imageRect, paint);
			}
			finally {
				// Restoring the saved count keeps the rotation from affecting later drawing.
				canvas.restoreToCount(c);
			}
		}
		else if (getText().length() > 0) {
			canvas.drawBitmap(deleteBitmap, null, getImageRect(bounds), paint);
		}
		
	}
	
	/**
	 * A set, so adding the same listener twice keeps one entry.
	 */
	HashSet<SearchBoxTouchListener> searchBoxTouchListeners = new HashSet<SearchBoxTouchListener>();
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		for (SearchBoxTouchListener searchBoxTouchListener : searchBoxTouchListeners) {

			searchBoxTouchListener.touch();
		}

		boolean result = true;
		
		// Touch coordinates get the same scroll offset as the rectangle, so the hit test matches
		// where the icon is drawn.
		if (getImageRect(getBounds())
				.contains((int)event.getX() + computeHorizontalScrollOffset(), (int)event.getY() + computeVerticalScrollOffset())) {

			// Touches on the icon are consumed without reaching the text field; only the final up
			// event clears the text, and not while loading.
			if (!loading && event.getAction() == MotionEvent.ACTION_UP) {
				Helpers.giveHapticFeedback(this);
				setText(null);
			}
		}
		else {
			result = super.onTouchEvent(event);
		}
		
		return result;
	}
	
	/**
	 *  Run the loading animation
	 */
	@Override
	public void run() {

		// Only the icon area is redrawn on each frame.
		invalidate(getImageRect(getBounds()));
		
		if (loading) {
			final Handler handler = getHandler();
			// There is no handler while the view is detached, so the loop stops then; it also
			// stops once loading is false.
			if (handler != null) {
				handler.postDelayed(this, 20);
			}
		}		
	}
	
	/**
	 * Adds a touch listener
	 */
	public void addTouchListener(SearchBoxTouchListener searchBoxTouchListener) {
		
		searchBoxTouchListeners.add(searchBoxTouchListener);
	}
	
	public void removeTouchListener(SearchBoxTouchListener searchBoxTouchListener) {
		
		searchBoxTouchListeners.remove(searchBoxTouchListener);
	}
}
