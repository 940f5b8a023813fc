/*
 * Response message for FetchProvinces, holding a list of ProvinceWithCount items, one element per
 * entry, marked OMIT when the list is null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchProvincesResponse")
public class FetchProvincesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "ProvinceWithCount", itemType = ProvinceWithCount.class)
	public ArrayList<ProvinceWithCount> FetchProvincesResult;
}
