/*
 * Response to FetchLatestListings holding a list of ListingSummary items, each named
 * ListingSummary; a null list takes the OMIT style.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchLatestListingsResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchLatestListingsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "ListingSummary", itemType = ListingSummary.class)
	public ArrayList<ListingSummary> FetchLatestListingsResult;
	

}
