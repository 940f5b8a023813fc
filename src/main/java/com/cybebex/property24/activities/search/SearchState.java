/*
 * Holds search screen state for the annotation-driven Serializer: the search text, then lists of
 * nearby areas, provinces, suburbs and cached area lists. Each list starts empty rather than null.
 */
package com.cybebex.property24.activities.search;

import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize
public class SearchState {
	/**
	 * The order values fix the serialized order.
	 */
	@Serialize(order=0)
	public String searchText;
	@Serialize(itemType=Area.class, order=1)
	public ArrayList<Area> nearby = new ArrayList<Area>();
	@Serialize(itemType=Area.class, order=2)
	public ArrayList<Area> provinces = new ArrayList<Area>();
	@Serialize(itemType=Area.class, order=3)
	public ArrayList<Area> suburbs = new ArrayList<Area>();
	@Serialize(itemType=AreasState.class, order=4)
	public ArrayList<AreasState> areaCache = new ArrayList<AreasState>();

}
