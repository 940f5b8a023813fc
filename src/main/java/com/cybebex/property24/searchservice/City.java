/*
 * Data type pairing a city's integer Id with its Name, with CityWithCount listed as a known
 * subtype so that subclass can be read or written as a City.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/**
 * CityWithCount must stay listed in knownTypes.
 */
@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16",
    knownTypes = {
        CityWithCount.class,
    }
)
public class City {
    @Serialize(order = 0)
    public int Id;
    @Serialize(order = 1, nullStyle = NullStyle.OMIT)
    public String Name;
}
