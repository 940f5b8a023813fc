/*
 * Map search context: an item count and four optional id lists, for cities, suburbs, listings and
 * unmapped results. Each list item is written under the element name int.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class MapSearchContext 
{
	@Serialize(order=0)
	public int ItemCount;
	
	/**
	 * The lists use boxed Integer because Java generics cannot hold the primitive int.
	 */
	@Serialize(order=1, nullStyle=NullStyle.OMIT, itemType=Integer.class, itemName="int")
	public ArrayList<Integer> ReceivedCityIds;
	
	@Serialize(order=2, nullStyle=NullStyle.OMIT, itemType=Integer.class, itemName="int")
	public ArrayList<Integer> ReceivedSuburbIds;
	
	@Serialize(order=3, nullStyle=NullStyle.OMIT, itemType=Integer.class, itemName="int")
	public ArrayList<Integer> ReceivedListingIds;
	
	@Serialize(order=4, nullStyle=NullStyle.OMIT, itemType=Integer.class, itemName="int")
	public ArrayList<Integer> ReceivedUnmappedIds;
}
