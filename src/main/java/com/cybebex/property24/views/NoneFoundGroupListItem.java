/*
 * A dimmed, disabled placeholder item whose default text says no listings were found.
 */
package com.cybebex.property24.views;

public class NoneFoundGroupListItem extends GroupListItem {

	public NoneFoundGroupListItem(String name) {
		super(name);
	}

	public NoneFoundGroupListItem() {
		this("No listings found.");
	}
	
	@Override
	public boolean isDimmed() {
		return true;
	}
	
	@Override
	public boolean isEnabled() {
		return false;
	}
}
