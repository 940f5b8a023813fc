/*
 * Serializable province record nesting its FullCountry, with the same id, name and location fields
 * as FullCity and FullSuburb.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class FullProvince {
	@Serialize(order = 0)
	public FullCountry Country;
	@Serialize(order = 1)
	public int Id;
	@Serialize(order = 2, nullStyle = NullStyle.OMIT)
	public String Name;
	@Serialize(order = 3, nullStyle = NullStyle.OMIT)
	public GeoLatLong Location;
}
