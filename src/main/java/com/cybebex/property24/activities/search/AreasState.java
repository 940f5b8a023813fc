/*
 * Serializable pairing of a key with a list of areas, the key written first.
 */
package com.cybebex.property24.activities.search;

import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize
public class AreasState {
	@Serialize(order=0)
	public String key;
	@Serialize(itemType=Area.class, order=1)
    public ArrayList<Area> areas = new ArrayList<Area>();

}
