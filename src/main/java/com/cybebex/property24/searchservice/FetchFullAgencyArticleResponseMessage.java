/*
 * Response to FetchFullAgencyArticle with one FullAgencyArticle result in the body, marked OMIT
 * for when it is null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchFullAgencyArticleResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFullAgencyArticleResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public FullAgencyArticle FetchFullAgencyArticleResult;
	

}
