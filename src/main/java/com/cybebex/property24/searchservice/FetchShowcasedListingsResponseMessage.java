/*
 * Response message for FetchShowcasedListings; like the FetchListings response, it wraps a single
 * ListingResults body part marked OMIT.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchShowcasedListingsResponse")
public class FetchShowcasedListingsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public ListingResults FetchShowcasedListingsResult;
}
