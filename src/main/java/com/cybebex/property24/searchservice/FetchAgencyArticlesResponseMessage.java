/*
 * Response to FetchAgencyArticles holding a list whose items are named AgencyArticleSummary and
 * typed AgencyArticleSummary; the list takes the OMIT style when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchAgencyArticlesResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchAgencyArticlesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "AgencyArticleSummary", itemType = AgencyArticleSummary.class)
	public ArrayList<AgencyArticleSummary> FetchAgencyArticlesResult;
	

}
