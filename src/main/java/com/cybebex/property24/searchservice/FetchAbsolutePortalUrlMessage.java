/*
 * Request for FetchAbsolutePortalUrl: credentials go in the SOAP header, and listing type, area
 * type and id fill the body in that order.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

@Message(name = "FetchAbsolutePortalUrl", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchAbsolutePortalUrlMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0)
	public ListingType listingType;
	@Body(order = 1)
	public AreaType areaType;
	/**
	 * A primitive int, so id holds 0 when never set rather than being null.
	 */
	@Body(order = 2)
	public int id;
	
	
}
