/*
 * Data type extending AreaSuggestion with a PropertyCount, with NearbyArea listed as its known
 * subtype.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

/**
 * NearbyArea must stay listed in knownTypes.
 */
@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16",
    knownTypes = {
        NearbyArea.class,
    }
)
public class AreaSuggestionWithCount extends AreaSuggestion {
    // A primitive int, so a count that is never set reads 0.
    @Serialize(order = 0)
    public int PropertyCount;
}
