/*
 * Serializable point with longitude placed before latitude, per the order values.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class GeoLatLong {
	@Serialize(order = 0)
	public double Longitude;
	@Serialize(order = 1)
	public double Latitude;
}
