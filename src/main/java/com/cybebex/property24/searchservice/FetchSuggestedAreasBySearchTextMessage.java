/*
 * Request message for FetchSuggestedAreasBySearchText: the search text, marked OMIT when null,
 * then two boolean flags, fetchSimilar and hasListings, in that body order.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchSuggestedAreasBySearchText")
public class FetchSuggestedAreasBySearchTextMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public String searchText;
	@Body(order = 1)
	public boolean fetchSimilar;
	@Body(order = 2)
	public boolean hasListings;
}
