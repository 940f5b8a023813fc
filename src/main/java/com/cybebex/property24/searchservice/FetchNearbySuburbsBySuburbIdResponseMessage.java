/*
 * Response message for the suburb-id nearby lookup, returning a list whose entries are read and
 * written as NearbyArea item elements, with the list marked OMIT when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchNearbySuburbsBySuburbIdResponse")
public class FetchNearbySuburbsBySuburbIdResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "NearbyArea", itemType = NearbyArea.class)
	public ArrayList<NearbyArea> FetchNearbySuburbsBySuburbIdResult;
}
