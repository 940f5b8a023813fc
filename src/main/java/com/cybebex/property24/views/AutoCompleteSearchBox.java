/*
 * Single-line autocomplete field that can show a spinning loading image at its right edge.
 * setLoading stores the flag and calls run. run redraws only the image rectangle and, while
 * loading is true, reposts itself on the view's Handler every 20 ms. Each onDraw then rotates the
 * bitmap by an angle taken from the clock. Asking isPopupShowing turns loading off, and the Back
 * key hides both the keyboard and the field.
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
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;

public class AutoCompleteSearchBox extends AutoCompleteTextView implements Runnable {

	/**
	 * Paddings captured at the end of init, after the 7 dp side padding is applied; the image
	 * rectangles are placed from these rather than from the current padding.
	 */
	int originalPaddingRight;
	int originalPaddingBottom;
	int originalPaddingTop;
	int originalPaddingLeft;
	Bitmap loadingBitmap;

	public AutoCompleteSearchBox(Context context) {
		super(context);
		init(context);
	}

	public AutoCompleteSearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoCompleteSearchBox(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
    boolean loading = false;
	
	/**
	 * With false, run still redraws the image area once, now without the image, and the posted
	 * loop stops at its next run because it checks the flag there.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		run();
	}

	private void init(Context context) {
		int padding = Helpers.getPx(context, 7);
		setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
		setMaxLines(1);
		setMinLines(1);
		setSingleLine(true);
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_grey);
		// IME_FLAG_NO_EXTRACT_UI keeps the input method from replacing the field with its
		// full-screen editor.
		setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		originalPaddingLeft = getPaddingLeft();
		originalPaddingRight = getPaddingRight();
		originalPaddingTop = getPaddingTop();
		originalPaddingBottom = getPaddingBottom();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint imagePaint = new Paint();
		imagePaint.setDither(true);
		imagePaint.setFilterBitmap(true);

		Rect bounds = getBounds();
		// draw the loading image
		if (loading) {
			int layers = canvas.getSaveCount();	
			try {
				Rect imageLocation = getImageRect(bounds);
				// One full turn every 2000 ms: at 500 ms into the cycle the angle is 500 / 2000 ×
				// 360 = 90, and the negative sign turns the image the other way.
				float angle = (System.currentTimeMillis() % 2000) / 2000f * 360f;
				canvas.rotate(-angle, imageLocation.centerX(), imageLocation.centerY());
				canvas.drawBitmap(loadingBitmap, null, imageLocation,
						imagePaint);
			} finally {
				canvas.restoreToCount(layers);
			}
		}
	}
	
	Rect getBounds() {
		return new Rect(0, 0, getWidth(), getHeight());
	}

	int getBitmapSize() {
		return getBitmapSize(getBounds());
	}
	
	/**
	 * Height left inside the original top and bottom padding: a 40 px tall box with 8 px top and 8
	 * px bottom padding gives a 24 px square image.
	 */
	int getBitmapSize(Rect bounds) {
		return (bounds.bottom - bounds.top) - (originalPaddingTop + originalPaddingBottom);
	}
	
	Rect getImageRect(Rect bounds) {
		int size = getBitmapSize(bounds);
		int height = bounds.height();
		// Centres the square vertically, then lifts it by 1 dp: for the 40 px box with a 24 px
		// image, (40 − 24) / 2 = 8 px, less 1 dp.
		float verticalOffset = (height-size) / 2f;
		int iverticalOffset = ((int) verticalOffset) - Helpers.getPx(getContext(), 1);
		Rect imageLocation = new Rect(bounds.right - originalPaddingRight - size, 
				bounds.top + iverticalOffset, 
				bounds.right - originalPaddingRight, 
				bounds.top + iverticalOffset + size);
		// The scroll offset is added because onDraw's canvas is shifted by the scroll position, so
		// this keeps the image in a fixed place on screen.
		imageLocation.offset(computeHorizontalScrollOffset(), computeVerticalScrollOffset());
		return imageLocation;
	}
	
	/**
	 * Same sizing as getImageRect, but placed just inside the original left padding instead of the
	 * right.
	 */
	Rect getSearchImageRect(Rect bounds) {
		int size = getBitmapSize(bounds);
		int height = bounds.height();
		float verticalOffset = (height-size) / 2f;
		int iverticalOffset = ((int) verticalOffset) - Helpers.getPx(getContext(), 1);
		Rect imageLocation = new Rect(bounds.left + originalPaddingLeft, 
				bounds.top + iverticalOffset, 
				bounds.left + originalPaddingLeft + size, 
				bounds.top + iverticalOffset + size);
		imageLocation.offset(computeHorizontalScrollOffset(), computeVerticalScrollOffset());
		return imageLocation;
	}
	
	/**
	 * Back hides the soft keyboard and makes the field invisible; returning false still lets the
	 * key event be handled as usual.
	 */
	public boolean onKeyPreIme(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			InputMethodManager mgr = ( InputMethodManager ) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    mgr.hideSoftInputFromWindow(getWindowToken(), 0);
			if (getVisibility() == VISIBLE)
				setVisibility(INVISIBLE);
		}
		return false;
	}

	@Override
	public void run() {
		// Each tick redraws only the image area; getHandler is null while the view is detached,
		// and then the loop is not reposted.
		invalidate(getImageRect(getBounds()));
		if (loading) {
			Handler handler = getHandler();
			if (handler != null) {
				handler.postDelayed(this, 20);
			}
		}
	}

	@Override
	public boolean isPopupShowing() {
		// Any check of the popup state ends the loading animation before the answer is returned.
		setLoading(false);
		return super.isPopupShowing();
	}
}
