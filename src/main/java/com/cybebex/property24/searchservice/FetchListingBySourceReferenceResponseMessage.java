/*
 * Response to FetchListingBySourceReference with one Listing result, the same type the
 * FetchListing response returns; a null result uses OMIT.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchListingBySourceReferenceResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchListingBySourceReferenceResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public Listing FetchListingBySourceReferenceResult;
	

}
