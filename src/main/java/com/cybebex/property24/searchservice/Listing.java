/*
 * Full listing record, built by extending ListingSummary (itself a ListingLite) with an agency
 * image, detail rows, a view count, agent contact fields, a next show date and media links. Its
 * order values start again at 0, so they number fields within this class only.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;
import java.util.Date;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class Listing extends ListingSummary
{
	@Serialize(order=0, nullStyle=NullStyle.OMIT)
	public String AgencyImageUrl;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT, itemType=ListingDetails.class, itemName="ListingDetails")
	public ArrayList<ListingDetails> Details;
	
	/**
	 * Primitive int, so it always holds a value (0 when unset) and takes no nullStyle.
	 */
	@Serialize(order=2)
	public int ViewCount;
	
	@Serialize(order=3, nullStyle=NullStyle.OMIT)
	public String AgentName;
	
	@Serialize(order=4, nullStyle=NullStyle.OMIT)
	public String AgentEmailHtml;
	
	@Serialize(order=5, nullStyle=NullStyle.OMIT)
	public String AgentTelephoneHtml;
	
	/**
	 * Unlike the string fields around it, this Date has no nullStyle.
	 */
	@Serialize(order=6)
	public Date NextShowDate;
	
	@Serialize(order=7, nullStyle=NullStyle.OMIT)
	public String AgentPhotoUrl;
	
	@Serialize(order=8, nullStyle=NullStyle.OMIT)
	public String DescriptionHeader;
	
	@Serialize(order=9, nullStyle=NullStyle.OMIT)
	public ListingMedia ListingMedia;	
}
