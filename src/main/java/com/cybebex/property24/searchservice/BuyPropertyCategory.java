/*
 * Enumeration of the property categories for a purchase search, from House to Industrial, with
 * each constant marked for serialization.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public enum BuyPropertyCategory {
    @Serialize
    House,
    @Serialize
    ApartmentOrFlat,
    @Serialize
    Townhouse,
    @Serialize
    VacantLandOrPlot,
    @Serialize
    Farm,
    @Serialize
    Commercial,
    @Serialize
    Industrial
}
