/*
 * Request for FetchChildAreasWithCount: a credentials header, then the parent area id, the
 * suggestion type and optional listing criteria as the ordered body parts.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchChildAreasWithCount", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchChildAreasWithCountMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0)
	public int areaId;
	@Body(order = 1)
	public AreaSuggestionType type;
	/**
	 * Only criteria takes the OMIT style, because areaId is a primitive and cannot be null.
	 */
	@Body(order = 2, nullStyle = NullStyle.OMIT)
	public ListingSearchCriteria criteria;
	

}
