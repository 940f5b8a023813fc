/*
 * Suburb plus a listing count, returned by FetchSuburbs and FetchPopularSuburbs; its order
 * numbering restarts at 0.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class SuburbWithCount extends Suburb {
    @Serialize(order = 0)
    public int ListingCount;
}
