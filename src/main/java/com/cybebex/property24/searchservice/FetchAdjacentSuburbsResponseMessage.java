/*
 * Response to FetchAdjacentSuburbs whose single body value is a list read as repeated items named
 * AdjacentSuburb, each mapped to the AdjacentSuburb type.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchAdjacentSuburbsResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchAdjacentSuburbsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "AdjacentSuburb", itemType = AdjacentSuburb.class)
	public ArrayList<AdjacentSuburb> FetchAdjacentSuburbsResult;
	

}
