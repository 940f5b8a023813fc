/*
 * Request message for FetchSuburbs, shaped like FetchProvincesMessage but keyed by city: a
 * nullable city id, a has-listings flag and optional search criteria.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchSuburbs")
public class FetchSuburbsMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Boxed so it may be null, and marked NIL rather than OMIT.
	 */
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public Integer cityId;
	@Body(order = 1)
	public boolean hasListings;
	@Body(order = 2, nullStyle = NullStyle.OMIT)
	public SearchCriteria searchCriteria;
}
