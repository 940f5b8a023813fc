/*
 * Response shape for ListAgencies, whose body is a single list in which each item is an
 * AgencyIdentifier element.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name="ListAgenciesResponse", namespace="http://www.property24.com/Services/P24SearchService16")
public class ListAgenciesResponseMessage
{
	/**
	 * itemType names the element class because the ArrayList type argument is erased at run time.
	 */
	@Body(order=0, nullStyle=NullStyle.OMIT, itemType=AgencyIdentifier.class, itemName="AgencyIdentifier")
	public ArrayList<AgencyIdentifier> ListAgenciesResult;
}
