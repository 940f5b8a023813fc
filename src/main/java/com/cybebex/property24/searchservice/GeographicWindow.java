/*
 * Serializable rectangle given by two GeoLatLong corners, top-left then bottom-right, each marked
 * OMIT when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class GeographicWindow {
	@Serialize(order = 0, nullStyle = NullStyle.OMIT)
	public GeoLatLong TopLeft;
	@Serialize(order = 1, nullStyle = NullStyle.OMIT)
	public GeoLatLong BottomRight;
}
