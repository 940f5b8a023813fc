/*
 * Response message for the location-based nearby suburbs lookup, holding its result as a list of
 * NearbyArea values.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchNearbySuburbsByLocationResponse")
public class FetchNearbySuburbsByLocationResponseMessage {
	/**
	 * Each list entry maps to an item element named NearbyArea, and the list as a whole is marked
	 * OMIT when null.
	 */
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "NearbyArea", itemType = NearbyArea.class)
	public ArrayList<NearbyArea> FetchNearbySuburbsByLocationResult;
}
