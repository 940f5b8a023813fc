/*
 * The two listing kinds; ListingSummary.ListingType defaults to Sale.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public enum ListingType
{
	@Serialize Sale,
	@Serialize Rental
}
