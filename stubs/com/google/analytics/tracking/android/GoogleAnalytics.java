// Stand-in for Analytics v2 (com.google.analytics.tracking.android, not served by any registry
// here): hands out one Tracker per tracking id, which records what it is sent and sends nothing.
// The first tracker asked for is the default one.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final HashMap<String, Tracker> trackers = new HashMap<String, Tracker>();
	private Tracker defaultTracker;
	private boolean debug;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(this, trackingId);
			trackers.put(trackingId, tracker);
		}
		if (defaultTracker == null)
			defaultTracker = tracker;
		return tracker;
	}

	public Tracker getDefaultTracker() {
		return defaultTracker;
	}

	/**
	 * In debug mode each hit is also written to the log.
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	boolean isDebug() {
		return debug;
	}
}
