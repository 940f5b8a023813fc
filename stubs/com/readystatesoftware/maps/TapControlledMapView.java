// Stand-in for the map balloons library (com.readystatesoftware.maps, not served by any registry
// here): a MapView that hands single taps no overlay took to its OnSingleTapListener.
package com.readystatesoftware.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public class TapControlledMapView extends MapView {

	private OnSingleTapListener singleTapListener;

	public TapControlledMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TapControlledMapView(Context context, String apiKey) {
		super(context, apiKey);
	}

	public void setOnSingleTapListener(OnSingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	@Override
	protected boolean dispatchTap(MotionEvent event) {
		if (super.dispatchTap(event))
			return true;
		return singleTapListener != null && singleTapListener.onSingleTap(event);
	}
}
