// Stand-in for Maps v1 (com.google.android.maps, not served by any registry here): something
// drawn over the map by MapView, which also offers it each tap.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class Overlay {

	public Overlay() {
	}

	/**
	 * Puts the drawable's bottom centre on the point it is drawn at.
	 */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		drawable.setBounds(-width / 2, -drawable.getIntrinsicHeight(), width - width / 2, 0);
		return drawable;
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Returns true to be drawn again at once (never needed here).
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	/**
	 * Returns true when the overlay took the tap at p.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
