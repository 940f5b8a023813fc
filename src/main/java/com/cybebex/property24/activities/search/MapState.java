/*
 * Map screen state kept across recreation: the listing's point, label and price, plus the zoom and
 * centre read from the map view when saving.
 */
package com.cybebex.property24.activities.search;

import com.cybebex.property24.searchservice.GeoLatLong;
import com.cybebex.xml.Serialize;

@Serialize
public class MapState {
	@Serialize(order = 1)
	public GeoLatLong latLong;
	@Serialize(order = 2)
	public String description;
	@Serialize(order = 3)
	public double price;
	@Serialize(order = 4)
	public int zoomLevel;
	@Serialize(order = 5)
	public GeoLatLong centre;
	@Serialize(order = 6)
	public boolean imagery;
}
