/*
 * Groups map markers into clusters for drawing. createClusters walks the markers, finds the
 * cluster whose center is nearest in raw E6 coordinates, and joins the marker to it only if their
 * screen distance is under RANGE pixels; otherwise it opens a new cluster. Passed-in clusters are
 * reset and reused, keeping their old centers, and any left empty are dropped. Each add sums
 * counts and settles the cluster's type and overlap flag.
 */
package com.cybebex.property24.activities.mapsearch;

import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.cybebex.property24.ErrorLog;

import java.util.ArrayList;
import java.util.Collection;

public class Cluster {

	public static final int LISTING = 1;
	public static final int CLUSTER = 2;
	public static final int UNMAPPED = 3;
	public static final int NOT_SET = 0;
	/**
	 * Pixel radius, at the map's current zoom, within which a marker joins a cluster; it is public
	 * and mutable, so a change affects every later pass.
	 */
	public static int RANGE = 60;
	public static boolean debug = false;

	private GeoPoint center;
	int count;
	private int type;
	private ArrayList<MapMarker> items = new ArrayList<MapMarker>();
	private boolean overlapping = true;
	private MapView mapView;

	public Cluster(MapView mapView) {
		this.mapView = mapView;
		reset();
	}

	/**
	 * Projects both points with the map's current projection, so the answer changes with zoom:
	 * points 30 px apart across and 40 px down are 50 px apart, inside the default 60.
	 */
	public boolean withinRange(MapMarker item) {
		Point ptCenter = new Point();
		mapView.getProjection().toPixels(this.center, ptCenter);

		Point ptResult = new Point();
		mapView.getProjection().toPixels(item.getGeoPoint(), ptResult);

		double dist = distance(ptCenter.x, ptCenter.y, ptResult.x, ptResult.y);
		return dist < RANGE;

	}

	public void add(MapMarker item) {

		// Only the first item of a new cluster sets the center; later items never move it.
		if (this.getCenter() == null) {
			this.center = item.getGeoPoint();
		}

		this.getItems().add(item);
		this.count += item.getCount();
		// Stays true only while every added item has exactly the same E6 latitude and longitude as
		// the first item of this pass (a reused cluster keeps an older center).
		this.overlapping = (this.overlapping && this.items.get(0).getGeoPoint().getLatitudeE6() == item
				.getGeoPoint().getLatitudeE6())
				&& this.items.get(0).getGeoPoint().getLongitudeE6() == item.getGeoPoint()
						.getLongitudeE6();

		// Once a cluster is CLUSTER, later adds leave its type alone.
		if (type == CLUSTER) {
			return;
		}

		// A lone item with a listing makes a LISTING. The type stays UNMAPPED only while every
		// item is an UNMAPPED marker. Any other mix becomes CLUSTER.
		if (items.size() == 1 && item.getListing() != null) {
			type = LISTING;

		} else if ((type == NOT_SET || type == UNMAPPED)
				&& item.getType() == MapMarker.UNMAPPED) {
			type = UNMAPPED;
		} else {
			type = CLUSTER;
		}
	}

	public int getCount() {
		return this.count;

	}

	public ArrayList<MapMarker> getItems() {
		return this.items;
	}

	public GeoPoint getCenter() {
		return this.center;
	}

	public static ArrayList<Cluster> createClusters(MapView mapView,
			Collection<MapMarker> items,
			ArrayList<Cluster> existingClusters) {
		long start = System.currentTimeMillis();
		boolean useExisting = existingClusters != null
				&& existingClusters.size() > 0;
		if (useExisting) {
			// reset all the counts to zero.
			for (Cluster cluster : existingClusters) {
				cluster.reset();
			}
		}

		ArrayList<Cluster> clusters = useExisting ? existingClusters
				: new ArrayList<Cluster>();

		for (MapMarker item : items) {
			// Starts at 5,000,000 E6 units, five degrees; a cluster exactly that far away, such as
			// offsets of 3,000,000 and 4,000,000, is not picked, so the marker opens a new
			// cluster.
			double shortestDist = 5000 * 1000;
			Cluster closestCluster = null;

			for (Cluster cluster : clusters) {
				double distance = distance(cluster.getCenter().getLatitudeE6(),
						cluster.getCenter().getLongitudeE6(), item
								.getGeoPoint().getLatitudeE6(), item
								.getGeoPoint().getLongitudeE6());
				if (distance < shortestDist) {
					shortestDist = distance;
					closestCluster = cluster;
				}
			}

			if (closestCluster == null || !closestCluster.withinRange(item)) {
				closestCluster = new Cluster(mapView);
				clusters.add(closestCluster);
			}

			closestCluster.add(item);
		}

		if (useExisting) {
			ArrayList<Cluster> removeClusters = new ArrayList<Cluster>();
			for (Cluster cluster : clusters) {
				// A cluster that no item joined in this pass still has the count 0 set by reset.
				if (cluster.count == 0) {
					removeClusters.add(cluster);
				}
			}
			clusters.removeAll(removeClusters);
		}

		if (debug) {
			ErrorLog.info("Cluster Info: time: %dms, items: %d, clusters: %d",
					(System.currentTimeMillis() - start), items.size(),
					clusters.size());
		}
		return clusters;
	}

	private void reset() {
		this.count = 0;
		this.overlapping = true;
		this.type = NOT_SET;
		this.items.clear();
	}

	private static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

	public boolean isOverlapping() {
		// A cluster with one item or none never reports overlap.
		return this.items.size() < 2 ? false : this.overlapping;
	}

	public int getType() {
		return this.type;
	}
}
