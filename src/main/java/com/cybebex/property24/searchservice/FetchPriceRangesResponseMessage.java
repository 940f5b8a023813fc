/*
 * Response message for FetchPriceRanges, returning the ranges as a list of PriceRange item
 * elements, with the list marked OMIT for null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchPriceRangesResponse")
public class FetchPriceRangesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "PriceRange", itemType = PriceRange.class)
	public ArrayList<PriceRange> FetchPriceRangesResult;
}
