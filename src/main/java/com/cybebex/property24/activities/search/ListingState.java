/*
 * Holds one search-service listing in a form the serializer can write.
 */
package com.cybebex.property24.activities.search;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize
public class ListingState {
	@Serialize(order = 0, nullStyle = NullStyle.NIL)
	public com.cybebex.property24.searchservice.Listing listing;
}
