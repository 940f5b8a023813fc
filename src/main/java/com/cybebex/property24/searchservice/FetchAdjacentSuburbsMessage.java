/*
 * Request for FetchAdjacentSuburbs with a credentials header and three ordered body values: the
 * suburb id, a hasListings flag and optional search criteria.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchAdjacentSuburbs", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchAdjacentSuburbsMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0)
	public int suburbId;
	@Body(order = 1)
	public boolean hasListings;
	/**
	 * Only this reference part can be null, so only it takes the OMIT style; the two primitives
	 * above always hold a value.
	 */
	@Body(order = 2, nullStyle = NullStyle.OMIT)
	public SearchCriteria searchCriteria;
	

}
