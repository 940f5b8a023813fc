/*
 * Request for FetchFullProvinces: a credentials header, a list of province ids and a hasListings
 * flag that is false unless set.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchFullProvinces", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFullProvincesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	/**
	 * Each id is an Integer item with the element name int, and a null list takes the OMIT style.
	 */
	@Body(order = 0, nullStyle = NullStyle.OMIT, itemName = "int", itemType = Integer.class)
	public ArrayList<Integer> provinceIds;
	@Body(order = 1)
	public boolean hasListings;
	

}
