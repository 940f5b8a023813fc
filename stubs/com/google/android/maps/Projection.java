// Stand-in for Maps v1 (com.google.android.maps, not served by any registry here): a linear
// mapping between E6 coordinates and the map view's pixels, centred on the map centre, with
// MapView.e6PerPixel() microdegrees per pixel at the current zoom (north is up).
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		GeoPoint centre = mapView.getMapCenter();
		double e6PerPixel = mapView.e6PerPixel();
		out.x = mapView.getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - centre.getLongitudeE6()) / e6PerPixel);
		out.y = mapView.getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - centre.getLatitudeE6()) / e6PerPixel);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint centre = mapView.getMapCenter();
		double e6PerPixel = mapView.e6PerPixel();
		return new GeoPoint(centre.getLatitudeE6() - (int) Math.round((y - mapView.getHeight() / 2) * e6PerPixel),
				centre.getLongitudeE6() + (int) Math.round((x - mapView.getWidth() / 2) * e6PerPixel));
	}
}
