/*
 * Request for FetchListing: a credentials header, a listing number string that takes OMIT when
 * null, and an incrementViewCount flag that is false unless set.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchListing", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchListingMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public String listingNumber;
	@Body(order = 1)
	public boolean incrementViewCount;
	

}
