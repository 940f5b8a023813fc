/*
 * A balloon itemized overlay that serves its items from the mOverlays list. Each change to the
 * list is followed by populate, so the base overlay re-reads size and createItem; update replaces
 * the whole list in one populate.
 */
package com.cybebex.property24.activities.mapsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;
import java.util.List;

public class SimpleOverlay<TOverlayItem extends OverlayItem> extends
		BalloonItemizedOverlay<TOverlayItem> {

	protected ArrayList<TOverlayItem> mOverlays = new ArrayList<TOverlayItem>();

	private Context mContext;

	public SimpleOverlay(Context context, MapView mapView, Drawable marker) {
		// boundCenterBottom anchors the bottom center of the marker image on each point.
		super(boundCenterBottom(marker), mapView);

		setContext(context);

		// Runs populate on the still-empty list, so size is 0 until items are added.
		populate();
	}

	public void add(TOverlayItem result) {
		mOverlays.add(result);
		populate();
	}

	public void addAll(List<TOverlayItem> listings) {
		for (TOverlayItem listing : listings) {
			mOverlays.add(listing);
		}
		populate();
	}

	public void update(List<TOverlayItem> suburbs) {
		mOverlays.clear();
		addAll(suburbs);
	}

	@Override
	protected TOverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

}
