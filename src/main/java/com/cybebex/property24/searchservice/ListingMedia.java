/*
 * Media links for a listing: a virtual tour URL and a video id, both optional strings.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class ListingMedia
{
	@Serialize(order=0, nullStyle=NullStyle.OMIT)
	public String VirtualTourUrl;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT)
	public String YouTubeId;
}
