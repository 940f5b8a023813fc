/*
 * A single map item from the search service, kept in a GeoIndex by position and id; from copies a
 * MapResult's count, id, text, position and listing into a new marker and maps the result type to
 * one of the int constants.
 */
package com.cybebex.property24.activities.mapsearch;

import com.google.android.maps.GeoPoint;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.searchservice.ListingLite;
import com.cybebex.property24.searchservice.MapResult;
import com.cybebex.property24.searchservice.MapResultType;
import com.cybebex.property24.searchservice.UnmappedResult;

public class MapMarker implements GeoIndex.GeoItem {

	public static final int NOT_SET = 0;
	public static final int LISTING = 1;
	public static final int UNMAPPED = 2;
	public static final int SUBURB = 3;
	public static final int CITY = 4;

	private GeoPoint geoPoint;

	/**
	 * GeoIndex orders items with equal latitude or longitude by this id, so two markers at the
	 * same position need different ids for both to be kept.
	 */
	private int id;

	/**
	 * Cluster.add sums this value into a cluster's count.
	 */
	private int count;

	private String text;

	private ListingLite listing;

	private int type = NOT_SET;

	@Override
	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	@Override
	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public static MapMarker from(MapResult mapResult, MapResultType type) {
		MapMarker marker = new MapMarker();
		marker.setCount(mapResult.Count);
		marker.setId(mapResult.Id);
		marker.setText(mapResult.Text);
		marker.setGeoPoint(Helpers.toGeoPoint(mapResult.GeoLatLong.Latitude,
				mapResult.GeoLatLong.Longitude));
		marker.setListing(mapResult.LiteListing);

		// Property results become UNMAPPED when the object is an UnmappedResult and LISTING
		// otherwise; any type other than the three checked leaves NOT_SET.
		if (type == MapResultType.Property) {
			marker.setType(mapResult instanceof UnmappedResult ? UNMAPPED
					: LISTING);
		} else if (type == MapResultType.Suburb) {
			marker.setType(SUBURB);
		} else if (type == MapResultType.City) {
			marker.setType(CITY);
		}
		return marker;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	private void setListing(ListingLite simpleListing) {
		this.listing = simpleListing;
	}

	public ListingLite getListing() {
		return this.listing;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}
}
