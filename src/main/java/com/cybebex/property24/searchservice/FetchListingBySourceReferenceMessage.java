/*
 * Request for FetchListingBySourceReference: credentials, a source reference string and an
 * incrementViewCount flag.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchListingBySourceReference", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchListingBySourceReferenceMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public String sourceReference;
	/**
	 * A primitive boolean, false unless set; the FetchListing request carries the same flag.
	 */
	@Body(order = 1)
	public boolean incrementViewCount;
	

}
