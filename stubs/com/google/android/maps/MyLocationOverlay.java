// Stand-in for Maps v1 (com.google.android.maps, not served by any registry here): listens to
// the enabled location providers while enabled, draws the last fix as a dot, and runs the
// runOnFirstFix Runnables when the first fix arrives.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private final LocationManager locationManager;
	private final MapView mapView;
	private final ArrayList<Runnable> firstFixRunnables = new ArrayList<Runnable>();
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
	}

	public void enableMyLocation() {
		for (String provider : locationManager.getProviders(true))
			locationManager.requestLocationUpdates(provider, 0, 0, this);
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	/**
	 * Runs the Runnable now when a fix is already known, otherwise at the first fix.
	 */
	public void runOnFirstFix(Runnable runnable) {
		if (lastFix != null)
			runnable.run();
		else
			firstFixRunnables.add(runnable);
	}

	@Override
	public synchronized void onLocationChanged(Location location) {
		boolean first = lastFix == null;
		lastFix = location;
		if (first) {
			for (Runnable runnable : firstFixRunnables)
				runnable.run();
			firstFixRunnables.clear();
		}
		mapView.postInvalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || lastFix == null)
			return;
		Point pixel = mapView.getProjection().toPixels(new GeoPoint((int) (lastFix.getLatitude() * 1e6), (int) (lastFix.getLongitude() * 1e6)), null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(pixel.x, pixel.y, 10, paint);
	}
}
