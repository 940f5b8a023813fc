/*
 * Request for FetchFullAgencyArticle: a credentials header and the int article id, which holds 0
 * if never set.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

@Message(name = "FetchFullAgencyArticle", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFullAgencyArticleMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0)
	public int articleId;
	

}
