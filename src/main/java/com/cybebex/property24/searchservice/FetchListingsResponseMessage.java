/*
 * Response message for FetchListings, whose single body part holds the ListingResults for the
 * request's criteria and paging window.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchListingsResponse")
public class FetchListingsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public ListingResults FetchListingsResult;
}
