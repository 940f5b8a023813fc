/*
 * Response to FetchCities; the body holds a list of CityWithCount items, and the OMIT style
 * applies when the list is null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchCitiesResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchCitiesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "CityWithCount", itemType = CityWithCount.class)
	public ArrayList<CityWithCount> FetchCitiesResult;
	

}
