/*
 * Request message for FetchProvinces: an optional country id, a has-listings flag and optional
 * search criteria follow the credentials header.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchProvinces")
public class FetchProvincesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Boxed Integer so the id can be left null; it uses NullStyle.NIL rather than OMIT.
	 */
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public Integer countryId;
	@Body(order = 1)
	public boolean hasListings;
	@Body(order = 2, nullStyle = NullStyle.OMIT)
	public SearchCriteria searchCriteria;
}
