/*
 * Request message for the FetchMapItems operation: a credentials header plus two body parts,
 * listing criteria and a map search context, both marked OMIT for a null value.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchMapItems")
public class FetchMapItemsMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public ListingSearchCriteria criteria;
	@Body(order = 1, nullStyle = NullStyle.OMIT)
	public MapSearchContext context;
}
