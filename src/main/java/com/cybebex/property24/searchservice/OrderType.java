/*
 * Sort orders for a search; ListingSearchCriteria.Order holds one of these or null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public enum OrderType
{
	@Serialize AgeAscending,
	@Serialize PriceAscending,
	@Serialize PriceDescending,
	@Serialize BedsAscending,
	@Serialize BedsDescending,
	@Serialize SizeAscending,
	@Serialize PropertyType,
	@Serialize Agency,
	@Serialize PhotosDescending
}
