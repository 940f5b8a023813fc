/*
 * Possible listing states as enum constants, each marked @Serialize; ListingSummary.Status starts
 * as NewListing.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public enum ListingStatus
{
	@Serialize NewListing,
	@Serialize Active,
	@Serialize Rented,
	@Serialize Withdrawn,
	@Serialize BackonMarket,
	@Serialize ChangeListing,
	@Serialize Expired,
	@Serialize Extended,
	@Serialize Raised,
	@Serialize Reduced,
	@Serialize Cancelled,
	@Serialize Pending,
	@Serialize Sold,
	@Serialize CancelSale
}
