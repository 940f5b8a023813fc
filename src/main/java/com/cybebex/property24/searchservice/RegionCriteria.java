/*
 * Id lists for countries, provinces, cities and suburbs, passed as the region filter to
 * FetchLatestListings. Each list is annotated with item name "int", item type Integer and
 * NullStyle.OMIT, and the lists differ only in their order value.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class RegionCriteria {
    /**
     * Adding another level means copying this annotation with the next order value, 4, after
     * SuburbIds at 3.
     */
    @Serialize(
        nullStyle = NullStyle.OMIT,
        order = 0,
        itemName = "int",
        itemType = Integer.class
    )
    public ArrayList<Integer> CountryIds;
    @Serialize(
        nullStyle = NullStyle.OMIT,
        order = 1,
        itemName = "int",
        itemType = Integer.class
    )
    public ArrayList<Integer> ProvinceIds;
    @Serialize(
        nullStyle = NullStyle.OMIT,
        order = 2,
        itemName = "int",
        itemType = Integer.class
    )
    public ArrayList<Integer> CityIds;
    @Serialize(
        nullStyle = NullStyle.OMIT,
        order = 3,
        itemName = "int",
        itemType = Integer.class
    )
    public ArrayList<Integer> SuburbIds;
}
