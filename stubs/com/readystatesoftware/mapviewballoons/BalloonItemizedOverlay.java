// Stand-in for the map balloons library (com.readystatesoftware.mapviewballoons, not served by
// any registry here): an ItemizedOverlay whose tapped item opens a balloon (one view from
// createBalloonOverlayView, reused) over the item in the map; a tap on the balloon calls
// onBalloonTap with that item.
package com.readystatesoftware.mapviewballoons;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mapView;
	private final int markerHeight;
	private BalloonOverlayView<Item> balloonView;
	private int balloonIndex;
	private Item balloonItem;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		this.markerHeight = defaultMarker.getBounds().height();
	}

	protected BalloonOverlayView<Item> createBalloonOverlayView() {
		return new BalloonOverlayView<Item>(mapView.getContext(), markerHeight);
	}

	/**
	 * Returns true when the tap was handled.
	 */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	public void hideAllBalloons() {
		if (balloonView != null)
			balloonView.setVisibility(View.GONE);
	}

	@Override
	protected boolean onTap(int index) {
		balloonIndex = index;
		balloonItem = getItem(index);
		MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, balloonItem.getPoint());
		if (balloonView == null) {
			balloonView = createBalloonOverlayView();
			balloonView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBalloonTap(balloonIndex, balloonItem);
				}
			});
			mapView.addView(balloonView, params);
		} else {
			balloonView.setLayoutParams(params);
		}
		balloonView.setVisibility(balloonView.setData(balloonItem) ? View.VISIBLE : View.GONE);
		return true;
	}
}
