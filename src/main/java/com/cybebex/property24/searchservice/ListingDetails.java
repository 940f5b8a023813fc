/*
 * One name/value detail row of a listing, with an optional list of string options whose items are
 * each named string.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class ListingDetails
{
	@Serialize(order=0, nullStyle=NullStyle.OMIT)
	public String Name;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT)
	public String Value;
	
	@Serialize(order=2, nullStyle=NullStyle.OMIT, itemType=String.class, itemName="string")
	public ArrayList<String> Options;
}
