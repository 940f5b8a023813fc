/*
 * Request message for nearby suburbs around a known suburb; the suburbId is a primitive int and so
 * always has a value, while the criteria are marked OMIT when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchNearbySuburbsBySuburbId")
public class FetchNearbySuburbsBySuburbIdMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0)
	public int suburbId;
	@Body(order = 1, nullStyle = NullStyle.OMIT)
	public ListingSearchCriteria criteria;
}
