/*
 * Extends a tap-controlled map view so that it tells one listener when the visible area changes,
 * and keeps the zoom level inside a range that can be set. onTouchEvent records whether a finger
 * is down or has lifted and whether the map has moved. computeScroll reads those flags to detect
 * that a drag has settled, and also watches for zoom changes and the first layout. Every trigger
 * goes through onViewportChanged, which cancels any pending notification and posts a new one after
 * viewportChangeDelay milliseconds. A burst of changes therefore produces a single callback.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.cybebex.property24.activities.mapsearch.GeoBounds;
import com.readystatesoftware.maps.TapControlledMapView;

public class SearchMapView extends TapControlledMapView {
	
	/**
	 * -1 means no zoom level has been recorded yet, so the first level seen is stored without
	 * notifying.
	 */
	private int oldZoomLevel = -1;
	private boolean initialized;
	private boolean isTouchEnded;
	private boolean isFirstComputeScroll;
	/**
	 * Holds the centre from the previous computeScroll pass; a settled drag is detected when the
	 * current centre equals it.
	 */
	private GeoPoint lastMapCenter;
	private ViewportChangeListener viewportChangeListener;
	/**
	 * Debounce delay in milliseconds passed to postDelayed.
	 */
	private long viewportChangeDelay = 700;
	private int maxZoomLevel = 30;
	private int minZoomLevel = 0;
		
	public SearchMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SearchMapView(Context context, String apiKey) {
		super(context, apiKey);
		init();
	}

	private void init(){
		lastMapCenter = new GeoPoint(0, 0);
		isTouchEnded = false;
		isFirstComputeScroll = true;
	}

	/**
	 * If the superclass throws, the error is printed and true is returned, so the event still
	 * counts as consumed. Each ACTION_MOVE re-arms isFirstComputeScroll, which allows one settle
	 * notification per drag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isTouchEnded = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			isTouchEnded = true;
		}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			isFirstComputeScroll = true;
		}
		
		boolean retVal = true; 
		try{
			retVal = super.onTouchEvent(event);
		}catch(Throwable t){
			t.printStackTrace();
		}
		return retVal;	
	}
	
    @Override 
    public void computeScroll()
    {
    	super.computeScroll();
    	try{
	    	// The latitude span stays 0 until the map has a size, so the first nonzero span sends
	    	// the initial notification exactly once.
	    	if(!initialized && getLatitudeSpan() != 0)
	    	{
	    		initialized = true;	
	    		onViewportChanged();
	    	}
	    	
	    	// The map has settled when the finger is up and the centre has not moved since the
	    	// last pass. The flag is then cleared, so repeated passes do not notify again until
	    	// the next move.
	    	if(isTouchEnded && lastMapCenter.equals(getMapCenter()) && isFirstComputeScroll){
	    		onViewportChanged();
	    		isFirstComputeScroll = false;
	    	}else{
	    		// An out-of-range zoom is clamped and the map is recentred on the previous pass's
	    		// centre.
	    		if(getZoomLevel() < getMinZoomLevel())
	    		{
	    			getController().setCenter(lastMapCenter);
	    			getController().setZoom(getMinZoomLevel());
	    		}else if(getZoomLevel() > getMaxZoomLevel() )
	    		{
	    			getController().setCenter(lastMapCenter);
	    			getController().setZoom(getMaxZoomLevel());
	    		}
	    		
	    		if(getZoomLevel() != oldZoomLevel)
	    		{
	    			if(oldZoomLevel > -1)
	    				onViewportChanged();
	    			
	    			oldZoomLevel = getZoomLevel();
	    		}
	    		
				// Updated only in this branch, so the pass that reports a settle leaves the stored
				// centre as it was.
				lastMapCenter = getMapCenter();
			}
    	}catch(Throwable t){t.printStackTrace();}
    }
    
    Runnable viewportChangedInvoker = new Runnable() {
		@Override
		public void run() {
			if (viewportChangeListener != null) {
				viewportChangeListener.onViewportChanged();
			}			
		}
	}; 
    
	/**
	 * Removing the pending runnable before reposting it is the debounce. For example, three calls
	 * 200 ms apart with a 700 ms delay produce one callback 700 ms after the last call. With no
	 * listener, nothing is queued.
	 */
	private void onViewportChanged()
    {
		if (viewportChangeListener != null){
			getHandler().removeCallbacks(viewportChangedInvoker);
			getHandler().postDelayed(viewportChangedInvoker, getViewportChangeDelay());
		}
    }
	
	public void setViewportChangeListener(
			ViewportChangeListener viewportChangeListener) {
		this.viewportChangeListener = viewportChangeListener;
	}
	
	public GeoBounds getMapBounds(){
		GeoPoint p = getMapCenter();
		// Coordinates are microdegrees. The first corner is the centre plus half of each span and
		// the second is the centre minus half. For example, centre latitude 10,000,000 with a span
		// of 2,000,000 gives 11,000,000 and 9,000,000. An odd span is halved with truncation.
		return new GeoBounds(new GeoPoint(p.getLatitudeE6() + getLatitudeSpan()/2, p.getLongitudeE6() + getLongitudeSpan()/2), 
									new GeoPoint(p.getLatitudeE6() - getLatitudeSpan()/2, p.getLongitudeE6() - getLongitudeSpan()/2));
	}
	
	public interface ViewportChangeListener{
		public void onViewportChanged();
	}

	public void setViewportChangeDelay(long viewportChangeDelay) {
		this.viewportChangeDelay = viewportChangeDelay;
	}

	public long getViewportChangeDelay() {
		return viewportChangeDelay;
	}

	public void setMinZoomLevel(int minZoomLevel) {
		this.minZoomLevel = minZoomLevel;
	}

	public int getMinZoomLevel() {
		return minZoomLevel;
	}

	public void setMaxZoomLevel(int maxZoomLevel) {
		this.maxZoomLevel = maxZoomLevel;
	}

	public int getMaxZoomLevel() {
		return maxZoomLevel;
	}
}
