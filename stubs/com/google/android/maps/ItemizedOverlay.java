// Stand-in for Maps v1 (com.google.android.maps, not served by any registry here): draws a
// marker at each item's point and hands a tap on a marker to onTap(index). Subclasses give the
// items through size() and createItem(int); populate() reads them again.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		ArrayList<Item> populated = new ArrayList<Item>();
		for (int i = 0; i < size(); i++)
			populated.add(createItem(i));
		items = populated;
	}

	public final Item getItem(int i) {
		return items.get(i);
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;
		Point pixel = new Point();
		for (Item item : items) {
			mapView.getProjection().toPixels(item.getPoint(), pixel);
			canvas.save();
			canvas.translate(pixel.x, pixel.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * The topmost (last drawn) item whose marker covers the tapped pixel gets the tap.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tapped = mapView.getProjection().toPixels(p, null);
		Point pixel = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(items.get(i).getPoint(), pixel);
			Rect bounds = new Rect(defaultMarker.getBounds());
			bounds.offset(pixel.x, pixel.y);
			if (bounds.contains(tapped.x, tapped.y))
				return onTap(i);
		}
		return false;
	}
}
