/*
 * Request for FetchCountries: a credentials header, then a hasListings flag and optional search
 * criteria.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchCountries", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchCountriesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * A primitive boolean, so it is false unless set.
	 */
	@Body(order = 0)
	public boolean hasListings;
	@Body(order = 1, nullStyle = NullStyle.OMIT)
	public SearchCriteria searchCriteria;
	

}
