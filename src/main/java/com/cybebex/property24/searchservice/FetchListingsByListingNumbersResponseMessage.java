/*
 * Response to FetchListingsByListingNumbers holding a list of ListingSummary items, the same item
 * type returned by the featured and latest listings responses; a null list uses OMIT.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchListingsByListingNumbersResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchListingsByListingNumbersResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "ListingSummary", itemType = ListingSummary.class)
	public ArrayList<ListingSummary> FetchListingsByListingNumbersResult;
	

}
