/*
 * Request for FetchFullCities: a credentials header, a list of city ids and a hasListings flag
 * that is false unless set.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchFullCities", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFullCitiesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Each id is an Integer item with the element name int, and a null list takes the OMIT style.
	 */
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "int", itemType = Integer.class)
	public ArrayList<Integer> cityIds;
	@Body(order = 1)
	public boolean hasListings;
	

}
