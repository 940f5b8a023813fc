/*
 * Response message for FetchPopularSuburbs, whose result is a list of SuburbWithCount items, the
 * same item type used by the FetchSuburbs response.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchPopularSuburbsResponse")
public class FetchPopularSuburbsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "SuburbWithCount", itemType = SuburbWithCount.class)
	public ArrayList<SuburbWithCount> FetchPopularSuburbsResult;
}
