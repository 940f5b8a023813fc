/*
 * Response message for FetchSuburbs, returning a list of SuburbWithCount items, the same element
 * type as the popular suburbs response.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchSuburbsResponse")
public class FetchSuburbsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "SuburbWithCount", itemType = SuburbWithCount.class)
	public ArrayList<SuburbWithCount> FetchSuburbsResult;
}
