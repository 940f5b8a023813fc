/*
 * Request for FetchFeaturedListings with credentials and an optional province id.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchFeaturedListings", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFeaturedListingsMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Boxed Integer, so null is allowed and is handled with the NIL style.
	 */
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public Integer provinceId;
	

}
