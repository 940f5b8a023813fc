// Stand-in for Maps v1 (com.google.android.maps, not served by any registry here): a map view
// that shows no imagery. It keeps the centre, zoom and map type the code sets, derives its spans
// and Projection from its size (256 pixels span 360 degrees at zoom 0, doubling per level),
// draws its overlays, pans when dragged, offers a tap to its overlays (topmost first), and places
// children with MapView.LayoutParams bottom-centre on their point.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends ViewGroup {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Projection projection = new Projection(this);
	private final MapController controller = new MapController(this);
	private GeoPoint centre = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;
	private boolean satellite;
	private boolean streetView;
	private boolean builtInZoomControls;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, String apiKey) {
		super(context);
	}

	public Projection getProjection() {
		return projection;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return centre;
	}

	public int getLatitudeSpan() {
		return (int) Math.round(getHeight() * e6PerPixel());
	}

	public int getLongitudeSpan() {
		return (int) Math.round(getWidth() * e6PerPixel());
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setStreetView(boolean on) {
		streetView = on;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	double e6PerPixel() {
		return 360e6 / Math.scalb(256.0, zoom);
	}

	void setCenter(GeoPoint point) {
		centre = point;
		moved();
	}

	void setZoom(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		moved();
	}

	private void moved() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		long when = getDrawingTime();
		for (Overlay overlay : overlays)
			overlay.draw(canvas, this, true, when);
		for (Overlay overlay : overlays)
			overlay.draw(canvas, this, false, when);
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
				dragging = true;
			if (dragging) {
				double e6PerPixel = e6PerPixel();
				setCenter(new GeoPoint(centre.getLatitudeE6() + (int) Math.round((y - lastY) * e6PerPixel),
						centre.getLongitudeE6() - (int) Math.round((x - lastX) * e6PerPixel)));
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging)
				dispatchTap(event);
			// one more frame after the touch ends, so subclasses see the map settle
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Offers a tap to the overlays, topmost first; returns true when one took it.
	 */
	protected boolean dispatchTap(MotionEvent event) {
		GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
		List<Overlay> topmostFirst = new ArrayList<Overlay>(overlays);
		Collections.reverse(topmostFirst);
		for (Overlay overlay : topmostFirst)
			if (overlay.onTap(point, this))
				return true;
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth(), height = child.getMeasuredHeight();
			if (child.getLayoutParams() instanceof LayoutParams) {
				android.graphics.Point pixel = projection.toPixels(((LayoutParams) child.getLayoutParams()).point, null);
				child.layout(pixel.x - width / 2, pixel.y - height, pixel.x - width / 2 + width, pixel.y);
			} else {
				child.layout(0, 0, width, height);
			}
		}
	}

	/**
	 * Places a child with its bottom centre on point.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point) {
			super(width, height);
			this.point = point;
		}
	}
}
