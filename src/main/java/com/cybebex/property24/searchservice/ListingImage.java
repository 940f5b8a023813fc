/*
 * Links to one listing photo at three sizes, plus a caption; all four fields are strings marked
 * OMIT, so an instance may fill any subset of them.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class ListingImage
{
	@Serialize(order=0, nullStyle=NullStyle.OMIT)
	public String ThumbnailUrl;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT)
	public String ImageUrl;
	
	@Serialize(order=2, nullStyle=NullStyle.OMIT)
	public String MidSizeImageUrl;
	
	@Serialize(order=3, nullStyle=NullStyle.OMIT)
	public String Caption;
}
