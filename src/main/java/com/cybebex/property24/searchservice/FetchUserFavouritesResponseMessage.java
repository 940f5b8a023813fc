/*
 * Response message for FetchUserFavourites; the result is a plain list of strings, each mapped to
 * an item element named string.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchUserFavouritesResponse")
public class FetchUserFavouritesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "string", itemType = String.class)
	public ArrayList<String> FetchUserFavouritesResult;
}
