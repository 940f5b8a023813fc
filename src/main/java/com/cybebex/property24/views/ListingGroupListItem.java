/*
 * A grouped-list row that stands for one listing summary and draws it with a ListingResult view
 * instead of the standard group row.
 */
package com.cybebex.property24.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.activities.search.Listing;
import com.cybebex.property24.searchservice.ListingSummary;

public class ListingGroupListItem extends GroupListItem {

	ListingSummary listingSummary;
	
	public ListingGroupListItem(ListingSummary listingSummary)
	{
		// The name is null; this row's content comes from the summary instead.
		super(null);

		this.listingSummary = listingSummary;
	}
	
    @Override
    public void itemClicked(View view, boolean longClick) {
    	// Bypasses the enabled check and the click listeners of the base class and opens the
    	// listing directly.
    	if (listingSummary != null)
    	{
    		Helpers.giveHapticFeedback(view);
    		Listing.start(view.getContext(), listingSummary);
    	}
    }
    
    @Override
	public View getView(int width, LayoutInflater layoutInflater, View convertView, ViewGroup parent)
    {
    	ListingResult listingResult;
    	
    	if (convertView instanceof ListingResult)
    		listingResult = (ListingResult) convertView;
    	else {
    		// Only a newly created view loses its own click handler, so a tap falls through to the
    		// list and is routed through itemClicked.
    		listingResult = new ListingResult(parent.getContext());
    		listingResult.setOnClickListener(null);
    		listingResult.setClickable(false);
    	}
    	
    	listingResult.setListingSummary(listingSummary);
    	listingResult.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
    	
    	return listingResult;
    }
}
