/*
 * Request for FetchLatestListings: a credentials header, then a listing count, optional region
 * criteria and optional search criteria at body order 0 to 2.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchLatestListings", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchLatestListingsMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * A primitive int, so it holds 0 unless set, while the two criteria parts can be null and then
	 * take the OMIT style.
	 */
	@Body(order = 0)
	public int listingCount;
	@Body(order = 1, nullStyle = NullStyle.OMIT)
	public RegionCriteria regionCriteria;
	@Body(order = 2, nullStyle = NullStyle.OMIT)
	public SearchCriteria searchCriteria;
	

}
