/*
 * Request message for FetchSuggestedAreasWithCounts, sending search text, listing criteria and a
 * withListings flag; the two object parts are marked OMIT when null, and the boolean always has a
 * value.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchSuggestedAreasWithCounts")
public class FetchSuggestedAreasWithCountsMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public String searchText;
	@Body(order = 1, nullStyle = NullStyle.OMIT)
	public ListingSearchCriteria criteria;
	@Body(order = 2)
	public boolean withListings;
}
