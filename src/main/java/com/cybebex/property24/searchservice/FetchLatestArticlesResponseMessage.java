/*
 * Response to FetchLatestArticles whose body is a list of ArticleSummary items, each named
 * ArticleSummary, with OMIT used when the list is null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchLatestArticlesResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchLatestArticlesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "ArticleSummary", itemType = ArticleSummary.class)
	public ArrayList<ArticleSummary> FetchLatestArticlesResult;
	

}
