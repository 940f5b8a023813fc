/*
 * Request for FetchLatestArticles with the credentials header and one optional count.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchLatestArticles", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchLatestArticlesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Boxed Integer so that count may be null, in which case the NIL style is used rather than
	 * OMIT.
	 */
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public Integer count;
	

}
