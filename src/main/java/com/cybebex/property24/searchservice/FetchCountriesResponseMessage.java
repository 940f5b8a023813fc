/*
 * Response to FetchCountries holding a list of Country items, each item named Country; a null list
 * takes the OMIT style.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchCountriesResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchCountriesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "Country", itemType = Country.class)
	public ArrayList<Country> FetchCountriesResult;
	

}
