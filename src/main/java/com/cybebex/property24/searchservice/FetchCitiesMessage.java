/*
 * Request for FetchCities with credentials, an optional province id, a hasListings flag and
 * optional search criteria, placed at body order 0 to 2.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchCities", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchCitiesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Boxed so the province can be left null, which uses the NIL style, whereas a null
	 * searchCriteria below is omitted.
	 */
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public Integer provinceId;
	@Body(order = 1)
	public boolean hasListings;
	@Body(order = 2, nullStyle = NullStyle.OMIT)
	public SearchCriteria searchCriteria;
	

}
