/*
 * Smallest listing shape: number, price, currency, room counts, photo count and thumbnail. It is
 * the base of the ListingLite, ListingSummary, Listing chain, and knownTypes registers
 * ListingSummary as a subtype.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16", knownTypes={ListingSummary.class})
public class ListingLite
{
	@Serialize(order=0, nullStyle=NullStyle.OMIT)
	public String ListingNumber;
	
	// Primitive double, so it is 0 when unset; DisplayPrice holds the preformatted text
	// separately.
	@Serialize(order=1)
	public double Price;
	
	@Serialize(order=2, nullStyle=NullStyle.OMIT)
	public String CurrencyCode;
	
	@Serialize(order=3, nullStyle=NullStyle.OMIT)
	public String DisplayPrice;
	
	// Room counts are float, so a value such as 1.5 fits; each is 0 when unset.
	@Serialize(order=4)
	public float Bedrooms;
	
	@Serialize(order=5)
	public float Bathrooms;
	
	@Serialize(order=6)
	public float Garages;
	
	@Serialize(order=7)
	public int PhotoCount;
	
	@Serialize(order=8, nullStyle=NullStyle.OMIT)
	public String ThumbnailUrl;
}
