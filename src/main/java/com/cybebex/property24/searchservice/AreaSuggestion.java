/*
 * Data type for one suggested area, holding its Id, Name and kind, with AreaSuggestionWithCount
 * listed as a known subtype.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/**
 * AreaSuggestionWithCount must stay listed in knownTypes.
 */
@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16",
    knownTypes = {
        AreaSuggestionWithCount.class,
    }
)
public class AreaSuggestion {
    @Serialize(order = 0)
    public int Id;
    @Serialize(order = 1, nullStyle = NullStyle.OMIT)
    public String Name;
    // Starts as Suburb, so a newly created suggestion has a non-null kind until one is assigned.
    @Serialize(order = 2)
    public AreaSuggestionType SuggestionType = AreaSuggestionType.Suburb;
}
