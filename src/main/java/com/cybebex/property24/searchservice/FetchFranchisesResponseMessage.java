/*
 * Response to FetchFranchises whose body is a list of Franchise items named Franchise, with OMIT
 * used when the list is null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchFranchisesResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFranchisesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "Franchise", itemType = Franchise.class)
	public ArrayList<Franchise> FetchFranchisesResult;
	

}
