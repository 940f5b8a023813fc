/*
 * Rental term units, each marked @Serialize. SquareMetre sits beside the time units, so the type
 * is not purely a time period.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public enum RentalTermType {
    @Serialize
    Month,
    @Serialize
    Week,
    @Serialize
    Day,
    @Serialize
    Year,
    @Serialize
    SquareMetre
}
