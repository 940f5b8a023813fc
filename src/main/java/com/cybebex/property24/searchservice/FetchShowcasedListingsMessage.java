/*
 * Request message for FetchShowcasedListings with the same layout as FetchListingsMessage:
 * credentials header, then criteria, start offset and count in that body order.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchShowcasedListings")
public class FetchShowcasedListingsMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public ListingSearchCriteria listingSearchCriteria;
	@Body(order = 1)
	public int listingStart;
	@Body(order = 2)
	public int listingCount;
}
