/*
 * Response message for FetchMapItems, whose one body part holds the MapResults and is marked OMIT
 * for a null value.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchMapItemsResponse")
public class FetchMapItemsResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public MapResults FetchMapItemsResult;
}
