/*
 * Search request payload grouping a region, general criteria and a sort order.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class ListingSearchCriteria
{
	@Serialize(order=0, nullStyle=NullStyle.OMIT)
	public RegionCriteria Region;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT)
	public SearchCriteria Criteria;
	
	/**
	 * Order is the only field here marked NIL rather than OMIT; as an enum reference it stays null
	 * until set.
	 */
	@Serialize(order=2, nullStyle=NullStyle.NIL)
	public OrderType Order;
}
