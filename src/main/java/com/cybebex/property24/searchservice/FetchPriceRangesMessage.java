/*
 * Request message for FetchPriceRanges, sending a ListingType and a country id after the
 * credentials header.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchPriceRanges")
public class FetchPriceRangesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Carries no null style attribute, unlike the object-typed body parts of the other messages.
	 */
	@Body(order = 0)
	public ListingType listingType;
	@Body(order = 1)
	public int countryId;
}
