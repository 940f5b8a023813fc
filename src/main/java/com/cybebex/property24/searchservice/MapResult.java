/*
 * One map result: an id, text, a count, an optional lite listing and a position. knownTypes
 * registers UnmappedResult as a subtype.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16", knownTypes={ UnmappedResult.class })
public class MapResult
{
	@Serialize(order=0)
	public int Id;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT)
	public String Text;
	
	@Serialize(order=2)
	public int Count; 

	// Typed as ListingLite, which registers ListingSummary in its own knownTypes.
	@Serialize(order=3, nullStyle=NullStyle.OMIT)
	public ListingLite LiteListing;
	
	@Serialize(order=4, nullStyle=NullStyle.OMIT)
	public GeoLatLong GeoLatLong;
}
