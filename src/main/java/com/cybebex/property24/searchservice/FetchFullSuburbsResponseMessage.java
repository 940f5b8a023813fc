/*
 * Response to FetchFullSuburbs holding a list of FullSuburb items, each named FullSuburb; a null
 * list takes the OMIT style.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchFullSuburbsResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFullSuburbsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "FullSuburb", itemType = FullSuburb.class)
	public ArrayList<FullSuburb> FetchFullSuburbsResult;
	

}
