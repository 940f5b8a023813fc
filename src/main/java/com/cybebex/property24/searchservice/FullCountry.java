/*
 * Serializable country record, the top of the suburb, city, province and country chain, with an
 * id, name, location point and currency code and symbol.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class FullCountry{
	@Serialize(order = 0)
	public int Id;
	@Serialize(order = 1, nullStyle = NullStyle.OMIT)
	public String Name;
	@Serialize(order = 2, nullStyle = NullStyle.OMIT)
	public GeoLatLong Location;
	@Serialize(order = 3, nullStyle = NullStyle.OMIT)
	public String CurrencyCode;
	@Serialize(order = 4, nullStyle = NullStyle.OMIT)
	public String CurrencySymbol;
}
