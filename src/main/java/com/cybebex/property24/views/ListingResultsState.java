/*
 * Holds what is needed to rebuild a ListingResults view: the region ids, the listings fetched so
 * far, the server's total, the filter flag, the window and any cached nearby areas. The Serialize
 * annotations mark every field, and their order values set the element order.
 */
package com.cybebex.property24.views;

import com.cybebex.property24.searchservice.AdjacentSuburb;
import com.cybebex.property24.searchservice.GeographicWindow;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.property24.searchservice.NearbyArea;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize
public class ListingResultsState {

	/**
	 * Null until the first page is fetched; ListingResults then treats the total as unknown.
	 */
	@Serialize(nullStyle = NullStyle.NIL, order = 1) 
	public Integer totalCount; 
	
	@Serialize(itemType = ListingSummary.class, itemName="ListingSummary", nullStyle=NullStyle.OMIT, order = 2)
	public ArrayList<ListingSummary> listings; 
	
	@Serialize(itemType = AdjacentSuburb.class, itemName="AdjacentSuburb", nullStyle=NullStyle.OMIT, order = 3)
	public ArrayList<NearbyArea> adjacentSuburbs;
			
	/**
	 * More than one id hides the nearby-areas group, because only the first id is used for that
	 * lookup.
	 */
	@Serialize(nullStyle=NullStyle.DISALLOW, order = 0)
	public int[] suburbIds;
	
	@Serialize(nullStyle=NullStyle.DISALLOW, order = 5)
	public int[] cityIds;

	@Serialize(nullStyle=NullStyle.DISALLOW, order = 6)
	public int[] provinceIds;
	
	@Serialize(nullStyle=NullStyle.DISALLOW, order = 4)
	public boolean filtered;
	
	@Serialize(nullStyle=NullStyle.NIL, order = 7)
	public GeographicWindow window;
}
