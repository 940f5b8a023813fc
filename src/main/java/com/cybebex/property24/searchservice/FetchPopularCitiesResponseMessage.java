/*
 * Response message for FetchPopularCities, listing cities with counts; each element is a
 * CityWithCount item, and the list is marked OMIT when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchPopularCitiesResponse")
public class FetchPopularCitiesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "CityWithCount", itemType = CityWithCount.class)
	public ArrayList<CityWithCount> FetchPopularCitiesResult;
}
