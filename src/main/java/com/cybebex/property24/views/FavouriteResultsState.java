/*
 * Serialisable holder for a suburb result page: an id, an optional total, and lists of listing
 * summaries and adjacent suburbs. Each annotation gives the field's position and how a null value
 * is handled, and list fields also name their item element and type.
 */
package com.cybebex.property24.views;

import com.cybebex.property24.searchservice.AdjacentSuburb;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize
public class FavouriteResultsState {
    
    
    @Serialize(nullStyle=NullStyle.DISALLOW, order=0)
    public int suburbId;
    
    @Serialize(nullStyle=NullStyle.NIL, order=1)
    public Integer totalCount;
    
    @Serialize(nullStyle=NullStyle.OMIT, order=2, itemName="ListingSummary", itemType=ListingSummary.class)
    public ArrayList<ListingSummary> listings;
    
    @Serialize(nullStyle=NullStyle.OMIT, order=3, itemName="AdjacentSuburb", itemType=AdjacentSuburb.class)
    public ArrayList<AdjacentSuburb> adjacentSuburbs;

}
