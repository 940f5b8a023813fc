/*
 * A Gallery that gives haptic feedback when the user flings toward either end while the first or
 * last image is already selected.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.cybebex.property24.Helpers;

public class ImageGallery extends Gallery
{
	int selectedItemPositionOnDown;
	
	public ImageGallery(Context context)
	{
		this(context, null);
	}

	public ImageGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

  	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    // Remember the selection where the touch began, because by fling time the selection may
	    // have moved.
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	        selectedItemPositionOnDown = getSelectedItemPosition();

	    return super.onTouchEvent(event);
	}
  	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		SpinnerAdapter spinnerAdapter = getAdapter();

		if (spinnerAdapter != null)
		{
			// Positive velocity moves toward earlier items, so feedback marks a fling past the
			// first one; negative velocity marks a fling past the last.
			if (velocityX > 0.0f)
			{
				if (selectedItemPositionOnDown == 0)
					Helpers.giveHapticFeedback(this);
			}
			else if (velocityX < 0.0f)
			{
				if (selectedItemPositionOnDown == spinnerAdapter.getCount() - 1)
					Helpers.giveHapticFeedback(this);
			}
		}
		
		// Returns false without calling Gallery's own fling handling, so a fling does not carry
		// the gallery on by momentum.
		return false;
	}
}
