/*
 * Request message asking for nearby suburbs around a geographic point, with the location first in
 * the body and the listing criteria second, both marked OMIT when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchNearbySuburbsByLocation")
public class FetchNearbySuburbsByLocationMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public GeoLatLong location;
	@Body(order = 1, nullStyle = NullStyle.OMIT)
	public ListingSearchCriteria criteria;
}
