/*
 * Serializable suburb record holding its city id, its own id, and an optional name and location.
 * knownTypes names the SuburbWithCount subclass returned by the suburb fetches.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16",
    knownTypes = {
        SuburbWithCount.class,
    }
)
public class Suburb {
    @Serialize(order = 0)
    public int CityId;
    @Serialize(order = 1)
    public int Id;
    @Serialize(nullStyle = NullStyle.OMIT, order = 2)
    public String Name;
    @Serialize(nullStyle = NullStyle.OMIT, order = 3)
    public GeoLatLong Location;
}
