/*
 * Response to FetchFullProvinces holding a list of FullProvince items, each named FullProvince,
 * with the OMIT style applied to a null list.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchFullProvincesResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFullProvincesResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "FullProvince", itemType = FullProvince.class)
	public ArrayList<FullProvince> FetchFullProvincesResult;
	

}
