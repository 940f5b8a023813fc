package com.cybebex.property24.activities.mapsearch;

import com.google.android.maps.GeoPoint;
import com.cybebex.property24.ErrorLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Keeps items in two sets, one sorted by latitude and one by longitude. A query range-scans the
 * axis with the smaller span and filters on the other axis.
 */
public class GeoIndex<T extends GeoIndex.GeoItem> {

	public static boolean debug = false;

	public static interface GeoItem {
		GeoPoint getGeoPoint();

		void setGeoPoint(GeoPoint geoPoint);

		int getId();

	}

	/**
	 * Items with equal latitude are ordered by id, so this set drops only an item with the latitude
	 * and id of one it holds.
	 */
	TreeSet<T> latIndex = new TreeSet<T>(new Comparator<T>() {
		@Override
		public int compare(T lhs, T rhs) {
			int diff = lhs.getGeoPoint().getLatitudeE6() - rhs.getGeoPoint().getLatitudeE6();
			return diff != 0 ? diff : lhs.getId() - rhs.getId();
		}
	});
	/**
	 * Items with equal longitude are ordered by id, so this set drops only an item with the
	 * longitude and id of one it holds.
	 */
	TreeSet<T> lngIndex = new TreeSet<T>(new Comparator<T>() {
		@Override
		public int compare(T lhs, T rhs) {
			int diff = lhs.getGeoPoint().getLongitudeE6() - rhs.getGeoPoint().getLongitudeE6();
			return diff != 0 ? diff : lhs.getId() - rhs.getId();
		}
	});

	/**
	 * Used only for the empty sets returned when there is nothing to query.
	 */
	Comparator<T> emptyComparer = new Comparator<T>() {
		@Override
		public int compare(T lhs, T rhs) {
			return -1;
		}
	};

	public Set<T> query(GeoBounds bounds) {
		if (latIndex.size() == 0) {
			return new TreeSet<T>(emptyComparer);
		}

		int latDiff = Math.abs(bounds.getNorthEast().getLatitudeE6() - bounds.getSouthWest().getLatitudeE6());
		int lngDiff = Math.abs(bounds.getNorthEast().getLongitudeE6() - bounds.getSouthWest().getLongitudeE6());

		SortedSet<T> items = null;
		T start;
		T end;
		try {
			// The start and end probes need T to have a public no-arg constructor. If it does not,
			// the error is logged and an empty set is returned.
			start = (T) latIndex.first().getClass().newInstance();
			end = (T) start.getClass().newInstance();

		} catch (Throwable e) {
			ErrorLog.log(e);
			return new TreeSet<T>(emptyComparer);
		}

		int[] minmaxLat = minmax(bounds.getNorthEast().getLatitudeE6(), bounds.getSouthWest().getLatitudeE6());
		int[] minmaxLng = minmax(bounds.getNorthEast().getLongitudeE6(), bounds.getSouthWest().getLongitudeE6());

		start.setGeoPoint(new GeoPoint(minmaxLat[0], minmaxLng[0]));
		// One past the north and east edges, so items on them are inside the end of the range.
		end.setGeoPoint(new GeoPoint(minmaxLat[1] + 1, minmaxLng[1] + 1));

		// A copy, so the removal below leaves the index whole.
		items = new TreeSet<T>(latDiff < lngDiff ? latIndex.subSet(start, end) : lngIndex.subSet(start, end));

		ArrayList<T> invalid = new ArrayList<T>();
		for (T item : items) {
			// ensure we are in bounds.
			if (!bounds.contains(item.getGeoPoint())) {
				invalid.add(item);
			}
		}

		// Removes items that pass the scanned axis but fall outside bounds on the other axis.
		items.removeAll(invalid);

		return items;
	}

	private int[] minmax(int v1, int v2) {
		return v1 < v2 ? new int[] { v1, v2 } : new int[] { v2, v1 };
	}

	public void add(T item) {
		latIndex.add(item);
		lngIndex.add(item);
	}

	public int size() {
		// Counts only the latitude set.
		return latIndex.size();
	}

	public void clear() {
		latIndex.clear();
		lngIndex.clear();
	}

}
