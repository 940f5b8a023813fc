/*
 * Response to FetchChildAreasWithCount; the single body value is a list of AreaSuggestionWithCount
 * items, with both the item element name and the Java type given by the annotation.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchChildAreasWithCountResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchChildAreasWithCountResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "AreaSuggestionWithCount", itemType = AreaSuggestionWithCount.class)
	public ArrayList<AreaSuggestionWithCount> FetchChildAreasWithCountResult;
	

}
