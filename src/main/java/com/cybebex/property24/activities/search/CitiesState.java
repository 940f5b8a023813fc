/*
 * Serializable list of the city areas that Cities saves and restores.
 */
package com.cybebex.property24.activities.search;

import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize
public class CitiesState {
	@Serialize(itemType=Area.class, order=0)
    public ArrayList<Area> cities = new ArrayList<Area>();

}
