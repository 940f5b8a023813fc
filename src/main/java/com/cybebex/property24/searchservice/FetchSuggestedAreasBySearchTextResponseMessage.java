/*
 * Response message for the text-based area suggestion lookup, returning a list of AreaSuggestion
 * item elements, with the list marked OMIT when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchSuggestedAreasBySearchTextResponse")
public class FetchSuggestedAreasBySearchTextResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "AreaSuggestion", itemType = AreaSuggestion.class)
	public ArrayList<AreaSuggestion> FetchSuggestedAreasBySearchTextResult;
}
