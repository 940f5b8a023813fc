/*
 * A dimmed, disabled list item that shows a loading circle and fires a one-shot callback the first
 * time the list asks for its view. ListingResults uses that callback to fetch the next page.
 */
package com.cybebex.property24.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingGroupListItem extends GroupListItem {

	public LoadingGroupListItem(String name) {
		super(name);
		showLoadingCircle = true;
	}

	public LoadingGroupListItem() {
		this("Loading...");
	}
	
	@Override
	public boolean isDimmed() {
		return true;
	}
	
	@Override
	public boolean isEnabled() {
		return false;
	}
	
	/// returns true if the group is empty or only holds a loading item
	public static boolean isGroupEmpty(GroupListGroup group) {
		// Example: a group holding only this item counts as empty; a group holding a listing and
		// this item does not.
		return group == null
				|| group.size() == 0 
				|| (group.size() == 1 && group.get(0) instanceof LoadingGroupListItem);
	}
	
	/**
	 * Only one listener is kept; adding another replaces it.
	 */
	OnFirstGetView onFirstGetView;
	
	public void addFirstGetViewListener(OnFirstGetView listener) {
		this.onFirstGetView = listener;
	}
	
	public static interface OnFirstGetView {
		void getView();
	}
	
	@Override
	public View getView(int width, LayoutInflater inflater, View convertView,
			ViewGroup parent) {

		if (onFirstGetView != null) {
			onFirstGetView.getView();
			// Cleared after firing, so later getView calls for the same item don't trigger it
			// again.
			onFirstGetView = null;
		}
		
		return super.getView(width, inflater, convertView, parent);
	}
	
}
