/*
 * Holds a rectangle of E6 map coordinates as north-east and south-west corners and converts it to
 * and from the search service's GeographicWindow, which uses top-left and bottom-right corners. It
 * also tests containment and builds grown copies, either by a fraction of its span or to take in a
 * point.
 */
package com.cybebex.property24.activities.mapsearch;

import com.google.android.maps.GeoPoint;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.searchservice.GeoLatLong;
import com.cybebex.property24.searchservice.GeographicWindow;

public class GeoBounds {

	public GeoBounds() {

	}

	public GeoBounds(GeoPoint northEast, GeoPoint southWest) {
		this.setNorthEast(northEast);
		this.setSouthWest(southWest);
	}

	public GeoPoint northEast;

	private GeoPoint southWest;

	/**
	 * The north-east corner of the bounds.
	 */
	public void setNorthEast(GeoPoint northEast) {
		this.northEast = northEast;
	}

	public GeoPoint getNorthEast() {
		return northEast;
	}

	/**
	 * The south-west corner of the bounds.
	 */

	public void setSouthWest(GeoPoint southWest) {
		this.southWest = southWest;
	}

	public GeoPoint getSouthWest() {
		return southWest;
	}

	public boolean contains(GeoBounds bounds) {
		return this.contains(bounds.getNorthEast())
				&& this.contains(bounds.getSouthWest());
	}

	public boolean contains(GeoPoint point) {
		// Uses plain integer comparisons, inclusive at every edge, so a point on a corner counts
		// as inside; both corners must be set.
		return this.northEast.getLatitudeE6() >= point.getLatitudeE6()
				&& this.southWest.getLatitudeE6() <= point.getLatitudeE6()
				&& this.northEast.getLongitudeE6() >= point.getLongitudeE6()
				&& this.southWest.getLongitudeE6() <= point.getLongitudeE6();
	}

	public static GeoBounds from(GeographicWindow window) {
		// North-east takes the top-left latitude and the bottom-right longitude; south-west takes
		// the bottom-right latitude and the top-left longitude.
		return new GeoBounds(Helpers.toGeoPoint(
				window.TopLeft.Latitude,
				window.BottomRight.Longitude), Helpers.toGeoPoint(
				window.BottomRight.Latitude,
				window.TopLeft.Longitude));
	}

	public GeographicWindow toGeoWindow() {
		GeographicWindow window = new GeographicWindow();
		GeoLatLong tl = new GeoLatLong();
		GeoLatLong br = new GeoLatLong();

		// Reverses from: the top-left corner pairs the north latitude with the west longitude.
		tl.Latitude = Helpers.fromE6(this.getNorthEast().getLatitudeE6());
		tl.Longitude = Helpers.fromE6(this.getSouthWest().getLongitudeE6());
		br.Latitude = Helpers.fromE6(this.getSouthWest().getLatitudeE6());
		br.Longitude = Helpers.fromE6(this.getNorthEast().getLongitudeE6());
		window.TopLeft = tl;
		window.BottomRight = br;
		return window;
	}

	public GeoBounds expandByPercent(double perc) {

		// perc multiplies the span, so it is a fraction: NE latitude 10,000,000 and SW 8,000,000
		// with perc 0.1 give dlat 200,000, and the result spans 7,800,000 to 10,200,000, each side
		// grown by that amount.
		int dlat = (int) Math.round(Math.abs(this.northEast.getLatitudeE6()
				- this.southWest.getLatitudeE6()) * perc);

		int dlng = (int) Math.round(Math.abs(this.northEast.getLongitudeE6()
				- this.southWest.getLongitudeE6()) * perc);

		return new GeoBounds(new GeoPoint(this.northEast.getLatitudeE6()
				+ dlat, this.northEast.getLongitudeE6() + dlng), new GeoPoint(
				this.southWest.getLatitudeE6() - dlat,
				this.southWest.getLongitudeE6() - dlng));
	}

	@Override
	public String toString() {
		// Dividing by 1E6 prints the corners in degrees.
		return String.format("[GeoBounds: ne( %s,%s ) sw(%s,%s)]",
				getNorthEast().getLatitudeE6() / 1E6,
				getNorthEast().getLongitudeE6() / 1E6,
				getSouthWest().getLatitudeE6() / 1E6,
				getSouthWest().getLongitudeE6() / 1E6);
	}

	/**
	 * The smallest bounds that hold these bounds and the given point.
	 */
	public GeoBounds extend(GeoPoint geoPoint) {
		// Works corner by corner: a point north of the bounds raises only the north-east latitude.
		int minLat = Math.min(getSouthWest().getLatitudeE6(),
				geoPoint.getLatitudeE6());
		int maxLat = Math.max(getNorthEast().getLatitudeE6(),
				geoPoint.getLatitudeE6());
		int minLng = Math.min(getSouthWest().getLongitudeE6(),
				geoPoint.getLongitudeE6());
		int maxLng = Math.max(getNorthEast().getLongitudeE6(),
				geoPoint.getLongitudeE6());
		return new GeoBounds(new GeoPoint(maxLat, maxLng), new GeoPoint(minLat,
				minLng));
	}
}
