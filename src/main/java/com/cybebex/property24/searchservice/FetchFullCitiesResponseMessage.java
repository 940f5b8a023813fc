/*
 * Response to FetchFullCities holding a list of FullCity items, each named FullCity; a null list
 * takes the OMIT style.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchFullCitiesResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFullCitiesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "FullCity", itemType = FullCity.class)
	public ArrayList<FullCity> FetchFullCitiesResult;
	

}
