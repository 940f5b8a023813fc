/*
 * Response to FetchAgencies; its body is a list of Agency items, each named Agency, with the OMIT
 * style applied when the list is null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchAgenciesResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchAgenciesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "Agency", itemType = Agency.class)
	public ArrayList<Agency> FetchAgenciesResult;
	

}
