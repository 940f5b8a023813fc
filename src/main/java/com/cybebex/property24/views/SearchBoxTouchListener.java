package com.cybebex.property24.views;

/**
 * A touch listener for the search box, triggered on every touch event.
 */
public interface SearchBoxTouchListener {
	
	/**
	 * Called on every touch event, before the search box handles it.
	 */
	void touch();
}
