/*
 * Request for FetchListingsByListingNumbers with credentials and a list of listing numbers.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchListingsByListingNumbers", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchListingsByListingNumbersMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Each number is a String item with the element name string, and a null list takes the OMIT
	 * style.
	 */
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "string", itemType = String.class)
	public ArrayList<String> listingNumbers;
	

}
