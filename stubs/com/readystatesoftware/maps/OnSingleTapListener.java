// Stand-in for the map balloons library (com.readystatesoftware.maps, not served by any registry
// here): told of a single tap on a TapControlledMapView that no overlay took.
package com.readystatesoftware.maps;

import android.view.MotionEvent;

public interface OnSingleTapListener {

	boolean onSingleTap(MotionEvent e);
}
