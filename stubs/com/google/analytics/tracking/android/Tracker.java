// Stand-in for Analytics v2 (com.google.analytics.tracking.android, not served by any registry
// here): records the views and events it is sent, in order, in public lists, and sends nothing.
// An event is recorded as "category|action|label|value".
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {

	public final List<String> views = new CopyOnWriteArrayList<String>();
	public final List<String> events = new CopyOnWriteArrayList<String>();

	private final GoogleAnalytics analytics;
	private final String trackingId;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void sendView(String appScreen) {
		views.add(appScreen);
		if (analytics.isDebug())
			Log.d("GAV2", trackingId + " view " + appScreen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		String event = category + "|" + action + "|" + label + "|" + value;
		events.add(event);
		if (analytics.isDebug())
			Log.d("GAV2", trackingId + " event " + event);
	}
}
