/*
 * Response message for FetchSuggestedAreasWithCounts, holding a list of AreaSuggestionWithCount
 * items, a different element type from the AreaSuggestion list of the plain text lookup, marked
 * OMIT when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchSuggestedAreasWithCountsResponse")
public class FetchSuggestedAreasWithCountsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "AreaSuggestionWithCount", itemType = AreaSuggestionWithCount.class)
	public ArrayList<AreaSuggestionWithCount> FetchSuggestedAreasWithCountsResult;
}
