/*
 * One set of search results, made up of listing summaries, two int counters and links to suburb
 * and city result pages.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class ListingResults
{
	/**
	 * Items are declared as ListingSummary; through its knownTypes entry a Listing subclass is
	 * also registered.
	 */
	@Serialize(order=0, nullStyle=NullStyle.OMIT, itemType=ListingSummary.class, itemName="ListingSummary")
	public ArrayList<ListingSummary> Listings;
	
	/**
	 * Primitive ints, so an unset value reads as 0 and cannot be told apart from a real 0.
	 */
	@Serialize(order=1)
	public int TotalListings;
	
	@Serialize(order=2)
	public int Start;
	
	@Serialize(order=3, nullStyle=NullStyle.OMIT)
	public String SuburbResultsUrl;
	
	@Serialize(order=4, nullStyle=NullStyle.OMIT)
	public String CityResultsUrl;
}
