/*
 * Serializable suburb record, the lowest level of the chain, nesting its FullCity and carrying its
 * own id, name and location.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class FullSuburb {
	@Serialize(order = 0)
	public FullCity City;
	@Serialize(order = 1)
	public int Id;
	@Serialize(order = 2, nullStyle = NullStyle.OMIT)
	public String Name;
	@Serialize(order = 3, nullStyle = NullStyle.OMIT)
	public GeoLatLong Location;
}
